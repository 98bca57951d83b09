/*
 * Shows the partner's profit figures and lets the user start a withdrawal or open related partner
 * screens through ARouter. On create it reports the page visit and posts a profit request. The
 * cash button posts a withdrawal check instead. Both requests share one NetWorkRequestTask field,
 * so a request starts only when none is in flight, and onPostExecute clears that field and
 * dispatches by type. A login-required response starts login with a request code, which
 * onActivityResult uses to resume either the profit reload or the cash screen. The cash screen
 * receives the amount stored by the last profit load.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.application.MyApplication;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.data.PartnerCenterData;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.LocalTextUtil;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;
import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * 合伙人中心
 * */

@Route(path = "/app/PartnerCenterActivity")
public class PartnerCenterActivity extends MainOtherBaseActivity implements View.OnClickListener{
    /**
     * The only in-flight request; null means idle. startNetWork ignores calls while it is set, so
     * a cash tap made during the initial profit load is dropped, not queued.
     */
    private NetWorkRequestTask netWorkRequestTask;
    /**
     * Type tags that pick both the endpoint in doInBackground and the response handler in
     * onPostExecute.
     */
    private static final String LOAD_PROFIT_INFO = "2";
    private static final String CHECK_LOGIN_STATUS = "3";
    private ARouter aRouter;
    /**
     * Formatted withdrawable amount from the last successful profit load, handed to the cash
     * screen; it stays null until a profit response with a profit bean arrives.
     */
    private String enableCashAmount;
    /**
     * Request codes passed to startLogin when the server answers with a login code;
     * onActivityResult maps each back to the action that was interrupted.
     */
    private static final int LOGIN_FOR_LOAD_INFO = 25;
    private static final int LOGIN_FOR_CHECK_CASH = 26;
    private static final String TAG = "PartnerCenterActivity";

