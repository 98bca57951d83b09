/*
 * Shows a list of the user's orders and supports three per-item actions: opening logistics, paying
 * again, and sending a reminder to ship. The list load and the ship reminder share one
 * NetWorkTask, which startNetWork keeps to one request at a time. The list is fetched again on
 * every onResume and after each successful reminder. When the server asks for a login, the request
 * code records which action to retry, and onActivityResult replays it. The isFromMain flag, filled
 * from the launching intent, picks which of two list endpoints is called.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.adapter.MyOrderAdapter;
import com.welrivio.shengzhuanbao.data.OrderItem;
import com.welrivio.shengzhuanbao.data.TCpaRewarduserListBean;
import com.welrivio.shengzhuanbao.inter.MyOrderItemOnClick;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.Log;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONObject;

@Route(path = "/app/MyOrderActivity")
public class MyOrderActivity extends MainOtherBaseActivity implements MyOrderItemOnClick {
    /**
     * onActivityResult retries the list load or the reminder depending on which of these codes
     * comes back with RESULT_OK.
     */
    public static final int LOGIN_FOR_LOAD_INFO = 0x26;
    public static final int LOGIN_FOR_REMIND_SEND_PRODUCT = 0x27;
    private static final String TAG = "MyOrderActivity";
    /**
     * Local operation codes for the task's first parameter, used only to choose the endpoint and
     * the parser.
     */
    private static final String LOAD_LIST_INFO_TYPE = "1";
    private static final String REMIND_SEND_PRODUCT_TYPE = "2";
    private static final int REQUEST_FOR_SEE_LOGISTICS = 0x25;
    private static final int REQUEST_FOR_REPAY = 0x24;
    /**
     * Filled from the is_from_main extra; it stays false when the extra is absent, so the second
     * list endpoint is used.
     */
    @Autowired(name = "is_from_main")
    boolean isFromMain;
    private ListView itemList;
    /**
     * Non-null while a request runs; startNetWork drops new requests until onPostExecute clears
     * it.
     */
    private NetWorkTask netWorkTask;
    private int itemId; //提醒发货的item的id

    @Override
    protected void initViews() {
        itemList = (ListView) findViewById(R.id.itemList);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor();
        initProgressDialog();
        setTopTitie(R.string.my_orders);
    }

    private void startNetWork(String... params) {
        if (netWorkTask == null) {
            netWorkTask = new NetWorkTask();
            netWorkTask.execute(params);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startNetWork(LOAD_LIST_INFO_TYPE);
    }

    @Override
    public void seeLogistics(TCpaRewarduserListBean order) {
        Log.i(TAG, "seeLogistics");
        ARouter.getInstance().build("/app/ProductTransportInfoActivity")
                .withString("wx_id", order.getWxId())
                .navigation(MyOrderActivity.this, REQUEST_FOR_SEE_LOGISTICS, new InterceptCallback());
    }

    @Override
    public void remindSendProduct(TCpaRewarduserListBean order) {
        Log.i(TAG, "remindSendProduct");
        // Kept in the field so startRemindSendProduct can resend the same id after a login.
        itemId = order.getId();
        startRemindSendProduct();
    }

    private void startRemindSendProduct() {
        startNetWork(REMIND_SEND_PRODUCT_TYPE, String.valueOf(itemId));
    }

    @Override
    public void restartPay(TCpaRewarduserListBean order) {
        // A null order shows a toast instead of opening the payment screen.
        if (order == null) {
            showToast(R.string.empty_param);
        } else {
            ARouter.getInstance().build("/app/ConfirmOrderActivity")
                    .withBoolean("isRepay", true)
                    .withInt("id", order.getId())
                    .navigation(MyOrderActivity.this, REQUEST_FOR_REPAY, new InterceptCallback());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A declined list login closes the screen. A declined reminder login, or a return from the
        // logistics or repay screen, reloads the list. This runs before onResume, so onResume's
        // own load is dropped by startNetWork.
        if (resultCode == RESULT_OK && requestCode == LOGIN_FOR_LOAD_INFO) {
            startNetWork(LOAD_LIST_INFO_TYPE);
        } else if (resultCode == RESULT_OK && requestCode == LOGIN_FOR_REMIND_SEND_PRODUCT) {
            startRemindSendProduct();
        } else if (requestCode == LOGIN_FOR_LOAD_INFO) {
            // login refused: no orders to show, and a reload would only ask for the login again
            finish();
        } else {
            startNetWork(LOAD_LIST_INFO_TYPE);
        }
    }

    /**
     * 对提醒发货的返回结果的解析
     */
    private void parseRemindSendProductResult(String result) {
        // Parsed with org.json; a malformed reply throws and is reported as a handling failure.
        // The reload on success can start only because onPostExecute has already cleared
        // netWorkTask.
        try {
            JSONObject jsonObj = new JSONObject(result);
            String code = jsonObj.optString("code");
            if (isRequestOk(code)) {
                showToast(R.string.have_remind);
                startNetWork(LOAD_LIST_INFO_TYPE);
            } else if (isLoginCode(code)) {
                startLogin(LOGIN_FOR_REMIND_SEND_PRODUCT);
            } else {
                showToast(jsonObj.optString("msg"));
            }
        } catch (Exception e) {
            showToast(R.string.handler_failed);
        }
    }

    /**
     * 解析列表信息
     */
    private void parseListInfoResult(String result) {
        // If parseAnswer gives null, the generic load error is shown. List errors go through
        // showErrorMsg, while reminder errors use toasts.
        OrderItem orderItem = parseAnswer(result, OrderItem.class);
        if (orderItem != null) {
            String code = orderItem.getCode();
            if (isRequestOk(code)) {
                List<TCpaRewarduserListBean> tCpaRewardList = orderItem.getTCpaRewarduserList();
                MyOrderAdapter adapter = new MyOrderAdapter(MyOrderActivity.this, tCpaRewardList, this);
                itemList.setAdapter(adapter);
            } else if (isLoginCode(code)) {
                startLogin(LOGIN_FOR_LOAD_INFO);
            } else {
                Log.i(TAG, "showErrorMessage");
                showErrorMsg(orderItem.getMsg());
            }
        } else {
            showErrorMsg(getResources().getString(R.string.load_info_error));
        }
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_take_prize_record;
    }


    /**
     * 用于请求网络的异步任务类
     */
    private class NetWorkTask extends AsyncTask<String, Void, String> {
        private String type;

        @Override
        protected String doInBackground(String... params) {
            type = params[0];
            JsonObject postDataObject = new JsonObject();
            postDataObject.addProperty("accessToken", getAccessToken());
            if (TextUtils.equals(type, LOAD_LIST_INFO_TYPE)) {
                // isFromMain picks one of two list endpoints; each receives only the access token.
                String url = isFromMain ? "https://203.0.113.10:8888/newapi/getLogisticsList" : "https://203.0.113.10:8888/newapi/getAllMyRewards";
                return doPostHttpRequestbyJson(url, postDataObject);
            } else if (TextUtils.equals(type, REMIND_SEND_PRODUCT_TYPE)) {
                postDataObject.addProperty("id", params[1]);
                return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/reminderShipment", postDataObject);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "result is: " + result);
            hideDialog();
            // Cleared before dispatch, so the reload that follows a successful reminder can start.
            netWorkTask = null;
            // Empty replies for both types are handled here: a network problem gets its own toast,
            // and otherwise the message depends on which request failed.
            if (TextUtils.isEmpty(result)) {
                if (isNetWorkEnable()) {
                    if (TextUtils.equals(LOAD_LIST_INFO_TYPE, type)) {
                        showToast(R.string.load_info_error);
                    } else if (TextUtils.equals(REMIND_SEND_PRODUCT_TYPE, type)) {
                        showToast(R.string.handler_failed);
                    }
                } else {
                    showToast(R.string.net_work_is_not_avaliable);
                }
            } else {
                if (TextUtils.equals(LOAD_LIST_INFO_TYPE, type)) {
                    parseListInfoResult(result);
                } else if (TextUtils.equals(REMIND_SEND_PRODUCT_TYPE, type)) {
                    parseRemindSendProductResult(result);
                }
            }
        }
    }
}
