/*
 * Shows a limited-time sale for the themeId taken from the route. It displays a banner image and a
 * product list. Each onResume posts a themeProactList request when none is running and shows a
 * progress dialog while it runs. A successful response sets the banner and a new list adapter. An
 * empty response, an unparsable response or a non-ok code shows a toast and closes the screen.
 * Tapping a product opens its detail page unless its status is "4", and the help button in the
 * title bar opens an instruction dialog.
 */
package com.welrivio.shengzhuanbao.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.adapter.ProactProductAdapter;
import com.welrivio.shengzhuanbao.data.ProactProducts;
import com.welrivio.shengzhuanbao.data.TTwqProact;
import com.welrivio.shengzhuanbao.data.TTwqProductsList;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.view.TDialogUtil;
import com.google.gson.JsonObject;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnViewClickListener;

import java.util.List;

/**
 * 限时抢购（原生）
 * */

@Route(path = "/app/ProactProductActivity")
public class ProactProductActivity extends MainOtherBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "ProactProductActivity";

    /**
     * Left non-private because the generated injector class in this package assigns it directly.
     */
    @Autowired(name = "themeId")
    String themeId;

    private ListView productListView;
    private ImageView bannerImg;
    private LoadProactProductInfoTask loadProactProductInfoTask;
    /**
     * Replaced on each successful load; onItemClick indexes it by list position.
     */
    private List<TTwqProductsList> twqProductsList;

    @Override
    protected void initViews() {
        TextView title = (TextView) findViewById(R.id.right_title);
        title.setVisibility(View.VISIBLE);
        // The right-hand title view is reused as a help icon that opens the instruction dialog.
        title.setBackgroundResource(R.mipmap.help);
        title.setOnClickListener(this);
        bannerImg = (ImageView) findViewById(R.id.banner_img);
        productListView = (ListView) findViewById(R.id.product_list);
        productListView.setOnItemClickListener(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_proact_product;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopTitie("限量抢购");
        // The progress dialog is set up here, before onResume starts the first load, which shows
        // it in onPreExecute.
        initProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list refreshes after returning from a detail page; the
        // reload is skipped while a load is still running.
        loadInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask does not get onPostExecute, so no parsing or dialog work runs
        // after destroy.
        if(loadProactProductInfoTask != null){
            loadProactProductInfoTask.cancel(true);
        }
    }

    private void loadInfo(){
        // Without a theme id no request is made: the screen shows a toast and closes.
        if(TextUtils.isEmpty(themeId)){
            showToast(R.string.empty_param);
            finish();
        }else{
            if(loadProactProductInfoTask == null){
                loadProactProductInfoTask = new LoadProactProductInfoTask();
                loadProactProductInfoTask.execute("");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TTwqProductsList productsList = twqProductsList.get(position);
        if(productsList != null){
            // Items with status "4" show the product_proact_out toast instead of opening the
            // detail page.
            if(TextUtils.equals(productsList.getStatus(),"4")){
                showToast(R.string.product_proact_out);
            }else{
                // The detail screen receives the item's numeric id under "productId".
                ARouter.getInstance().build("/app/ProactProductDetailActivity").withInt("productId", productsList.getId()).navigation(this, new InterceptCallback());
            }
        }else {
            showToast(R.string.load_info_failed);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_title:
                showInstruction();
                break;
            default:
                break;
        }
    }

    private void showInstruction() {
        // Only the i_know view is registered for clicks, and clicking it dismisses the dialog.
        TDialog.Builder builder = TDialogUtil.createBuilder(this, R.layout.proact_instruction, true, Gravity.CENTER);
        builder.addOnClickListener(R.id.i_know);
        builder.setOnViewClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                tDialog.dismiss();
            }
        });
        builder.create().show();
    }

    private class LoadProactProductInfoTask extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background request starts.
            showDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            JsonObject json = new JsonObject();
            json.addProperty("os", "android");
            json.addProperty("themeId", themeId);
            json.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            String url = "https://203.0.113.1:8888/newapi/themeProactList";
            // The body carries os, themeId and a timestamp.
            return doPostHttpRequestbyJson(url, json);
        }

        @Override
        protected void onPostExecute(String result) {
            hideDialog();
            // Cleared after the dialog is hidden so that the next resume can start a new load.
            loadProactProductInfoTask = null;
            parseProactProducts(result);
        }
    }

    private void parseProactProducts(String result){
        Log.i(TAG, "result is: " + result);
        // An empty response closes the screen, with a no-network toast when the network is down
        // and a load-failed toast otherwise.
        if(TextUtils.isEmpty(result)){
            showToast(isNetWorkEnable() ? R.string.load_info_failed : R.string.net_work_is_not_avaliable);
            finish();
        }else{
            ProactProducts proactProducts = parseAnswer(result, ProactProducts.class);
            // A null result from parseAnswer counts as a failed load and closes the screen.
            if(proactProducts == null){
                showToast(R.string.load_info_failed);
                finish();
            }else{
                String code = proactProducts.getCode();
                if(isRequestOk(code)){
                    TTwqProact tTwqProact = proactProducts.getTTwqProact();
                    // The banner is loaded only when the response contains the sale object; the
                    // list is set either way.
                    if(tTwqProact != null){
                        Glide.with(this).load(tTwqProact.getImgUrl()).into(bannerImg);
                    }
                    twqProductsList = proactProducts.getTTwqProductsList();
                    // A new adapter is built on every successful load rather than updating the old
                    // one.
                    ProactProductAdapter adapter = new ProactProductAdapter(this, twqProductsList);
                    productListView.setAdapter(adapter);
                }else{
                    // A non-ok code shows the server's message and closes the screen.
                    showToast(proactProducts.getMsg());
                    finish();
                }
            }
        }
    }
}
