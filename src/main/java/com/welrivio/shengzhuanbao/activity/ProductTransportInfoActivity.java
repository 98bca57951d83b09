/*
 * Fetches and shows logistics details for the routed wx_id: carrier name, phone, tracking number
 * and logo, plus a list of tracking entries. initData checks wx_id and starts a NetWorkTask that
 * posts wx_id and the access token as JSON, and onPostExecute hands the reply to parseResult. A
 * status of "0" leads to showInfo, which fills the views and keeps resultBean for the copy button.
 * A login status opens the login screen, and a successful login re-runs initData through
 * onActivityResult.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.adapter.TransportAdapter;
import com.welrivio.shengzhuanbao.data.ProductTransportInfo;
import com.welrivio.shengzhuanbao.util.LocalTextUtil;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.view.NoScrollListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONObject;

@Route(path = "/app/ProductTransportInfoActivity")
public class ProductTransportInfoActivity extends MainOtherBaseActivity implements View.OnClickListener {

    private static final String TAG = "ProductTransportInfoActivity";
    /**
     * Non-null while a request is running; startNetWork uses it to ignore repeat starts.
     */
    private NetWorkTask netWorkTask;

    @Autowired(name = "wx_id")
    String wx_id;
    /**
     * Set only by showInfo, so until a successful reply the copy button does nothing.
     */
    private ProductTransportInfo.ResultBean resultBean;
    private NoScrollListView itemList;

    @Override
    protected void initViews() {
        itemList = (NoScrollListView) findViewById(R.id.list);
        findViewById(R.id.copy).setOnClickListener(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_product_transport_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor();
        setTopTitie(R.string.transport_info);
        initProgressDialog();
        initData();
    }

    private void initData() {
        if (TextUtils.isEmpty(wx_id)) {
            showToast(R.string.empty_param);
            finish();
            return;
        }

        startNetWork(wx_id);
    }

    private void startNetWork(String... params) {
        if (netWorkTask == null) {
            netWorkTask = new NetWorkTask();
            netWorkTask.execute(params);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.copy:
                if (resultBean == null) {
                    break;
                }
                LocalTextUtil.copyText(this, "number", resultBean.getNumber());
                showToast(R.string.copy_success);
                break;
        }
    }

    private class NetWorkTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            JsonObject object = new JsonObject();
            object.addProperty("wx_id", params[0]);
            object.addProperty("accessToken", getAccessToken());

            return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/getLogistics", object);
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "result is: " + result);
            hideDialog();

            parseResult(result);
            // Reset after parseResult, so a request started from onActivityResult after login is
            // not blocked by the finished task.
            netWorkTask = null;
        }
    }

    private void parseResult(String result) {
        if (TextUtils.isEmpty(result)) {
            // An empty body is reported as a load failure when the network is up, otherwise as no
            // network.
            showToast(isNetWorkEnable() ? R.string.load_info_failed : R.string.net_work_is_not_avaliable);
            return;
        }

        try {
            JSONObject object = new JSONObject(result);

            String code = object.optString("status");

            // Status is compared as a string. A missing status gives "" from optString and falls
            // through to the login check, then to the msg toast.
            if (TextUtils.equals("0", code)) {
                showInfo(result);
            } else if (isLoginCode(code)) {
                startLogin(LOGIN_FOR_LOAD_INFO);
            } else {
                showToast(object.optString("msg"));
            }
        } catch (Exception e) {
            // Also catches failures thrown from showInfo, because it runs inside this try, so a
            // Gson parse error ends in the same toast.
            showToast(R.string.load_info_failed);
        }
    }

    private void showInfo(String result) {

        // The reply is parsed a second time, now into the typed model; the JSONObject above was
        // used only to read status and msg.
        ProductTransportInfo info = new Gson().fromJson(result, ProductTransportInfo.class);

        if (info == null) {
            return;
        }

        resultBean = info.getResult();

        if (resultBean == null) {
            return;
        }

        ImageView icon = (ImageView) findViewById(R.id.icon);
        TextView name = (TextView) findViewById(R.id.name);
        name.setText(resultBean.getExpName());

        TextView phone = (TextView) findViewById(R.id.phone);
        phone.setText("官方电话 ：" + resultBean.getExpPhone());

        TextView exp_number = (TextView) findViewById(R.id.exp_number);
        exp_number.setText("物流单号 ：" + resultBean.getNumber());


        // Glide loads the logo URL asynchronously into the icon view.
        Glide.with(this).load(resultBean.getLogo()).into(icon);

        List<ProductTransportInfo.ResultBean.ListBean> listBeen = resultBean.getList();
        // A fresh adapter replaces any earlier one each time data arrives, for example after a
        // retry following login.
        TransportAdapter transportAdapter = new TransportAdapter(this, listBeen);
        itemList.setAdapter(transportAdapter);
    }

    /**
     * Request code linking the login started in parseResult with its result in onActivityResult.
     */
    private static final int LOGIN_FOR_LOAD_INFO = 48;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case LOGIN_FOR_LOAD_INFO:
                // Only a successful login retries the request; any other result leaves the screen
                // as it is.
                if (RESULT_OK == resultCode) {
                    initData();
                }
                break;
        }
    }
}
