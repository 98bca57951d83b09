/*
 * Shows the user's promotion totals and a list of promotion entries, loaded once when the screen
 * is created. LoadMyPromoteTask posts the access token and the current time to the URL it is
 * given, then passes the reply to showMyPromoteInfo. That method fills two summary text views and
 * the list. If the server asks for a login, the load is retried only when the login returns
 * RESULT_OK.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.adapter.MyPromotionAdapter;
import com.welrivio.shengzhuanbao.data.MyPromote;
import com.welrivio.shengzhuanbao.util.Log;
import com.google.gson.JsonObject;

/**
 * 个人推广详情
 */
@Route(path = "/app/MyPromotionActivity")
public class MyPromotionActivity extends MainOtherBaseActivity {
    private static final String TAG = "MyPromotionActivity";
    /**
     * Request code for the login started when the server reply asks for one.
     */
    private static final int LOGIN_FOR_LOAD_INFO = 40;
    private ListView promotionListView;
    /**
     * Non-null while a load runs, so loadPromotionInfo starts at most one at a time.
     */
    private LoadMyPromoteTask loadMyPromoteTask;

    @Override
    protected void initViews() {
        promotionListView = (ListView) findViewById(R.id.promotion_list_view);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopTitie(R.string.my_promotion);
        initProgressDialog();
        loadPromotionInfo();
    }

    private void loadPromotionInfo() {
        if (loadMyPromoteTask == null) {
            loadMyPromoteTask = new LoadMyPromoteTask();
            loadMyPromoteTask.execute("https://203.0.113.10:8888/newapi/myExtension");
        }
    }

    /**
     * 显示推广信息
     */
    private void showMyPromoteInfo(String result) {
        Log.i(TAG, "result is :" + result);
        // An empty reply shows the generic load error; this screen does not check whether the
        // network is available.
        if (TextUtils.isEmpty(result)) {
            showToast(R.string.load_info_error);
        } else {
            MyPromote myPromote = parseAnswer(result, MyPromote.class);
            if (myPromote != null) {
                String code = myPromote.getCode();
                if (isRequestOk(code)) {
                    TextView promoteCount = (TextView) findViewById(R.id.total_promote_count);
                    // Each total is shown as the server's value with a unit suffix appended.
                    promoteCount.setText(myPromote.getTotalExtension() + "人");
                    TextView promoteProfit = (TextView) findViewById(R.id.total_promote_profit);
                    promoteProfit.setText(myPromote.getTotalExtensionAmount() + "元");
                    MyPromotionAdapter adapter = new MyPromotionAdapter(this, myPromote.getMyPromoteList());
                    promotionListView.setAdapter(adapter);
                } else if (isLoginCode(code)) {
                    startLogin(LOGIN_FOR_LOAD_INFO);
                } else {
                    showToast(myPromote.getMsg());
                }
            } else {
                showToast(R.string.load_info_error);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any other result, including a declined login, leaves the screen as it is without a
        // reload.
        if (requestCode == LOGIN_FOR_LOAD_INFO && resultCode == RESULT_OK) {
            loadPromotionInfo();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_my_promotion;
    }

    /**
     * 负责加载推广详情的异步任务
     */
    private class LoadMyPromoteTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            JsonObject postDataObject = new JsonObject();
            postDataObject.addProperty("accessToken", getAccessToken());
            // Current time in milliseconds, sent as a string.
            postDataObject.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            return doPostHttpRequestbyJson(params[0], postDataObject);
        }

        @Override
        protected void onPostExecute(String result) {
            hideDialog();
            showMyPromoteInfo(result);
            // Cleared only after showMyPromoteInfo returns, so a load requested inside it would be
            // dropped; the login retry comes later through onActivityResult, when the field is
            // null again.
            loadMyPromoteTask = null;
        }
    }
}
