/*
 * Shows the signed-in user's settings (nickname, WeChat authorization, phone, invite code,
 * version) and lets the user edit, bind, unbind or log out. Every server call goes through
 * startNetWork, which runs at most one NetWorkTask at a time. The task's type string picks the
 * endpoint in doInBackground and the matching parse method in onPostExecute. When a parser sees a
 * login code it calls startLogin with a request code, and onActivityResult maps that code back to
 * retrying the same call. Successful changes reload user info, whose parser stores it through User
 * and then redraws every row in initData.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.application.MyApplication;
import com.welrivio.shengzhuanbao.data.WeiChatInfo;
import com.welrivio.shengzhuanbao.inter.UserPhoneBindCallBack;
import com.welrivio.shengzhuanbao.util.ByteUtil;
import com.welrivio.shengzhuanbao.util.LocalTextUtil;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.NetWorkUtil;
import com.welrivio.shengzhuanbao.util.User;
import com.welrivio.shengzhuanbao.view.TDialogUtil;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Registers this screen under the path that ARouter callers build to open it.
 */
@Route(path = "/app/SettingActivity")
public class SettingActivity extends MainOtherBaseActivity implements View.OnClickListener, UserPhoneBindCallBack, OnViewClickListener {

    public static final String TAG = "SettingActivity";

    /**
     * These type codes travel as params[0] into NetWorkTask, and both doInBackground and
     * onPostExecute compare them with equals, so all six values must stay distinct.
     */
    private static final String TYPE_COMMIT_INVITE_CODE = "9";
    private static final String TYPE_COMMIT_EDIT_NICK = "10";
    private static final String NET_WORK_TYPE_LOAD_USER_INFO = "7";
    private static final String NET_WORK_TYPE_LOGOUT = "8";
    private static final String NET_WORK_TYPE_CANCEL_WX_AUTH = "11";
    private static final String NET_WORK_TYPE_RECOVERY_PROFIT = "12";

    // 登录返回码常量
    private static final int LOGIN_FOR_COMMIT_INVITE_CODE = 88;
    /**
     * Each code names one interrupted action; onActivityResult retries exactly that action once
     * login returns RESULT_OK.
     */
    private static final int LOGIN_FOR_COMMIT_EDIT_NICK_NAME = 89;
    private static final int LOGIN_FOR_LOAD_USER_INFO = 60;
    private static final int LOGIN_FOR_CANCEL_WX_AUTH = 90;
    private static final int LOGIN_FOR_RECOVER_PROFIT = 91;

    // 信息对话框类型常量
    private static final int INFO_DIALOG_TYPE_RECOVERY_PROFIT = 1;
    /**
     * Picks the dialog text in showInfoConfirmDialog and which request the shared confirm button
     * starts.
     */
    private static final int INFO_DIALOG_TYPE_CANCEL_WX_AUTH = 2;

    private TextView taoBaoNickName;
    private TextView weichatName;
    private TextView phoneNumberTextView;
    private TextView bindInviteCode;
    private TextView version;

    /**
     * Non-null while a request is in flight; startNetWork ignores new requests until onPostExecute
     * sets it back to null.
     */
    private NetWorkTask netWorkTask;
    /**
     * Refers to the input field of the most recently bound edit dialog; commitInput reads it both
     * on the commit click and when retrying after login.
     */
    private EditText inputEt;
    /**
     * Set when the edit dialog binds its view, so the shared commit handler knows whether the text
     * is a nickname or an invite code.
     */
    private String currentType;

    /**
     * Holds the last dialog built; the nickname and invite-code parsers dismiss it on success, so
     * it must still be the edit dialog when their result arrives.
     */
    private TDialog tDialog;
    /**
     * Kept as a field because onViewClick only receives the clicked view, not which confirm dialog
     * it belongs to.
     */
    private int currentInfoDialogType;

