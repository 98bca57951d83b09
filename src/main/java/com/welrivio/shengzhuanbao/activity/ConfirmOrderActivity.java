/*
 * Confirms an order in one of three flows, chosen by the routed extras: claiming a prize, placing
 * a group-buy order (isProact), or paying an order already placed (isRepay with its id). Clicks
 * and login results call startNetWork, which runs one NetWorkTask at a time. Its onPostExecute
 * sends the response to a parse method picked by request type, and a parse method may start the
 * next request, as placing an order then requests payment. The pay response's order string goes to
 * the Alipay SDK on a background thread. Both the payment result and a one-second countdown tick
 * come back through mHandler.
 */
package com.welrivio.shengzhuanbao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.ConfirmOrderModel;
import com.welrivio.shengzhuanbao.data.PayResult;
import com.welrivio.shengzhuanbao.data.TApiAddressListBean;
import com.welrivio.shengzhuanbao.data.TCpaRewarduserListBean;
import com.welrivio.shengzhuanbao.data.TTwqProductsList;
import com.welrivio.shengzhuanbao.data.TakePrizeItem;
import com.welrivio.shengzhuanbao.data.UserAddressItem;
import com.welrivio.shengzhuanbao.util.DateFormatUtil;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.LocalTextUtil;
import com.welrivio.shengzhuanbao.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

// 确认订单页
// 用来付款   待支付订单
// 用拼团商品进行拼团
// 中奖后领奖使用

@Route(path = "/app/ConfirmOrderActivity")
public class ConfirmOrderActivity extends MainOtherBaseActivity implements View.OnClickListener {

    private static final String TAG = "ConfirmOrderActivity";

    /**
     * Request code for picking an address; onActivityResult reads a TApiAddressListBean from the
     * result's "address" extra.
     */
    private static final int REQUEST_FOR_USER_ADDRESS = 35;

    /**
     * Non-null while a request is in flight; startNetWork ignores new requests until onPostExecute
     * clears it.
     */
    private NetWorkTask netWorkTask;

    /**
     * Request type strings go in as the first task parameter and are compared in doInBackground
     * and onPostExecute, so they must all differ from one another.
     */
    private static final String LOAD_ORDER_INFO = "5"; // 加载订单详情

    /**
     * Login request codes; onActivityResult retries the matching step when login returns
     * RESULT_OK.
     */
    private static final int LOGIN_FOR_LOAD_ORDER_INFO = 50; // 登录以加载订单详情

    private static final int LOGIN_FOR_PAY_ORDER = 51; // 登录以继续支付订单

    private static final int LOGIN_FOR_CONFIRM_TAKE_PRIZE_ORDER = 52; // 登录以确认领奖

    private static final int LOGIN_FOR_CONFIRM_PROACT_ORDER = 53; // 登录以确认拼团下单

    /**
     * JSON parsed in initData as a UserAddressItem; the first entry of its address list fills the
     * shipping address.
     */
    @Autowired(name = "data")
    String info; // 该参数用来传递地址信息

    /**
     * 0 means absent; in the repay flow initData then closes the page instead of loading the
     * order.
     */
    @Autowired(name = "id")
    int id; // 该参数用来传递已保关订单的id信息

    /**
     * Used only when it is an instance of the type the current flow expects; any other object is
     * ignored.
     */
    @Autowired(name = "item")
    Serializable item; //  该参数用来传递领奖信息或者拼团信息

    /**
     * When both flags are true, initData takes the group-buy branch.
     */
    @Autowired(name = "isProact")
    boolean isProact; // 标识是否为拼团下单  为true为拼团下单流程

    /**
     * Also set after a failed payment, so the next submit pays orderId instead of placing a new
     * order.
     */
    @Autowired(name = "isRepay")
    boolean isRepay; // 标识是否为继续支付代表已经下过订单

    private static final String TYPE_CONFIRM_ORDER_TAKE_PRIZE = "1"; // 发起确认的订单类型 订单领取

    private static final String TYPE_CONFIRM_PROACT_ORDER = "2"; // 发起确认的订单类型 拼团下单

