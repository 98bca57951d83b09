/*
 * Shows the payment-success screen with a paged "guess you like" product grid. The first page
 * loads on create when the grid is empty. A drag that ends at the bottom of the scroll view loads
 * the next page. One task field serializes the loads: each result is appended to the list shared
 * with the adapter, and the page offset is rolled back when nothing was added. The back button,
 * the back key and the home button send a FINISH_ALL_ACTIVITY broadcast and finish. "See orders"
 * opens the order list.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.adapter.GussYouLikeAdapter;
import com.welrivio.shengzhuanbao.application.MyApplication;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.data.GussYouLike;
import com.welrivio.shengzhuanbao.data.InnerNavigation;
import com.welrivio.shengzhuanbao.util.ByteUtil;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;
import com.welrivio.shengzhuanbao.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付成功
 * */

@Route(path = "/app/PaySuccessActivity")
public class PaySuccessActivity extends MainOtherBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener {
    private MyGridView gussYouLikeGridView;
    /**
     * Shared with the adapter, which is created over this same list; items are only appended, and
     * the adapter is notified afterwards.
     */
    private List<GussYouLike> gussYouLikes = new ArrayList<>();
    private GussYouLikeAdapter gussYouLikeAdapter;
    /**
     * Counts MOVE events since the last UP so that onTouch can tell a drag from a plain tap.
     */
    private int index = 0;
    /**
     * Page offset sent to the server. It starts at 1, is raised before each load-more and lowered
     * again when that page adds nothing.
     */
    private int gussYouLieListOffset = 1;
    /**
     * Non-null while a load runs; both load methods do nothing until onPostExecute clears it.
     */
    private LoadGussYouLikeTask loadGussYouLikeTask;
    private static final String TAG = "PaySuccessActivity";

    @Override
    protected void initViews() {
        gussYouLikeGridView = (MyGridView) findViewById(R.id.guss_you_like_list);
        gussYouLikeAdapter = new GussYouLikeAdapter(this, gussYouLikes);
        gussYouLikeGridView.setAdapter(gussYouLikeAdapter);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopTitie(R.string.pay_success);
        serListeners();
        loadGussYouLike();
    }

    private void serListeners(){
        gussYouLikeGridView.setOnItemClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.scrollView).setOnTouchListener(this);
        findViewById(R.id.see_orders).setOnClickListener(this);
        findViewById(R.id.go_back_home).setOnClickListener(this);
    }

    private void loadGussYouLike(){
        if(loadGussYouLikeTask == null){
            // The first page is requested only while the list is empty, so a repeated call after
            // items arrive does nothing.
            if(gussYouLikeAdapter != null && gussYouLikeAdapter.getCount() == 0){
                loadGussYouLikeTask = new LoadGussYouLikeTask();
                loadGussYouLikeTask.execute("");
            }
        }
    }

    private void loadMoreGusssYouLike(){
        if(loadGussYouLikeTask == null){
            // Raised before the task starts because doInBackground reads the field when it builds
            // the URL.
            gussYouLieListOffset++;
            loadGussYouLikeTask = new LoadGussYouLikeTask();
            loadGussYouLikeTask.execute("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
            case R.id.go_back_home:
                goHome();
                break;
            case R.id.see_orders:
                ARouter.getInstance().build("/app/MyOrderActivity").navigation(this, new InterceptCallback());
                // Finishes after navigating so this screen does not stay behind the order list.
                finish();
                break;
        }
    }

    private void goHome(){
        // Sends the FINISH_ALL_ACTIVITY broadcast, then finishes this activity itself.
        Intent intent = new Intent(Const.Action.FINISH_ALL_ACTIVITY);
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes gussYouLikes directly, relying on the adapter showing that
        // list in order.
        GussYouLike gussYouLike = gussYouLikes.get(position);
        if(gussYouLike != null){
            String url = String.format("http://203.0.113.1:7888/preapp/detail.html?product_id=%1$s&category_id=%2$s&user_type=%3$s&from=%4$s&&cat_id=undefined",
                    gussYouLike.getItem_id(), gussYouLike.getCategory_id(), gussYouLike.getUser_type(), 16);
            InnerNavigation innerNavigation = new InnerNavigation(url, "", false);
            // The detail screen receives the item's commission amount, with 0 as the second value,
            // through the navigation object.
            innerNavigation.setBackValue(new InnerNavigation.BackValue(gussYouLike.getCommission_amount(),0));
            ARouter.getInstance().build("/app/NewProductDetailActivity").withSerializable("data", innerNavigation).navigation(this, new InterceptCallback());
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A drag produces MOVE events, so index is above zero at UP; a plain tap has none, so its
        // UP is ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                index++;
                break;
        }

        if (event.getAction() == MotionEvent.ACTION_UP && index > 0) {
            index = 0;
            ScrollView sv = (ScrollView) v;
            // Bottom test example: content 2000 px, view 800 px and scrollY 1200 give 2000 <=
            // 2000, so the next page is requested.
            int contentHeight = sv.getChildAt(0).getMeasuredHeight();
            int scrollViewHeight = sv.getScrollY() + v.getHeight();
            if (contentHeight <= scrollViewHeight) {
                //这里实现滑动到底部之后的操作
                loadMoreGusssYouLike();
            }
        }

        // Returns false so that the ScrollView still handles the touch and scrolls normally.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goHome();
        }
        // After goHome the back event is still passed to super.
        return super.onKeyDown(keyCode, event);
    }

    private class LoadGussYouLikeTask extends AsyncTask<String, Void, String>{
        @Override
        protected String doInBackground(String... params) {
            // The device key and the IMEI go into the query string along with the current offset.
            String imei = ByteUtil.getIMEI(PaySuccessActivity.this);
            String deviceKey = MyApplication.getDeviceKey();
            String url = String.format("https://203.0.113.1:8888/newapi/gussYourLike?deviceKey=%1$s&offset=%2$s&os=android&imei=%3$s",
            deviceKey, gussYouLieListOffset, imei);
            // A blocking GET that returns the body as a string; an empty result counts as a failed
            // page.
            return OkHttpClientManager.getInstance().httpGetAsString(url);
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "result is: " + result);
            // Size before parsing, used below to see whether this page added anything.
            int loaded = gussYouLikes.size();
            if(!TextUtils.isEmpty(result)){
                parseGussYouLikeInfo(result);
                boolean isListEmpty = gussYouLikes.size() == 0 ? true : false;
                // The whole section stays invisible while the list is empty.
                findViewById(R.id.guss_you_like).setVisibility(isListEmpty ? View.INVISIBLE : View.VISIBLE);
                gussYouLikeAdapter.notifyDataSetChanged();
            }
            // Example: a request for offset 2 that adds nothing drops the offset back to 1, so the
            // next bottom drag asks for page 2 again; the offset never goes below 1.
            if(gussYouLikes.size() == loaded && gussYouLieListOffset > 1){
                gussYouLieListOffset--;
            }
            // Cleared last so that no other load can start while this result is being applied.
            loadGussYouLikeTask = null;
        }
    }

    private void parseGussYouLikeInfo(String result){
        try {
            // Expects a top-level JSON array. Null entries are skipped, and items added before a
            // parse error stay in the list because the exception is only printed.
            JSONArray root = new JSONArray(result);
            int arraySize = root.length();
            if(arraySize > 0){
                for(int i = 0; i < arraySize; i++){
                    JSONObject item = root.optJSONObject(i);
                    if(item != null){
                        gussYouLikes.add(GussYouLike.parseGuessYouLikeInfo(item));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