    @Override
    protected void initViews() {
        findViewById(R.id.cash).setOnClickListener(this);
        findViewById(R.id.promote).setOnClickListener(this);
        findViewById(R.id.cash_record).setOnClickListener(this);
        findViewById(R.id.my_promotion).setOnClickListener(this);
        findViewById(R.id.rebate_orders).setOnClickListener(this);
        findViewById(R.id.common_question).setOnClickListener(this);
        findViewById(R.id.earnings_record).setOnClickListener(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_partner_center;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopTitie(R.string.partner_center);
        aRouter = ARouter.getInstance();
        // Fire-and-forget GET with a null callback; its result is never read.
        uploadDataInfo();
        startNetWork(LOAD_PROFIT_INFO);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void uploadDataInfo(){
        String deviceKey = MyApplication.getDeviceKey();
        String url = String.format("https://203.0.113.1:8888/newapi/setDataLocation?deviceKey=%1$s&page=partner",
                deviceKey);
        OkHttpClientManager.getInstance().httpGetAsyn(url, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cash:
                // The cash button does not open the cash screen directly: the server is asked
                // through cashApply first, and cash() runs only on an ok code.
                startNetWork(CHECK_LOGIN_STATUS);
                break;
            case R.id.promote:
                aRouter.build("/app/PromotionPageActivity").navigation(this, new InterceptCallback());
                break;
            case R.id.cash_record:
                aRouter.build("/app/CashRecordActivity").navigation(this, new InterceptCallback());
                break;
            case R.id.my_promotion:
                aRouter.build("/app/MyPromotionActivity").navigation(this, new InterceptCallback());
                break;
            case R.id.rebate_orders:
                aRouter.build("/app/RebateOrdersActivity").navigation(this, new InterceptCallback());
                break;
            case R.id.common_question:
                aRouter.build("/app/CommonQuestionActivity").navigation(this, new InterceptCallback());
                break;
            case R.id.earnings_record:
                aRouter.build("/app/GainRecordActivity").navigation(this, new InterceptCallback());
                break;
            default:
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starts a request of the given type unless one is already running; the string passed to
     * execute is not used by doInBackground.
     */
    public void startNetWork(String type){
        if(netWorkRequestTask == null){
            netWorkRequestTask = new NetWorkRequestTask(type);
            netWorkRequestTask.execute("");
        }
    }

    private class NetWorkRequestTask extends AsyncTask<String, Void, String>{
        private String type;
        public NetWorkRequestTask(String type){
            this.type = type;
        }
        @Override
        protected String doInBackground(String... params) {
            // Every request carries a timestamp and the access token; the cash check also adds
            // "os".
            long timeStamp = System.currentTimeMillis();
            JsonObject json = new JsonObject();
            json.addProperty("timestamp", String.valueOf(timeStamp));
            json.addProperty("accessToken", getAccessToken());
            if(TextUtils.equals(type,LOAD_PROFIT_INFO)){
                return doPostHttpRequestbyJson("https://203.0.113.1:8888/newapi/myProfit", json);
            }
            if(TextUtils.equals(type,CHECK_LOGIN_STATUS)){
                json.addProperty("os", "android");
                return doPostHttpRequestbyJson("https://203.0.113.1:8888/newapi/cashApply", json);
            }
            // An unknown type returns null, and onPostExecute then matches neither branch, so
            // nothing is shown.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "result is: " + result);
            // Cleared before dispatch so that handlers, and later results such as a finished
            // login, can start a new request.
            netWorkRequestTask = null;
            if(TextUtils.equals(type,LOAD_PROFIT_INFO)){
                showProfitInfo(result);
            }else if(TextUtils.equals(type,CHECK_LOGIN_STATUS)){
                parseCheckLoginStatus(result);
            }
        }
    }

    private void parseCheckLoginStatus(String result){
        try {
            // An empty or null response shows a failure toast, or a no-network toast when the
            // network is down.
            if(TextUtils.isEmpty(result)){
                showToast(isNetWorkEnable()?R.string.handler_failed:R.string.net_work_is_not_avaliable);
            }else {
                JSONObject root = new JSONObject(result);
                String code = root.optString("code");
                if (isRequestOk(code)) {
                    cash();
                } else if(isLoginCode(code)){
                    // After a successful login, onActivityResult calls cash() directly without
                    // repeating the server check.
                    startLogin(LOGIN_FOR_CHECK_CASH);
                }else {
                    showToast(root.optString("msg"));
                }
            }
        } catch (Exception e) {
            // Malformed JSON or any other exception during parsing ends in the generic failure
            // toast.
            e.printStackTrace();
            showToast(R.string.handler_failed);
        }
    }

    private void cash() {
        // The amount goes under the extra key exactly as spelled here, and the request code lets
        // onActivityResult reload profits after a successful withdrawal.
        aRouter.build("/app/CashActivity")
                .withString("enbaleCashAmount", enableCashAmount)
                .navigation(this, Const.RequestCode.REQUEST_FOR_CASH, new InterceptCallback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK acts, so a cancelled login or withdrawal leaves the screen as it is.
        if(resultCode == RESULT_OK){
            // Reloads profits after a withdrawal or login; the reload is silently skipped if a
            // request is still running.
            if(requestCode == Const.RequestCode.REQUEST_FOR_CASH || requestCode == LOGIN_FOR_LOAD_INFO){
                //只有登录、提现成功之后，才会更新数据
                startNetWork(LOAD_PROFIT_INFO);
            }else if(requestCode == LOGIN_FOR_CHECK_CASH){
                // Resumes the withdrawal that was interrupted by the login prompt.
                cash();
            }
        }
    }

    /**
     * Parses with fastjson; a JSONException becomes null data, and null data ends the method
     * without any toast.
     */
    private void showProfitInfo(String result) {
        PartnerCenterData data;
        try {
            data = JSON.parseObject(result,PartnerCenterData.class);
        } catch (JSONException e) {
            data = null;
        }
        if(data != null){
            String code = data.getCode();
            if (isRequestOk(code)) {
                PartnerCenterData.ProfitBean profitBean = data.getProfit();
                // With an ok code but no profit bean, the displayed amounts are left unchanged.
                if(profitBean != null){
                    TextView frozenAmount = (TextView) findViewById(R.id.frozen_amount);
                    TextView totalProfit = (TextView) findViewById(R.id.total_profit);
                    TextView cashedAmount = (TextView) findViewById(R.id.cashed_amount);
                    // This local TextView shadows the field of the same name, which is why the
                    // field is written through this.
                    TextView enableCashAmount = (TextView) findViewById(R.id.enable_cash_amount);
                    // The same formatted string is both displayed and kept for the cash screen, so
                    // the two always match.
                    this.enableCashAmount = LocalTextUtil.formatDoubleText(profitBean.getAmount_cantx());
                    frozenAmount.setText(LocalTextUtil.formatDoubleText(profitBean.getAmount_dj()));
                    cashedAmount.setText(LocalTextUtil.formatDoubleText(profitBean.getAmount_tx()));
                    totalProfit.setText(LocalTextUtil.formatDoubleText(profitBean.getAmount_total()));
                    enableCashAmount.setText(this.enableCashAmount);
                }
            } else if(isLoginCode(code)){
                startLogin(LOGIN_FOR_LOAD_INFO);
            } else {
                showToast(data.getMsg());
            }
        }
    }
}