    private static final String TYPE_PAY_ORDER = "3"; // 支付宝检验

    /**
     * Server order id, set after loading or placing an order; the pay request sends this field.
     */
    private String orderId;

    /**
     * Order string returned by the pay request and passed to PayTask.payV2 on the pay thread.
     */
    private String orderInfo;

    /**
     * Server time in yyyy-MM-dd HH:mm:ss. Each countdown tick moves it forward one second, so the
     * countdown follows server time rather than the device clock.
     */
    private String nowTime;

    /**
     * mHandler message codes: the pay result posted from the pay thread, and the countdown tick.
     */
    private static final int SDK_PAY_FLAG = 2;

    private static final int SHOW_ORDER_REMAIN_TIME = 3;

    private static final String PAY_SUCCESS_CALL_BACK = "4";


    private TextView itemPrice;
    /**
     * Payment deadline in the same format as nowTime; the countdown shows the difference between
     * the two.
     */
    private String payOvertime;

    /**
     * Shipping address stored by initAddress and sent with both confirm requests; null until an
     * address is set.
     */
    private String name, city, phone, distirict, province, detailAddress ;

    private TakePrizeItem takePrizeItem;

    private TextView orderNumberInfo;
    private TextView orderNumberView;
    private TextView orderTotalPrice;

    /**
     * Item count for a group-buy order, kept by the count buttons between 1 and the product's
     * totalNum. Loading a repay order overwrites it with that order's count.
     */
    private int orderNum = 1;

    private TTwqProductsList tTwqProductsList; // 拼团下单的商品信息

    /**
     * Set once the countdown reaches zero; from then on commitOrder refuses to submit.
     */
    private boolean isUnValidate = false; // 订单是否失效标识


    /**
     * Caches the price and count views that refreshOrderPriceInfo and the repay load write to.
     */
    @Override
    protected void initViews() {
        itemPrice = findViewById(R.id.item_price);
        orderNumberView = findViewById(R.id.order_count);
        orderTotalPrice = findViewById(R.id.orderPriceInfo);
        orderNumberInfo= findViewById(R.id.orderAmountInfo);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopTitie(R.string.confirm_order);
        setStatusBarColor();
        initProgressDialog();
        setListeners();
        initData();
    }

    private void setListeners() {
        findViewById(R.id.increase_count).setOnClickListener(this);
        findViewById(R.id.decrease_count).setOnClickListener(this);
        findViewById(R.id.change_address).setOnClickListener(this);
        findViewById(R.id.confirm_take_prize).setOnClickListener(this);
        findViewById(R.id.commit_proact_order).setOnClickListener(this);
    }

    /**
     * Shows the views for the current flow. Group-buy and repay show the pay section and submit
     * button; prize claim shows only the claim button. It runs again after a login for
     * LOGIN_FOR_LOAD_ORDER_INFO, so every step here must tolerate a second run.
     */
    private void initData() {

        // 拼团下单需要加载的初始化数据的界面  包含付款方式信息
        if (isRepay || isProact) {
            findViewById(R.id.only_one).setVisibility(View.GONE);
            findViewById(R.id.pay_way_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.confirm_take_prize).setVisibility(View.GONE);
            findViewById(R.id.proact_confrim_layout).setVisibility(View.VISIBLE);
            if (isProact) {
                if (item instanceof TTwqProductsList) {
                    tTwqProductsList = (TTwqProductsList) item;
                }
                if (tTwqProductsList != null) {
                    // The total is unit price times orderNum, which starts at 1. For example, a
                    // unit price of 9.9 with a count of 3 gives about 29.7 before LocalTextUtil
                    // formats it.
                    refreshOrderPriceInfo(tTwqProductsList.getQgPrice()  * orderNum);
                    itemPrice.setText("￥" + LocalTextUtil.formatDoubleText(tTwqProductsList.getQgPrice()));
                    initProctNameAndImage(tTwqProductsList.getTitle(), tTwqProductsList.getHeadImg());
                } else {
                    showErrorPage();
                }
            } else {
                // A repay order already exists, so its address and count cannot change; its data
                // comes from the server by id.
                initRepayViewInfo();
                if (id == 0) {
                    showErrorPage();
                } else {
                    startNetWork(LOAD_ORDER_INFO, String.valueOf(id));
                }
            }
        } else {

            // 领奖界面需要加载的初始化数据界面 不包含付款方式信息
            findViewById(R.id.pay_way_layout).setVisibility(View.GONE);
            findViewById(R.id.proact_account_info).setVisibility(View.GONE);
            findViewById(R.id.confirm_take_prize).setVisibility(View.VISIBLE);
            findViewById(R.id.proact_confrim_layout).setVisibility(View.GONE);
            if (item instanceof TakePrizeItem) {
                takePrizeItem = (TakePrizeItem) item;
            }
            if (takePrizeItem != null) {
                initProctNameAndImage(takePrizeItem.getItemName(), takePrizeItem.getBannelImg());
            }
        }

        // In the repay flow, parseLoadOrderInfoResult later replaces this address with the loaded
        // order's address.
        if (!TextUtils.isEmpty(info)) {
            UserAddressItem userAddressItem = new Gson().fromJson(info, UserAddressItem.class);
            if (userAddressItem != null) {
                if (userAddressItem.getTApiAddressList() != null &&
                        userAddressItem.getTApiAddressList().size() > 0) {
                    initAddress(userAddressItem.getTApiAddressList().get(0));
                }
            }
        }

    }

