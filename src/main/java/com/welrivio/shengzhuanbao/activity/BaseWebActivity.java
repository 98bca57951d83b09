/*
 * Hosts a ProgressWebView for subclasses. loadWebUrl installs a SZBWebViewClient that calls back
 * into onPageStarted, onPageFinished and the two error callbacks. Those callbacks track
 * isLoadSuccess and pick between the subclass's showSuccessPage and showErrorPage. EventBus events
 * received while the activity lives open dialogs by type code, reload the page after a login, or
 * close the activity, so the register call in onCreate must stay paired with the unregister call
 * in onDestroy. The invite-code dialog posts the typed code through a single NetWorkTask and
 * reloads the page once the server reports success. The back key steps back through web history
 * before it closes the activity.
 */
package com.welrivio.shengzhuanbao.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.event.EventServerPageDialogType;
import com.welrivio.shengzhuanbao.event.EventServerPageLogin;
import com.welrivio.shengzhuanbao.inter.UserPhoneBindCallBack;
import com.welrivio.shengzhuanbao.inter.WebViewClientInter;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.NetWorkUtil;
import com.welrivio.shengzhuanbao.util.SZBWebViewClient;
import com.welrivio.shengzhuanbao.util.SharedPreferenceUtil;
import com.welrivio.shengzhuanbao.util.ToastUtil;
import com.welrivio.shengzhuanbao.view.ProgressWebView;
import com.welrivio.shengzhuanbao.view.TDialogUtil;
import com.google.gson.JsonObject;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * loadWebUrl and the page callbacks dereference webView, so a subclass must assign it, and the
 * loadUrl it should open, before calling loadWebUrl. The subclass also supplies the success and
 * error views.
 */
public abstract class BaseWebActivity extends MainOtherBaseActivity implements WebViewClientInter, View.OnClickListener {
    protected static final String TAG = "WebActivity";
    protected ProgressWebView webView;
    protected String loadUrl;
    protected boolean isTaobaoPage = false;
    /**
     * Set back to true whenever a load starts and cleared by either error callback. onPageFinished
     * reads it, so an error reported at any point before the finish callback turns the page into
     * the error view.
     */
    protected boolean isLoadSuccess = true;
    /**
     * Request type passed as the first NetWorkTask parameter. The same value comes back to
     * parseNetWorkResult to choose what a success does.
     */
    protected static final String NET_WORK_TYPE_INVITE_BINDING="1";
    /**
     * Holds only the most recently created dialog. The click handlers and a successful invite
     * binding dismiss this one.
     */
    private TDialog tDialog;
    /**
     * Assigned only when the invite-code dialog (type "3") is bound. commitInviteCode is reached
     * only from that dialog's button.
     */
    private EditText inviteCodeEt;
    /**
     * Non-null while a request is in flight. startNetWork drops new requests until onPostExecute
     * clears it, which stops the invite code from being sent twice.
     */
    private NetWorkTask netWorkTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProgressDialog();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        //注册eventbus
        EventBus.getDefault().register(this);

