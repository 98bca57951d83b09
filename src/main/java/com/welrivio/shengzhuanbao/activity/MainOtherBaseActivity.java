/*
 * Runs a base activity that closes itself when a finish-all broadcast arrives, and hosts two popup
 * flows for phone verification: binding a phone number (new or replacement), and confirming the
 * current phone before a change. Text watchers enable the buttons and a shared click listener
 * routes taps to actions. Each action goes through startNetWork, which runs at most one
 * NetWorkTask at a time; its result reaches parseNetWorkResult, which stores user data, starts the
 * resend countdown through the handler, or chains from the old-phone check into the bind view. The
 * view fields and phoneNumber/verifyCode belong to whichever popup was shown last.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.event.EventBottomBarCheckType;
import com.welrivio.shengzhuanbao.inter.UserPhoneBindCallBack;
import com.welrivio.shengzhuanbao.util.ByteUtil;
import com.welrivio.shengzhuanbao.util.LocalTextUtil;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.User;
import com.welrivio.shengzhuanbao.view.CommonPopupWindow;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements TextWatcher so the activity itself watches both input fields of the bind popup; the
 * change-bind popup uses its own anonymous watcher instead.
 */
public abstract class MainOtherBaseActivity extends BaseActivity implements TextWatcher {

    /**
     * Copied from the edit text on every text change and read by the background task when it
     * builds the bind and send-code request bodies.
     */
    private String phoneNumber;
    private String verifyCode;
    private View popupView;
    private TextView getVerifyCode;
    //是否为更换绑定手机号
    public boolean isChangeBind = false;
    private EditText verifyCodeEditText;
    private Button bindPhoneConfirm;
    private static final String TAG = "MainOtherBaseActivity";
    private FinishActivityReceiver finishActivityReceiver;
    /**
     * Request type codes passed as the first task parameter; doInBackground picks the request body
     * and endpoint from them, and onPostExecute picks the failure message.
     */
    private static final String NET_WORK_TYPE_BIND_PHONE = "3";
    private static final String NET_WORK_TYPE_GET_VERIFY_CODE = "4";
    private static final String NET_WORK_TYPE_CHECK_OLD_PHONE_VERIFY_CODE = "5";
    private static final String NET_WORK_TYPE_CHANGE_PHONE_BIND_GET_VERVIFY_CODE_BY_OLD_PHONE = "6";
    /**
     * Non-null while a request runs; startNetWork ignores new requests until onPostExecute sets it
     * back to null.
     */
    private NetWorkTask netWorkTask;
    private EditText phoneNumberEditText;
    private UserPhoneBindCallBack userPhoneBindCallBack;
    /**
     * Seconds left before the get-code button works again; set to 60 when a code is sent, and set
     * to 0 by bind and old-phone checks so a running countdown ends on its next tick.
     */
    private int remainSecondCount = 0;
    /**
     * Message codes for the countdown; each tick reposts the same code, so a countdown stays on
     * the popup path that started it.
     */
    private static final int BIND_PHONE = 1;
    private static final int CHANGE_BIND = 2;
    /**
     * Uses the no-argument constructor, so it is bound to the thread that creates the activity
     * (the main thread) and its ticks may touch views; the CHANGE_BIND branch also turns the label
     * red on each tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BIND_PHONE:
                    refreshView(BIND_PHONE);
                    break;
                case CHANGE_BIND:
                    if (null != getVerifyCode) {
                        getVerifyCode.setTextColor(resources.getColor(R.color.color_FF4330));
                        refreshView(CHANGE_BIND);
                    }
                    break;
            }
        }
    };

    /**
     * Each call shows one tick and schedules the next after 1000 ms. Starting from 60 the first
     * call shows "59s"; when the count is 1 it drops to 0, shows "0s" and posts once more; that
     * last call finds 0 and restores the clickable "get code" label.
     */
    private void refreshView(int what) {
        if (remainSecondCount > 0) {

            remainSecondCount--;
            getVerifyCode.setClickable(false);
            getVerifyCode.setText(remainSecondCount + "s");
            handler.sendEmptyMessageDelayed(what, 1000);
        } else {
            getVerifyCode.setClickable(true);
            getVerifyCode.setText(R.string.get_verify_code);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Needs popupView set by one of the show methods first; storing the window in the inherited
     * popupWindow field lets hidePopupWindow close it later.
     */
    public void createAndShowPopupWindow() {
        popupWindow = CommonPopupWindow.getWindow(MainOtherBaseActivity.this, popupView);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * isChangeBind decides later whether the bind request goes to the change endpoint with an
     * access token; bindPhoneInfo replaces the layout's info text only when it is not empty.
     */
    public void showBindPhoneView(boolean isChangeBind, String bindPhoneInfo, UserPhoneBindCallBack userPhoneBindCallBack) {
        this.userPhoneBindCallBack = userPhoneBindCallBack;
        this.isChangeBind = isChangeBind;
        popupView = View.inflate(MainOtherBaseActivity.this, R.layout.bind_phone_view, null);
        getVerifyCode = (TextView) popupView.findViewById(R.id.get_verify_code);
        verifyCodeEditText = (EditText) popupView.findViewById(R.id.verify_code);
        bindPhoneConfirm = (Button) popupView.findViewById(R.id.bind_phone_confirm);
        phoneNumberEditText = (EditText) popupView.findViewById(R.id.edit_phone_number);
        // Both buttons start disabled and grey; afterTextChanged enables them once the input is
        // valid.
        getVerifyCode.setEnabled(false);
        bindPhoneConfirm.setEnabled(false);
        getVerifyCode.setOnClickListener(new MyOnclickListener());
        bindPhoneConfirm.setOnClickListener(new MyOnclickListener());
        getVerifyCode.setTextColor(resources.getColor(R.color.color_CCCCCC));
        bindPhoneConfirm.setBackgroundResource(R.drawable.bind_phone_confirm_unable_bachground);
        verifyCodeEditText.addTextChangedListener(this);
        phoneNumberEditText.addTextChangedListener(this);
        popupView.findViewById(R.id.delete).setOnClickListener(new MyOnclickListener());
        if (!TextUtils.isEmpty(bindPhoneInfo)) {
            ((TextView) popupView.findViewById(R.id.bind_phone_info)).setText(bindPhoneInfo);
        }
        createAndShowPopupWindow();

    }

    /**
     * Registers the receiver that lets any sibling broadcast close this screen; onDestroy
     * unregisters it.
     */
    private void init() {
        finishActivityReceiver = new FinishActivityReceiver();
        IntentFilter filter = new IntentFilter(Const.Action.FINISH_ALL_ACTIVITY);
        registerReceiver(finishActivityReceiver, filter);
    }


    /**
     * 点击更多：发送底部栏切换事件并关闭所有页面
     *
     * @param type     （底部栏切换的类型）
     * @param goodSort
     */
    protected void detailMoreClick(String type, boolean goodSort) {
        Log.i(TAG, "detailMoreClick");
        // The event is posted before the broadcast so the bottom bar already knows its target tab
        // when the open screens close; this instance's own receiver also gets the broadcast, and
        // finish() closes it directly as well.
        EventBus.getDefault().post(new EventBottomBarCheckType(type, goodSort));
        Intent intent = new Intent(Const.Action.FINISH_ALL_ACTIVITY);
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks; without this, a queued tick could update views of a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (null != finishActivityReceiver) {
            unregisterReceiver(finishActivityReceiver);
            finishActivityReceiver = null;
        }
    }

    /**
     * Closes the activity on the finish-all action; the action check ignores any other intent
     * delivered to it.
     */
    private class FinishActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (TextUtils.equals(action, Const.Action.FINISH_ALL_ACTIVITY)) {
                finish();
            }
        }
    }

    private class MyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Both popups use the same delete id; the change_bind ids exist only in the
            // change-bind layout and start old-phone requests.
            switch (view.getId()) {
                case R.id.get_verify_code:
                    getVerifyCode();
                    break;
                case R.id.bind_phone_confirm:
                    bindPhone();
                    break;
                case R.id.delete:
                    hidePopupWindow();
                    break;
                case R.id.change_bind_phone_view_get_verify_code:
                    startNetWork(NET_WORK_TYPE_CHANGE_PHONE_BIND_GET_VERVIFY_CODE_BY_OLD_PHONE);
                    break;
                case R.id.change_bind_phone_view_bind_phone_confirm:
                    // The typed code goes to the task as its second parameter, because the
                    // change-bind flow keeps it only in the field and in verifyCode, not in a
                    // separate request field.
                    String code = verifyCodeEditText.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        showToast(R.string.please_input_verify_code);
                        return;
                    }
                    startNetWork(NET_WORK_TYPE_CHECK_OLD_PHONE_VERIFY_CODE, code);
                    break;
            }

        }
    }

    /**
     * Checks the stored phoneNumber with ByteUtil.isMatchPhoneNumber before asking the server to
     * send an SMS; if the check fails, only a toast is shown.
     */
    public void getVerifyCode() {
        if (ByteUtil.isMatchPhoneNumber(phoneNumber)) {
            startNetWork(NET_WORK_TYPE_GET_VERIFY_CODE);
        } else {
            showToast(R.string.phone_format_error);
        }
    }


    /**
     * The title shows the current phone as formatted by LocalTextUtil.dealPhoneNumber, and a code
     * is requested right after the popup appears, so the countdown starts without a tap.
     * phoneNumberEditText is not touched here because this layout has no phone field.
     */
    public void showChangeBindPhoneView(UserPhoneBindCallBack userPhoneBindCallBack) {


        this.userPhoneBindCallBack = userPhoneBindCallBack;
        popupView = View.inflate(MainOtherBaseActivity.this, R.layout.change_bind_phone_view, null);
        ((TextView) popupView.findViewById(R.id.change_bind_phone_view_title)).setText("输入手机" + LocalTextUtil.dealPhoneNumber(User.getUserPhone(this)) + "收到的验证码");
        getVerifyCode = (TextView) popupView.findViewById(R.id.change_bind_phone_view_get_verify_code);
        verifyCodeEditText = (EditText) popupView.findViewById(R.id.change_bind_phone_view_verify_code);
        bindPhoneConfirm = (Button) popupView.findViewById(R.id.change_bind_phone_view_bind_phone_confirm);


        bindPhoneConfirm.setEnabled(false);
        getVerifyCode.setOnClickListener(new MyOnclickListener());
        bindPhoneConfirm.setOnClickListener(new MyOnclickListener());
        // The label stays grey and is turned red by the first CHANGE_BIND tick after the code is
        // sent.
        getVerifyCode.setTextColor(resources.getColor(R.color.color_CCCCCC));
        bindPhoneConfirm.setBackgroundResource(R.drawable.bind_phone_confirm_unable_bachground);
        popupView.findViewById(R.id.delete).setOnClickListener(new MyOnclickListener());
        verifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the shared verifyCode field; confirm is enabled whenever the code field
                // is not empty.
                verifyCode = verifyCodeEditText.getText().toString();


                if (TextUtils.isEmpty(verifyCode)) {
                    bindPhoneConfirm.setEnabled(false);
                    bindPhoneConfirm.setBackgroundResource(R.drawable.bind_phone_confirm_unable_bachground);
                } else {
                    bindPhoneConfirm.setEnabled(true);
                    bindPhoneConfirm.setBackgroundResource(R.drawable.bind_phone_confirm_enable_bachground);

                }
            }
        });


        createAndShowPopupWindow();
        startNetWork(NET_WORK_TYPE_CHANGE_PHONE_BIND_GET_VERVIFY_CODE_BY_OLD_PHONE);
    }


    /**
     * Requests made while a task is running are dropped, not queued, which also stops double taps
     * from sending duplicate requests.
     */
    private void startNetWork(String... params) {
        if (null == netWorkTask) {
            netWorkTask = new NetWorkTask();
            netWorkTask.execute(params);
        }
    }

    /**
     * Shows the progress dialog before the request and hides it afterwards; type is saved in
     * doInBackground so onPostExecute can tell which request finished.
     */
    private class NetWorkTask extends AsyncTask<String, Void, String> {

        private String type;

        @Override
        protected void onPreExecute() {
            showDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is always the type code; params[1] exists only for the old-phone check,
            // which carries the typed code.
            type = params[0];
            JsonObject jsonObject = new JsonObject();
            switch (type) {
                case NET_WORK_TYPE_BIND_PHONE:
                    jsonObject.addProperty("code", verifyCode);
                    jsonObject.addProperty("phone", phoneNumber);
                    // Only a change binding sends the access token, and it also switches the
                    // endpoint below.
                    if (isChangeBind) {
                        jsonObject.addProperty("accessToken", getAccessToken());
                    }
                    String url = isChangeBind ? "https://203.0.113.10:8888/newapi/phoneChangeSuccess" : "https://203.0.113.10:8888/newapi/phoneBinding";

                    return doPostHttpRequestbyJson(url, jsonObject);
                case NET_WORK_TYPE_GET_VERIFY_CODE:
                    jsonObject.addProperty("phone", phoneNumber);
                    return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/smsVerifyCode", jsonObject);
                case NET_WORK_TYPE_CHECK_OLD_PHONE_VERIFY_CODE:
                    jsonObject.addProperty("code", params[1]);
                    jsonObject.addProperty("accessToken", getAccessToken());
                    return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/phoneChangeVerify", jsonObject);
                case NET_WORK_TYPE_CHANGE_PHONE_BIND_GET_VERVIFY_CODE_BY_OLD_PHONE:
                    jsonObject.addProperty("accessToken", getAccessToken());
                    return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/smsVerifyOldPhoneCode", jsonObject);
            }
            // An unrecognised type yields null, which onPostExecute treats as a failed request
            // whose switch matches no case.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            hideDialog();
            // A null or empty body counts as failure; isNetWorkEnable then decides between a "no
            // network" toast and a per-type failure message.
            if (!TextUtils.isEmpty(result)) {
                parseNetWorkResult(type, result);
            } else {
                if (isNetWorkEnable()) {

                    switch (type) {
                        case NET_WORK_TYPE_BIND_PHONE:
                            remainSecondCount = 0;
                            showToast(R.string.bind_failed);
                            break;
                        case NET_WORK_TYPE_GET_VERIFY_CODE:
                        case NET_WORK_TYPE_CHANGE_PHONE_BIND_GET_VERVIFY_CODE_BY_OLD_PHONE:
                            remainSecondCount = 60;
                            showToast(R.string.load_verify_code_fail);
                            // The get-code button is restored at once so the user can ask for
                            // another code.
                            getVerifyCode.setClickable(true);
                            getVerifyCode.setText(R.string.get_verify_code);
                            break;
                        case NET_WORK_TYPE_CHECK_OLD_PHONE_VERIFY_CODE:
                            remainSecondCount = 0;
                            showToast(R.string.commit_failed);
                            break;
                    }
                } else {
                    showToast(R.string.net_work_is_not_avaliable);
                }
            }
            // Cleared last so the next startNetWork call can run; anything parseNetWorkResult
            // started while the field was still set was dropped.
            netWorkTask = null;
        }
    }


    private void parseNetWorkResult(String type, String result) {
        try {
            // Bind and old-phone checks end any running countdown whatever the outcome, so a
            // pending tick restores the get-code label on its next run.
            if (TextUtils.equals(NET_WORK_TYPE_BIND_PHONE, type) || TextUtils.equals(NET_WORK_TYPE_CHECK_OLD_PHONE_VERIFY_CODE, type)) {
                remainSecondCount = 0;
            }
            JSONObject jsonObject = new JSONObject(result);
            // Success depends on isRequestOk applied to the response "code" field; otherwise the
            // server's "msg" text is shown.
            boolean isPostSuccess = isRequestOk(jsonObject.optString("code"));
            if (isPostSuccess) {
                switch (type) {
                    case NET_WORK_TYPE_BIND_PHONE:
                        showToast(R.string.bind_success);
                        // Cleared before the callback so code run by onBindSuccess can start a
                        // request of its own; onPostExecute clears it again afterwards.
                        netWorkTask = null;
                        MobclickAgent.onEvent(MainOtherBaseActivity.this, "bind_phone_success", phoneNumber);
                        // The user object is optional; when present, the stored phone and access
                        // token are replaced with the server's values.
                        JSONObject apiUser = jsonObject.optJSONObject("tApiUsers");
                        if (null != apiUser) {
                            User.setUserPhone(MainOtherBaseActivity.this, apiUser.optString("phone"));
                            User.setAccessToken(MainOtherBaseActivity.this, apiUser.optString("accessToken"));
                        }
                        hidePopupWindow();
                        userPhoneBindCallBack.onBindSuccess();
                        break;
                    case NET_WORK_TYPE_GET_VERIFY_CODE:
                        showToast(R.string.send_verify_code_success);
                        remainSecondCount = 60;
                        // Sent with no delay so the first tick runs at once and shows "59s".
                        handler.sendEmptyMessage(BIND_PHONE);
                        break;
                    case NET_WORK_TYPE_CHANGE_PHONE_BIND_GET_VERVIFY_CODE_BY_OLD_PHONE:
                        showToast(R.string.send_verify_code_success);
                        remainSecondCount = 60;
                        handler.sendEmptyMessage(CHANGE_BIND);
                        break;
                    case NET_WORK_TYPE_CHECK_OLD_PHONE_VERIFY_CODE:
                        // After the old phone is confirmed, this popup closes and the bind view
                        // opens in change mode with the same callback, so success in that second
                        // step notifies the original caller.
                        hidePopupWindow();
                        showBindPhoneView(true, resources.getString(R.string.bind_new_phone), userPhoneBindCallBack);
                        break;
                }
            } else {
                showToast(jsonObject.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.unknow_error);
        }
    }

    /**
     * Only checks that both fields are non-empty; the 11-character rule is enforced earlier by the
     * button state in afterTextChanged.
     */
    private void bindPhone() {
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(R.string.please_input_phone_number);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            showToast(R.string.please_input_verify_code);
            return;
        }
        startNetWork(NET_WORK_TYPE_BIND_PHONE);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Resets both buttons to disabled and grey on every edit, then re-enables them. Example: an
     * 11-character number with an empty code enables only get-code; adding any code enables
     * confirm too; a 10-character number leaves both disabled. Length is counted after trimming,
     * but phoneNumber keeps the untrimmed text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        getVerifyCode.setEnabled(false);
        bindPhoneConfirm.setEnabled(false);
        verifyCode = verifyCodeEditText.getText().toString();
        phoneNumber = phoneNumberEditText.getText().toString();
        getVerifyCode.setTextColor(resources.getColor(R.color.color_CCCCCC));
        bindPhoneConfirm.setBackgroundResource(R.drawable.bind_phone_confirm_unable_bachground);
        if (!TextUtils.isEmpty(phoneNumber) && 11 == phoneNumber.trim().length()) {
            getVerifyCode.setEnabled(true);
            getVerifyCode.setTextColor(resources.getColor(R.color.color_FF4330));
            if (!TextUtils.isEmpty(verifyCode)) {
                bindPhoneConfirm.setEnabled(true);
                bindPhoneConfirm.setBackgroundResource(R.drawable.bind_phone_confirm_enable_bachground);
            }
        }
    }
}