    /**
     * Locks the address and count controls. Also called after a failed payment, because the order
     * has been placed by then.
     */
    private void initRepayViewInfo() {
        findViewById(R.id.change_address).setVisibility(View.GONE);
        findViewById(R.id.decrease_count).setVisibility(View.GONE);
        findViewById(R.id.increase_count).setVisibility(View.GONE);
    }

    /**
     * Closes the page when the extra that the flow needs is missing.
     */
    private void showErrorPage() {
        showToast(R.string.empty_param);
        finish();
    }

    private void initProctNameAndImage(String proactName, String bannerImg) {
        ImageView imageView = findViewById(R.id.item_cover);
        TextView textView = findViewById(R.id.item_name);
        textView.setText(proactName);
        Glide.with(this).load(bannerImg).into(imageView);
    }

    /**
     * Writes orderNum to both count views and shows the given total; callers compute that total.
     */
    private void refreshOrderPriceInfo(double price) {
        orderNumberView.setText(String.valueOf(orderNum));
        orderNumberInfo.setText(String.valueOf(orderNum));
        orderTotalPrice.setText("￥" + LocalTextUtil.formatDoubleText(price));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_address:
                ARouter.getInstance().build("/app/ManageAddressActivity")
                        .navigation(this, REQUEST_FOR_USER_ADDRESS, new InterceptCallback());
                break;

            case R.id.decrease_count:
                // The count never drops below 1; the total is redrawn even when the count is
                // unchanged.
                if (orderNum > 1) {
                    orderNum--;
                }
                refreshOrderPriceInfo(tTwqProductsList.getQgPrice() * orderNum);
                break;

            case R.id.increase_count:
                // The upper bound is the product's totalNum. With totalNum 2, taps take the count
                // from 1 to 2, and a further tap shows the limit toast.
                if (orderNum < tTwqProductsList.getTotalNum()) {
                    orderNum++;
                    refreshOrderPriceInfo(tTwqProductsList.getQgPrice() * orderNum);
                } else {
                    showToast("限购" + tTwqProductsList.getTotalNum() + "件");
                }
                break;

            case R.id.commit_proact_order: // 提交订单
                commitOrder();
                break;

            case R.id.confirm_take_prize: // 确认领取
                startNetWork(TYPE_CONFIRM_ORDER_TAKE_PRIZE);
                break;
        }
    }

    /**
     * Refuses an expired order. Otherwise it pays the existing orderId when repaying, or places a
     * new group-buy order. Both pay and group-buy login retries call it again.
     */
    private void commitOrder() {
        if (isUnValidate) {
            showToast(R.string.unvalidate_order_info);
        } else {
            if (isRepay) {
                startNetWork(TYPE_PAY_ORDER, orderId);
            } else {
                startNetWork(TYPE_CONFIRM_PROACT_ORDER);
            }
        }
    }

    /**
     * Starts at most one NetWorkTask; a call made while one runs is dropped, not queued. param[0]
     * is the request type, and LOAD_ORDER_INFO also needs the order id in param[1].
     */
    private void startNetWork(String... param) {
        if (netWorkTask == null) {
            netWorkTask = new NetWorkTask();
            netWorkTask.execute(param);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK results take effect; each login code retries the step that asked for
        // login.
        if ((resultCode == Activity.RESULT_OK) && requestCode == REQUEST_FOR_USER_ADDRESS) {
            if (data != null) {
                TApiAddressListBean address = (TApiAddressListBean) data.getSerializableExtra("address");
                initAddress(address);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == LOGIN_FOR_LOAD_ORDER_INFO) {
            initData();
        } else if (resultCode == Activity.RESULT_OK && requestCode == LOGIN_FOR_PAY_ORDER) {
            commitOrder();
        } else if (resultCode == Activity.RESULT_OK && requestCode == LOGIN_FOR_CONFIRM_PROACT_ORDER) {
            commitOrder();
        } else if (resultCode == Activity.RESULT_OK && requestCode == LOGIN_FOR_CONFIRM_TAKE_PRIZE_ORDER) {
            startNetWork(TYPE_CONFIRM_ORDER_TAKE_PRIZE);
        }
    }

    /**
     * Stores the address fields for later requests and shows them. The shown address joins
     * province, city, district and detail with no separators, then trims the result. A null
     * address is ignored and the previous one is kept.
     */
    private void initAddress(TApiAddressListBean address) {
        if (address != null) {
            name = address.getName();
            city = address.getCity();
            phone = address.getPhone();
            distirict = address.getPlace();
            province = address.getProvince();
            detailAddress = address.getAddress();
            TextView phoneView = findViewById(R.id.phone);
            phoneView.setText(LocalTextUtil.dealPhoneNumber(phone));
            TextView nameView = findViewById(R.id.name);
            nameView.setText(name);
            String result = province + city + distirict + detailAddress;
            TextView detailAddressView = findViewById(R.id.address);
            detailAddressView.setText(result.trim());
        }
    }

    /**
     * Handles the repay order load. On success it fills the address, order id, count, name, image,
     * total and unit price from tCpaRewarduser, then starts the countdown. Any outcome except a
     * login prompt or success closes the page. An empty result counts as failure, with a
     * no-network toast when the network is down.
     */
    private void parseLoadOrderInfoResult(String result) {
        if (TextUtils.isEmpty(result)) {
            showToast(isNetWorkEnable() ? R.string.load_order_failed : R.string.net_work_is_not_avaliable);
            finish();
        } else {
            try {
                JSONObject resultObject = new JSONObject(result);
                String code = resultObject.optString("code");
                if (isRequestOk(code)) {
                    String data = resultObject.optString("tCpaRewarduser");
                    TCpaRewarduserListBean tCpaRewardUserItem = new Gson().fromJson(data, TCpaRewarduserListBean.class);
                    // An id above 0 marks a real order record.
                    if (tCpaRewardUserItem != null && tCpaRewardUserItem.getId() > 0) {
                        TApiAddressListBean addressItem = new TApiAddressListBean();
                        addressItem.setCity(tCpaRewardUserItem.getCity());
                        addressItem.setName(tCpaRewardUserItem.getName());
                        addressItem.setPlace(tCpaRewardUserItem.getPlace());
                        addressItem.setPhone(tCpaRewardUserItem.getPhone());
                        addressItem.setAddress(tCpaRewardUserItem.getAddress());
                        addressItem.setProvince(tCpaRewardUserItem.getProvince());
                        initAddress(addressItem);
                        orderId = tCpaRewardUserItem.getOrderId();
                        orderNum = tCpaRewardUserItem.getOrderNum();
                        initProctNameAndImage(tCpaRewardUserItem.getTitle(), tCpaRewardUserItem.getBannerImg());
                        // The total comes from orderAmount and the unit price from remarks, both
                        // parsed as decimal strings. A value that is not a number throws into the
                        // catch, which closes the page.
                        refreshOrderPriceInfo(Double.parseDouble(tCpaRewardUserItem.getOrderAmount()));
                        itemPrice.setText("￥" + LocalTextUtil.formatDoubleText(Double.parseDouble(tCpaRewardUserItem.getRemarks())));
                        // getString, unlike optString, throws when nowTime is absent, and that
                        // also closes the page.
                        nowTime = resultObject.getString("nowTime");
                        // updateTime serves as the payment deadline for the countdown.
                        payOvertime = tCpaRewardUserItem.getUpdateTime();
                        mHandler.sendEmptyMessage(SHOW_ORDER_REMAIN_TIME);
                    } else {
                        showToast(R.string.load_order_failed);
                        finish();
                    }
                } else if (isLoginCode(code)) {
                    startLogin(LOGIN_FOR_LOAD_ORDER_INFO);
                } else {
                    showToast(resultObject.optString("msg"));
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.load_order_failed);
                finish();
            }
        }
    }

    /**
     * Created on the main thread, so the pay result and countdown ticks are handled there and can
     * update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: // 支付结果
                    // msg.obj is the Map that payV2 returned.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showPaySuccess();
                    } else {
                        // A failed or cancelled payment leaves the order placed. isRepay makes the
                        // next submit pay orderId, and the count and address controls are hidden.
                        isRepay = true;
                        showToast(R.string.order_failed);
                        initRepayViewInfo();
                    }
                    break;

                case SHOW_ORDER_REMAIN_TIME:
                    // After drawing, nowTime moves forward one second and the tick is posted again
                    // one second later. This repeats until showRemainTimeInfo returns false, and
                    // onDestroy removes any pending tick.
                    boolean shouldLoop = showRemainTimeInfo();
                    if (shouldLoop) {
                        Date date = DateFormatUtil.parseDate("yyyy-MM-dd HH:mm:ss", nowTime);
                        date.setTime(date.getTime() + 1000);
                        nowTime = DateFormatUtil.format("yyyy-MM-dd HH:mm:ss", date);
                        mHandler.sendEmptyMessageDelayed(SHOW_ORDER_REMAIN_TIME, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Returns whether the countdown should continue. It splits payOvertime minus nowTime into
     * days, hours, minutes and seconds, then folds the days into hours. For example, 90061000 ms
     * gives 1 day, 1 h, 1 min and 1 s, shown as 25:01:01; 65000 ms has no hour part and shows
     * 01:05.
     */
    private boolean showRemainTimeInfo() {
        boolean result = true;
        TextView statusView = findViewById(R.id.tips);
        if (!TextUtils.isEmpty(nowTime) && !TextUtils.isEmpty(payOvertime)) {
            try {
                Date overTime = DateFormatUtil.parseDate("yyyy-MM-dd HH:mm:ss", payOvertime);
                Date nowDate = DateFormatUtil.parseDate("yyyy-MM-dd HH:mm:ss", nowTime);
                long diff = overTime.getTime() - nowDate.getTime();
                long day =diff/(24*60*60*1000);
                long hour=(diff/(60*60*1000)-day*24);
                long min=((diff/(60*1000))-day*24*60 - hour * 60);
                long second=(diff/1000-day*24*60*60-hour*60*60-min*60);
                StringBuilder remainTime = new StringBuilder();
                // Any positive part means time remains. At zero or below, the order is marked
                // expired and the loop stops.
                if (day > 0 || hour > 0 || min > 0 || second > 0) {
                    hour += day * 24;
                    if (hour > 0) {
                        remainTime.append(hour).append(":");
                    }
                    if (min < 10) {
                        remainTime.append("0");
                    }
                    remainTime.append(min).append(":");
                    if (second < 10) {
                        remainTime.append("0");
                    }
                    remainTime.append(second);
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(String.format(resources.getString(R.string.confirm_order_tips), remainTime));
                    result = true;
                } else {
                    statusView.setVisibility(View.VISIBLE);
                    isUnValidate = true;
                    statusView.setText("订单已超时");
                    result = false;
                }
            } catch (Exception e) {
                statusView.setVisibility(View.GONE);
                result = false;
            }

        } else {
            statusView.setVisibility(View.GONE);
            result = false;
        }
        return result;
    }

    /**
     * Handles both confirm requests by type. A claimed prize returns the whole response to the
     * caller in the "data" extra with RESULT_OK, then closes. A placed group-buy order stores
     * orderId and the deadline times, starts the countdown and requests payment at once. Unlike
     * the order load, failures here only show a toast and keep the page open.
     */
    private void parseConfrimOrderResult(String result, String type) {
        if (TextUtils.isEmpty(result)) {
            showToast(isNetWorkEnable() ? R.string.handler_failed : R.string.net_work_is_not_avaliable);
        } else {
            try {
                JSONObject resultObject = new JSONObject(result);
                String code = resultObject.optString("code");
                if (isRequestOk(code)) {
                    if (TextUtils.equals(type, TYPE_CONFIRM_ORDER_TAKE_PRIZE)) {
                        Intent intent = new Intent(this, TakePrizeAreaActivity.class);
                        intent.putExtra("data", result);
                        setResult(Activity.RESULT_OK, intent);
                        showToast(R.string.take_prize_success);
                        finish();
                    } else if (TextUtils.equals(type, TYPE_CONFIRM_PROACT_ORDER)) {
                        ConfirmOrderModel confirmOrderModelItem = new Gson().fromJson(result, ConfirmOrderModel.class);
                        if (confirmOrderModelItem != null && !TextUtils.isEmpty(confirmOrderModelItem.getOrderId())) {
                            orderId = confirmOrderModelItem.getOrderId();
                            nowTime = confirmOrderModelItem.getNowTime();
                            payOvertime = confirmOrderModelItem.getPayOvertime();
                            mHandler.sendEmptyMessage(SHOW_ORDER_REMAIN_TIME);
                            // This can start because onPostExecute cleared netWorkTask before
                            // calling this parser; the pay request reads orderId from the field.
                            startNetWork(TYPE_PAY_ORDER);
                        } else {
                            showToast(R.string.empty_param);
                        }
                    }
                } else if (isLoginCode(code)) {
                    if (TextUtils.equals(type, TYPE_CONFIRM_ORDER_TAKE_PRIZE)) {
                        startLogin(LOGIN_FOR_CONFIRM_TAKE_PRIZE_ORDER);
                    } else if (TextUtils.equals(type, TYPE_CONFIRM_PROACT_ORDER)) {
                        startLogin(LOGIN_FOR_CONFIRM_PROACT_ORDER);
                    }
                } else {
                    showToast(resultObject.optString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.handler_failed);
            }
        }
    }

    /**
     * On success it stores orderString as orderInfo and starts payment. A login code leads, after
     * login, to a retry through commitOrder.
     */
    private void parseOrderResult(String result) {
        if (TextUtils.isEmpty(result)) {
            showToast(isNetWorkEnable() ? R.string.handler_failed : R.string.net_work_is_not_avaliable);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.optString("code");
                if (isRequestOk(code)) {
                    orderInfo = jsonObject.optString("orderString");
                    startPay();
                } else if (isLoginCode(code)) {
                    startLogin(LOGIN_FOR_PAY_ORDER);
                } else {
                    showToast(jsonObject.optString("msg"));
                }
            } catch (Exception e) {
                showToast(R.string.handler_failed);
            }
        }
    }

    /**
     * PayTask.payV2 blocks, so it runs on a new thread and posts its result to mHandler.
     */
    private void startPay() {
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            PayTask aliPay = new PayTask(ConfirmOrderActivity.this);
            // The second argument asks the SDK to show its loading indicator while paying.
            Map<String, String> result = aliPay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Opens the pay success page and closes this one.
     */
    private void showPaySuccess() {
        ARouter.getInstance().build("/app/PaySuccessActivity").navigation(this, new InterceptCallback());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick updates views after the activity is destroyed.
        mHandler.removeMessages(SHOW_ORDER_REMAIN_TIME);
    }

    /**
     * Posts one JSON request built from the activity's current fields for the type in params[0],
     * showing a progress dialog around it. The type is kept so that onPostExecute can route the
     * response.
     */
    private class NetWorkTask extends AsyncTask<String, Void, String> {

        private String type;

        @Override
        protected void onPreExecute() {
            showDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            this.type = params[0];
            String result = null;

            JsonObject jsonObject = new JsonObject();
            // Both confirm requests send the stored shipping address; any field never set goes as
            // a JSON null.
            if (TextUtils.equals(type, TYPE_CONFIRM_PROACT_ORDER) || TextUtils.equals(type, TYPE_CONFIRM_ORDER_TAKE_PRIZE)) {
                jsonObject.addProperty("city", city);
                jsonObject.addProperty("name", name);
                jsonObject.addProperty("phone", phone);
                jsonObject.addProperty("place", distirict);
                jsonObject.addProperty("province", province);
                jsonObject.addProperty("address", detailAddress);
                if (TextUtils.equals(type, TYPE_CONFIRM_PROACT_ORDER)) { // 请求确认拼团下单信息
                    jsonObject.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
                    jsonObject.addProperty("orderNum", String.valueOf(orderNum));
                    // Needs tTwqProductsList, which is set only in the group-buy flow.
                    jsonObject.addProperty("productId", String.valueOf(tTwqProductsList.getId()));
                    jsonObject.addProperty("os", "android");
                    jsonObject.addProperty("accessToken", getAccessToken());
                    result = doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/placingOrder", jsonObject);
                } else { // 请求确认领奖
                    // Needs takePrizeItem, which is set only when the prize flow received a
                    // TakePrizeItem.
                    jsonObject.addProperty("mycode", takePrizeItem.getMycode());
                    jsonObject.addProperty("open_id", takePrizeItem.getOpenId());
                    jsonObject.addProperty("title", takePrizeItem.getItemName());
                    jsonObject.addProperty("category", takePrizeItem.getCategory());
                    jsonObject.addProperty("banner_img", takePrizeItem.getBannelImg());
                    jsonObject.addProperty("activity_id", takePrizeItem.getActivityId());
                    jsonObject.addProperty("rewards_info", takePrizeItem.getRewardsInfo());
                    jsonObject.addProperty("official_id", takePrizeItem.getOfficialId());
                    jsonObject.addProperty("accessToken", getAccessToken());
                    result = doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/confirmationOfOrder", jsonObject);
                }
            } else if (TextUtils.equals(type, TYPE_PAY_ORDER)) { // 请求通知后台进行支付宝下单
                // The server answers the pay request with the orderString that the SDK needs.
                jsonObject.addProperty("os", "android");
                jsonObject.addProperty("orderId", orderId);
                jsonObject.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
                jsonObject.addProperty("accessToken", getAccessToken());
                result = doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/orderPay", jsonObject);
            } else if (TextUtils.equals(type, PAY_SUCCESS_CALL_BACK)) {
                // 支付成功回调
                result = doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/orderPayCallback", jsonObject);
            } else if (TextUtils.equals(type, LOAD_ORDER_INFO)) {
                // 加载订单信息
                jsonObject.addProperty("os", "android");
                // params[1] is the order id string passed in by initData.
                jsonObject.addProperty("id", params[1]);
                jsonObject.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
                jsonObject.addProperty("accessToken", getAccessToken());
                result = doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/getOrderInfo", jsonObject);
            }
            // Null when no branch matches or the request returns nothing; the parsers treat an
            // empty result as failure.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            hideDialog();
            // Cleared before parsing so a parser can start the next request, as placing an order
            // does with the pay request.
            netWorkTask = null;
            Log.i(TAG, "result is: " + result);
            if (TextUtils.equals(type, LOAD_ORDER_INFO)) {
                parseLoadOrderInfoResult(result);
            } else if (TextUtils.equals(type, TYPE_CONFIRM_ORDER_TAKE_PRIZE) || TextUtils.equals(type, TYPE_CONFIRM_PROACT_ORDER)){
                parseConfrimOrderResult(result, type);
            } else if (TextUtils.equals(type, TYPE_PAY_ORDER)) {
                parseOrderResult(result);
            }
        }
    }
}