        try {
            // The hardware-acceleration flag is set only on API level 11 and later. Any failure is
            // logged and the activity carries on without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        customProgressDialog.setCancelable(true);
        //用于捕获用户点击返回键时若对话框已经显示，则直接关闭dialog
        customProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.i(TAG, "keycode back");
                    customProgressDialog.dismiss();
                    // With no web history to fall back to, the activity closes as well. Otherwise
                    // only the progress dialog goes away and the page stays.
                    if (webView == null || !webView.canGoBack()) {
                        finish();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 若果新人免单弹窗还没有显示，则显示弹窗
     * @param newUserFreeTitle
     */
    protected void judgeAndShowNewUserFreeDialog(String newUserFreeTitle){
        // Only this exact title triggers the dialog. The preference is written right after the
        // dialog is shown, so later calls with the same title do nothing.
        if(TextUtils.equals(newUserFreeTitle,"新人免单礼")){
            if(!SharedPreferenceUtil.getBoolean(this,"hasShowNewUserFreeDialog",false)){
                showTDialog("1");
                SharedPreferenceUtil.putBoolean(this,"hasShowNewUserFreeDialog",true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The task is cancelled first; a cancelled AsyncTask does not run onPostExecute, so no
        // result reaches the dialog or web view after teardown.
        if (netWorkTask != null) {
            netWorkTask.cancel(true);
        }
        try {
            if (webView != null) {
                // Child views are removed before destroy. The field is then nulled so callbacks
                // that check for null skip the view.
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            // JavaScript is switched on again on every resume.
            settings.setJavaScriptEnabled(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyDown");
        // Back is always consumed here: it walks web history first and closes the activity only
        // when none remains.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backKeyDown();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置返回应用事件
     */
    @Override
    public void webEnableBack() {
        View backView = findViewById(R.id.back);
        if (backView != null) {
            backView.setOnClickListener(new MyOnClickListener());
        }
    }

    protected void backKeyDown() {
        Log.i(TAG, "backKeyDown");
        if (webView != null && webView.canGoBack()) {
            webView.goBackOrForward(-1);
        } else {
            finishActivity();
        }
    }

    /**
     * Any String posted on the default EventBus closes this activity, whatever its value.
     */
    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void showMainItem(String type) {
        finish();
    }

    protected abstract void showErrorPage();

    protected abstract void showSuccessPage();

    @Override
    public void onPageFinished(WebView view, String url) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        Log.i(TAG, "onPageFinished isLoadSuccess: " + isLoadSuccess);
        hideDialog();
        // The finished URL is remembered so onActivityResult can load it again.
        this.loadUrl = url;
        webView.requestFocus();
        if (isLoadSuccess) {
            webView.setVisibility(View.VISIBLE);
            showSuccessPage();
        } else {
            webView.setVisibility(View.GONE);
            showErrorPage();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.i(TAG, "onPageStarted");
        // Each new load starts out as a success; the error callbacks clear the flag before
        // onPageFinished reads it. The view stays hidden behind the progress dialog until the page
        // finishes.
        isLoadSuccess = true;
        showDialog();
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.i(TAG, "onReceivedError");
        hideDialog();
        isLoadSuccess = false;
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse
            errorResponse) {
        Log.i(TAG, "onReceivedHttpError");
        hideDialog();
        isLoadSuccess = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result, whatever the request code, reloads the last finished URL with the success
        // flag reset.
        if (Activity.RESULT_OK == resultCode) {
            isLoadSuccess = true;
            webView.loadWebUrl(loadUrl);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void loadWebUrl() {
        Log.i(TAG, "load web url");
        isLoadSuccess = true;
        webView.setWebChromeClient(new WebChromeClient());
        // Passing this activity as both arguments routes the client's page events back to the
        // WebViewClientInter methods above.
        webView.setWebViewClient(new SZBWebViewClient(this, this));
        webView.setInfo(this);
        webView.loadWebUrl(loadUrl);
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void showNewerDialog(EventServerPageDialogType dialogType) {
        String type = dialogType.getType();
        Log.i(TAG, "showNewerDialog type: " + type);
        // Type codes: "2" opens phone binding and reloads the page once binding succeeds; "1", "3"
        // and "4" go to showTDialog; any other type is ignored.
        if (TextUtils.equals("2", type)) {//绑定手机号
            showBindPhoneView(false, "绑定手机号", new UserPhoneBindCallBack() {
                @Override
                public void onBindSuccess() {
                    webView.reload();
                }
            });
        } else if ("3".equals(type) || "1".equals(type) || "4".equals(type)) {
            showTDialog(type);
        }
    }

    /**
     * 登录toute成功后，重新请求网页数据
     *
     * @param result
     */
    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void serverPageLoginResult(EventServerPageLogin result) {
        if (webView != null) {
            webView.reload();
        }
    }

    private void showTDialog(final String type) {
        // Layout by type: "3" is the invite-code input, "1" is the new-user tip, and every other
        // value, such as "4", uses the confirmation layout.
        TDialog.Builder builder = TDialogUtil.createBuilder(this, "3".equals(type) ? R.layout
                        .new_user_input_invite_code_dialog : "1".equals(type) ? R.layout
                        .new_user_tip_dialog : R.layout.delete_confirm_layout, true,
                Gravity.CENTER);
        builder.setOnBindViewListener(new OnBindViewListener() {
            @Override
            public void bindView(BindViewHolder holder) {
                // One MyOnClickListener serves every dialog type because it switches on view id.
                MyOnClickListener clickListener = new MyOnClickListener();
                if ("3".equals(type)) {//邀请码弹窗
                    inviteCodeEt = holder.getView(R.id.invite_code_et);
                    holder.getView(R.id.commit_invite_code).setOnClickListener(clickListener);
                } else if ("1".equals(type)) {//成功弹窗
                    holder.getView(R.id.i_know).setOnClickListener(clickListener);
                } else {//确认框
                    holder.getView(R.id.confirm).setOnClickListener(clickListener);
                    holder.getView(R.id.cancel).setOnClickListener(clickListener);
                }
            }
        });
        tDialog = builder.create();
        tDialog.show();
    }

    /**
     * form commit to server side to binding invite code
     */
    private void commitInviteCode() {
        String inviteCode = inviteCodeEt.getText().toString();
        if (TextUtils.isEmpty(inviteCode)) {
            ToastUtil.showToast(this, "请输入邀请码");
            return;
        }
        startNetWork(NET_WORK_TYPE_INVITE_BINDING, inviteCode);
    }

    private void startNetWork(String... params) {
        // A second call while a task runs is dropped rather than queued.
        if (netWorkTask == null) {
            netWorkTask = new NetWorkTask();
            netWorkTask.execute(params);
        }
    }

    private void parseNetWorkResult(String type, String result) {
        // An empty result means the request failed. The toast says whether the network is down or
        // the server request failed.
        if (TextUtils.isEmpty(result)) {
            int reasonResId = NetWorkUtil.isConnected(this) ? R.string.handler_failed : R.string
                    .net_work_is_not_avaliable;
            ToastUtil.showToast(this, reasonResId);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.optString("code");
            if (isRequestOk(code)) {
                // Only the invite-binding type has a success action: it closes the dialog,
                // confirms, and reloads so the page reflects the binding.
                if (type.equals(NET_WORK_TYPE_INVITE_BINDING)) {
                    tDialog.dismiss();
                    showToast(R.string.commit_success);
                    webView.reload();
                }
            } else
                showToast(jsonObject.optString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.handler_failed);
        }
    }

    /**
     * Shared by the dialog buttons and the back view set up in webEnableBack.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.confirm://返回确认框
                    // Confirm and cancel report the user's choice to the page script through the
                    // ticketDialogCallback event, as "1" or "0", before the dialog closes.
                    webView.loadUrl("javascript:window.emit('ticketDialogCallback','1')");
                    tDialog.dismiss();
                    break;
                case R.id.cancel:
                    webView.loadUrl("javascript:window.emit('ticketDialogCallback','0')");
                    tDialog.dismiss();
                    break;
                case R.id.commit_invite_code:
                    commitInviteCode();
                    break;
                case R.id.i_know:
                    tDialog.dismiss();
                    break;
                case R.id.back:
                    backKeyDown();
                    break;
            }
        }
    }

    /**
     * 用于提交邀请码绑定
     */
    private class NetWorkTask extends AsyncTask<String, Void, String> {
        private String type;

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the request type and params[1] is the invite code. The type is kept so
            // onPostExecute can pass it on.
            type = params[0];
            JsonObject jsonObject = new JsonObject();
            if (NET_WORK_TYPE_INVITE_BINDING.equals(type)) {//绑定邀请码
                jsonObject.addProperty("code", params[1]);
                jsonObject.addProperty("accessToken", getAccessToken());
                return doPostHttpRequestbyJson("https://203.0.113.1:8888/newapi/inviteBingding",
                        jsonObject);
            }
            // Unknown types return null, which parseNetWorkResult handles as a failed request.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "result is");
            // Result handling is skipped while the activity is closing, because it touches the
            // dialog and the web view.
            if (isFinishing()) {
                return;
            }
            parseNetWorkResult(type, result);
            // The field is cleared only after handling, which lets the next startNetWork call run.
            netWorkTask = null;
        }
    }
}