    @Override
    protected void initViews() {
        version = (TextView) findViewById(R.id.version);
        weichatName = (TextView) findViewById(R.id.weichat_name);
        bindInviteCode = (TextView) findViewById(R.id.bind_invite_code);
        taoBaoNickName = (TextView) findViewById(R.id.taobao_nick_name);
        phoneNumberTextView = (TextView) findViewById(R.id.phone_number);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy; without it weichatLoginResult never
        // receives events.
        EventBus.getDefault().register(this);
        setTopTitie(R.string.setting);
        setStatusBarColor();
        initProgressDialog();
        setListeners();
        // The rows are filled only after this request finishes, through parseLoadUserInfoResult
        // and initData.
        startNetWork(NET_WORK_TYPE_LOAD_USER_INFO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled login does nothing. Example: a nickname save answered with a login code
        // calls startLogin(89); on RESULT_OK case 89 re-reads inputEt and submits the same text
        // again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LOGIN_FOR_COMMIT_INVITE_CODE:
                    commitInput(TYPE_COMMIT_INVITE_CODE);
                    break;
                case LOGIN_FOR_COMMIT_EDIT_NICK_NAME:
                    commitInput(TYPE_COMMIT_EDIT_NICK);
                    break;
                case LOGIN_FOR_LOAD_USER_INFO:
                    startNetWork(NET_WORK_TYPE_LOAD_USER_INFO);
                    break;
                case LOGIN_FOR_CANCEL_WX_AUTH:
                    startNetWork(NET_WORK_TYPE_CANCEL_WX_AUTH);
                    break;
                case LOGIN_FOR_RECOVER_PROFIT:
                    startNetWork(NET_WORK_TYPE_RECOVERY_PROFIT);
                    break;
            }
        }
    }

    /**
     * Every row sends its clicks to onClick, which switches on the view id.
     */
    private void setListeners() {
        weichatName.setOnClickListener(this);
        taoBaoNickName.setOnClickListener(this);
        bindInviteCode.setOnClickListener(this);
        phoneNumberTextView.setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
        findViewById(R.id.version).setOnClickListener(this);
        findViewById(R.id.recovery_profit).setOnClickListener(this);
        findViewById(R.id.manage_address).setOnClickListener(this);
    }

    /**
     * Redraws each row from values stored by User; gray marks a set value, red prompts the user to
     * set it. Runs after every user-info load, even a failed one.
     */
    private void initData() {
        String nick = User.getNick(this);
        if (!TextUtils.isEmpty(nick)) {
            taoBaoNickName.setText(nick);
            taoBaoNickName.setTextColor(resources.getColor(R.color.color_999999));
        } else {
            taoBaoNickName.setText("去设置");
            taoBaoNickName.setTextColor(resources.getColor(R.color.color_FF4330));
        }
        // The logout row shows when WeChat is authorized or a phone is bound; the phone branch
        // below turns a false result into true.
        boolean userWeChatStatus = initUserWeichatName();
        String userPhone = User.getUserPhone(this);
        if (TextUtils.isEmpty(userPhone)) {
            phoneNumberTextView.setText(R.string.go_to_bind);
            phoneNumberTextView.setTextColor(resources.getColor(R.color.color_FF4330));
        } else {
            phoneNumberTextView.setText(LocalTextUtil.dealPhoneNumber(userPhone));
            phoneNumberTextView.setTextColor(resources.getColor(R.color.color_999999));
            userWeChatStatus = true;
        }

        // Once a recommending user is stored the row is disabled, so the invite-code dialog can no
        // longer be opened from it.
        if (TextUtils.isEmpty(User.getRecommendUser(this))) {
            bindInviteCode.setText(R.string.go_to_bind);
            bindInviteCode.setEnabled(true);
            bindInviteCode.setTextColor(resources.getColor(R.color.color_FF4330));
        } else {
            bindInviteCode.setEnabled(false);
            bindInviteCode.setText(User.getRecommendUser(this));
            bindInviteCode.setTextColor(resources.getColor(R.color.color_999999));
        }

        version.setText("当前版本 V" + ByteUtil.getVersion(this) + " >");
        findViewById(R.id.logout).setVisibility(userWeChatStatus ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.weichat_name:
                authorOrCancelAuthWx();
                break;
            case R.id.taobao_nick_name:
                showBindInfoView(true);
                break;
            case R.id.bind_invite_code:
                showBindInfoView(false);
                break;
            case R.id.phone_number:
                // Both phone flows get this activity as their callback, so a completed binding
                // ends in onBindSuccess and a reload.
                if (TextUtils.isEmpty(User.getUserPhone(this))) {
                    showBindPhoneView(false, "", this);
                } else {
                    showChangeBindPhoneView(this);
                }
                break;
            case R.id.version:
                ARouter.getInstance().build("/app/AboutUsActivity").navigation();
                break;
            case R.id.logout:
                // Logout starts at once, with no confirmation dialog.
                startNetWork(NET_WORK_TYPE_LOGOUT);
                break;
            case R.id.manage_address:
                ARouter.getInstance().build("/app/ManageAddressActivity").navigation();
                break;
            case R.id.recovery_profit:
                showInfoConfirmDialog(INFO_DIALOG_TYPE_RECOVERY_PROFIT);
                break;
        }
    }

    /**
     * The type is stored before the dialog exists, because the confirm click is handled later in
     * onViewClick with no other way to tell the two dialogs apart.
     */
    private void showInfoConfirmDialog(final int type) {
        this.currentInfoDialogType = type;
        TDialog.Builder builder = TDialogUtil.createBuilder(this, R.layout.dialog_info_layout, true, Gravity.CENTER);
        builder.setOnBindViewListener(new OnBindViewListener() {
            @Override
            public void bindView(BindViewHolder viewHolder) {
                switch (type) {
                    case INFO_DIALOG_TYPE_RECOVERY_PROFIT:
                        viewHolder.setText(R.id.info, R.string.recovery_profit_info);
                        break;
                    case INFO_DIALOG_TYPE_CANCEL_WX_AUTH:
                        viewHolder.setText(R.id.info, R.string.cancel_wx_auth_tip);
                        break;
                }
            }
        });
        // Only ids registered here reach onViewClick through the listener set next.
        builder.addOnClickListener(R.id.cancel,R.id.confirm,R.id.dismiss_dialog);
        builder.setOnViewClickListener(this);
        tDialog = builder.create();
        tDialog.show();
    }


    /**
     * The WeChat row toggles: with no stored openid it starts authorization, otherwise it asks
     * before cancelling it.
     */
    private void authorOrCancelAuthWx() {
        if (TextUtils.isEmpty(User.getWxOpenid(this))) {
            weiChatLogin();
        } else {
            showInfoConfirmDialog(INFO_DIALOG_TYPE_CANCEL_WX_AUTH);
        }
    }

    /**
     * One layout serves both edits; the flag sets title, keyboard type, tips and currentType. The
     * nickname box is prefilled with the stored nick, while the invite code gets a numeric
     * keyboard.
     */
    private void showBindInfoView(final boolean isEditNickName) {
        TDialog.Builder builder = TDialogUtil.createBuilder(this, R.layout.input_activation_code_view, true, Gravity.CENTER);
        builder.addOnClickListener(R.id.commit_active_code, R.id.dismiss_dialog);
        builder.setOnViewClickListener(this);
        builder.setOnBindViewListener(new OnBindViewListener() {
            @Override
            public void bindView(BindViewHolder viewHolder) {
                // Captured at bind time, so inputEt always points at the field of the latest
                // dialog shown.
                inputEt = (EditText) viewHolder.getView(R.id.active_code_et);
                viewHolder.getView(R.id.dismiss_dialog).setVisibility(View.VISIBLE);
                if (isEditNickName) {
                    currentType = TYPE_COMMIT_EDIT_NICK;
                    viewHolder.setText(R.id.title, R.string.edit_nick);
                    inputEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    inputEt.setText(User.getNick(SettingActivity.this));
                    viewHolder.getView(R.id.tips).setVisibility(View.GONE);
                } else {
                    currentType = TYPE_COMMIT_INVITE_CODE;
                    viewHolder.setText(R.id.title, R.string.bind_invite_code);
                    inputEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    viewHolder.getView(R.id.tips).setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.tips, R.string.bind_invite_code_tips);
                }
                inputEt.requestFocus();
            }
        });
        tDialog = builder.create();
        tDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment_style);
        tDialog.show();
    }

    /**
     * Empty input only shows a toast matching the type. Non-empty input becomes params[1]: "abc"
     * with type "10" gives params {"10", "abc"}, sent as nickName to the profile endpoint.
     */
    private void commitInput(String type) {
        String inputString = inputEt.getText().toString();
        if (TextUtils.isEmpty(inputString)) {
            if (TYPE_COMMIT_INVITE_CODE.equals(type)) {
                showToast(getString(R.string.please_input_invite_code));
            } else if (TYPE_COMMIT_EDIT_NICK.equals(type)) {
                showToast(getString(R.string.please_input_nick));
            }
        } else {
            startNetWork(type, inputString);
        }
    }

    @Override
    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
        switch (view.getId()) {
            case R.id.dismiss_dialog:
            case R.id.cancel:
                tDialog.dismiss();
                break;
            case R.id.commit_active_code:
                commitInput(currentType);
                break;
            // The dialog closes before the request starts; an unknown dialog type simply closes it
            // without a request.
            case R.id.confirm:
                tDialog.dismiss();
                if (currentInfoDialogType == INFO_DIALOG_TYPE_CANCEL_WX_AUTH) {
                    startNetWork(NET_WORK_TYPE_CANCEL_WX_AUTH);
                } else if (currentInfoDialogType == INFO_DIALOG_TYPE_RECOVERY_PROFIT) {
                    startNetWork(NET_WORK_TYPE_RECOVERY_PROFIT);
                }
                break;
        }
    }

    /**
     * While a task runs, any further call is silently dropped, e.g. tapping confirm during the
     * initial user-info load does nothing. A new task is built each time because an AsyncTask
     * instance can execute only once.
     */
    private void startNetWork(String
                                      ... param) {
        if (netWorkTask == null) {
            netWorkTask = new NetWorkTask();
            netWorkTask.execute(param);
        }
    }

    @Override
    public void onBindSuccess() {
        startNetWork(NET_WORK_TYPE_LOAD_USER_INFO);
    }

    /**
     * Pattern shared by the parsers: empty result shows a network or generic toast; an ok code
     * shows success and reloads user info; a login code opens login for a retry; otherwise the
     * server msg is shown. A reply without "msg" throws into the catch and shows the generic
     * failure toast.
     */
    private void parseRecoveryProfitResult(String result) {
        if (TextUtils.isEmpty(result)) {
            if (!isNetWorkEnable()) {
                showToast(R.string.net_work_is_not_avaliable);
            } else {
                showToast(R.string.handler_failed);
            }
            return;
        }
        try {
            JSONObject resultObject = new JSONObject(result);
            String code = resultObject.optString("code");
            if (isRequestOk(code)) {
                showToast(getString(R.string.recovery_success));
                startNetWork(NET_WORK_TYPE_LOAD_USER_INFO);
            } else if (isLoginCode(code)) {
                startLogin(LOGIN_FOR_RECOVER_PROFIT);
            } else {
                showToast(resultObject.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.handler_failed);
        }
    }

    /**
     * Same pattern as recovery; on success the reload lets initData redraw the WeChat row from the
     * refreshed stored values.
     */
    private void parseCancelWxAuth(String
                                           result) {
        if (TextUtils.isEmpty(result)) {
            if (!isNetWorkEnable()) {
                showToast(R.string.net_work_is_not_avaliable);
            } else {
                showToast(R.string.handler_failed);
            }
            return;
        }
        try {
            JSONObject resultObject = new JSONObject(result);
            String code = resultObject.optString("code");
            if (isRequestOk(code)) {
                showToast(getString(R.string.cancel_wx_auth_success));
                startNetWork(NET_WORK_TYPE_LOAD_USER_INFO);
            } else if (isLoginCode(code)) {
                startLogin(LOGIN_FOR_CANCEL_WX_AUTH);
            } else {
                showToast(resultObject.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.handler_failed);
        }
    }


    /**
     * The dialog is dismissed only on an ok code, so after a rejected code it stays open with the
     * text still entered.
     */
    private void parseInputInviteCodeResult(String
                                                    result) {
        if (TextUtils.isEmpty(result)) {
            if (!isNetWorkEnable()) {
                showToast(R.string.net_work_is_not_avaliable);
            } else {
                showToast(R.string.handler_failed);
            }
            return;
        }
        try {
            JSONObject resultObject = new JSONObject(result);
            String code = resultObject.optString("code");
            if (isRequestOk(code)) {
                tDialog.dismiss();
                showToast(R.string.bind_success);
                startNetWork(NET_WORK_TYPE_LOAD_USER_INFO);
            } else if (isLoginCode(code)) {
                startLogin(LOGIN_FOR_COMMIT_INVITE_CODE);
            } else {
                showToast(resultObject.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.handler_failed);
        }
    }

    /**
     * Mirrors the invite-code parser, retrying through the nickname login code and dismissing the
     * edit dialog only on success.
     */
    private void parseEditNickNameResult(String
                                                 result) {
        if (TextUtils.isEmpty(result)) {
            if (!isNetWorkEnable()) {
                showToast(R.string.net_work_is_not_avaliable);
            } else {
                showToast(R.string.handler_failed);
            }
            return;
        }
        try {
            JSONObject resultObject = new JSONObject(result);
            String code = resultObject.optString("code");
            if (isRequestOk(code)) {
                tDialog.dismiss();
                showToast(R.string.edit_success);
                startNetWork(NET_WORK_TYPE_LOAD_USER_INFO);
            } else if (isLoginCode(code)) {
                startLogin(LOGIN_FOR_COMMIT_EDIT_NICK_NAME);
            } else {
                showToast(resultObject.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.handler_failed);
        }
    }

    /**
     * Has no empty-result branch: a null or malformed reply, or one with no "code", lands in the
     * catch and is only logged. initData runs on every path, so the rows always reflect whatever
     * User holds. A login code clears stored user info first, so the rows show unset values while
     * login is open.
     */
    private void parseLoadUserInfoResult(String
                                                 result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("code");
            if (isRequestOk(code)) {
                User.parseUserInfoResult(this, result);
            } else if (isLoginCode(code)) {
                User.deleteUserInfo(this);
                startLogin(LOGIN_FOR_LOAD_USER_INFO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initData();
    }

    /**
     * Success clears stored user info and closes this screen; any other code shows the server msg,
     * which optString turns into an empty string when it is missing.
     */
    private void parseLogoutResult(String
                                           result) {
        if (TextUtils.isEmpty(result)) {
            showToast(R.string.handler_failed);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (isRequestOk(jsonObject.optString("code"))) {
                    User.deleteUserInfo(this);
                    showToast(R.string.log_out_success);
                    finishActivity();
                } else {
                    showToast(jsonObject.optString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.unknow_error);
            }
        }
    }

    /**
     * Sends a WeChat OpenSDK authorization request and returns at once; in this class the only
     * reaction to a result is the weichatLoginResult subscriber.
     */
    private void weiChatLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        String state = "wechat_sdk_微信登录";
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for access to the user's profile; WeChat returns the state value
        // with its response.
        req.scope = "snsapi_userinfo";
        req.state = state;
        api.sendReq(req);
    }

    /**
     * Counts as authorized only when both the WeChat name and the openid are stored; the result
     * feeds the logout row's visibility in initData.
     */
    private boolean initUserWeichatName() {
        boolean weChatStatus = false;
        if (TextUtils.isEmpty(User.getWechatName(this)) || TextUtils.isEmpty(User.getWxOpenid(this))) {
            weChatStatus = false;
            weichatName.setText(R.string.go_to_bind);
            weichatName.setTextColor(resources.getColor(R.color.color_FF4330));
        } else {
            weichatName.setText(R.string.is_authed);
            weChatStatus = true;
            weichatName.setTextColor(resources.getColor(R.color.color_999999));
        }
        return weChatStatus;
    }

    /**
     * Runs on the main thread because it updates views. It redraws the WeChat row from stored
     * values right away, then reloads from the server.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void weichatLoginResult(WeiChatInfo
                                           weiChatInfo) {
        Log.i(TAG, "weichatLoginResult");
        initUserWeichatName();
        startNetWork(NET_WORK_TYPE_LOAD_USER_INFO);
    }

    /**
     * Performs one request: params[0] is the type, params[1] the user's input for the nickname and
     * invite-code types. The type is kept in a field so onPostExecute can pick the parser.
     */
    private class NetWorkTask extends AsyncTask<String, Void, String> {

        private String type;

        @Override
        protected void onPreExecute() {
            // The progress dialog shows before the background work starts and is hidden first
            // thing in onPostExecute.
            showDialog();
        }

        @Override
        protected String doInBackground(String...
                                                params) {
            type = params[0];
            JsonObject json = new JsonObject();
            // Every request carries the access token; the branches below add only their own
            // fields.
            json.addProperty("accessToken", getAccessToken());
            if (type.equals(NET_WORK_TYPE_LOAD_USER_INFO)) {
                return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/getSystemUser", json);
            } else if (type.equals(NET_WORK_TYPE_LOGOUT)) {
                return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/logoutSystemUser", json);
            } else if (type.equals(TYPE_COMMIT_EDIT_NICK)) {
                json.addProperty("nickName", params[1]);
                return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/improveUserInfo", json);
            } else if (type.equals(TYPE_COMMIT_INVITE_CODE)) {
                json.addProperty("code", params[1]);
                return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/inviteBingding", json);
            } else if (type.equals(NET_WORK_TYPE_CANCEL_WX_AUTH)) {
                json.addProperty("openid", User.getWxOpenid(SettingActivity.this));
                // Milliseconds since the epoch, sent as a string.
                json.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
                return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/cancelWxAuth", json);
            } else if (type.equals(NET_WORK_TYPE_RECOVERY_PROFIT)) {
                json.addProperty("deviceKey", MyApplication.getDeviceKey());
                return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/recoveryProfitInfo",json);
            }
            // An unknown type returns null, and onPostExecute then matches no branch.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            hideDialog();
            // Cleared before parsing so that a parser's follow-up startNetWork call, such as the
            // reload after success, is not dropped by the single-task check.
            netWorkTask = null;
            // Connectivity is checked after the request; when offline at that point, no parser
            // runs, so no reload or login retry starts either.
            if (NetWorkUtil.isConnected(SettingActivity.this)) {
                if (type.equals(NET_WORK_TYPE_LOAD_USER_INFO)) {
                    parseLoadUserInfoResult(result);
                } else if (type.equals(NET_WORK_TYPE_LOGOUT)) {
                    parseLogoutResult(result);
                } else if (type.equals(TYPE_COMMIT_EDIT_NICK)) {
                    parseEditNickNameResult(result);
                } else if (type.equals(TYPE_COMMIT_INVITE_CODE)) {
                    parseInputInviteCodeResult(result);
                } else if (type.equals(NET_WORK_TYPE_CANCEL_WX_AUTH)) {
                    parseCancelWxAuth(result);
                } else if (type.equals(NET_WORK_TYPE_RECOVERY_PROFIT)) {
                    parseRecoveryProfitResult(result);
                }
            } else {
                showToast(R.string.net_work_is_not_avaliable);
            }
        }
    }
}
