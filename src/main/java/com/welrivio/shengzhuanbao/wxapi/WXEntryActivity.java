/*
 * Receives WeChat's answers to requests the app made through the WeChat SDK. Both onCreate and
 * onNewIntent hand the intent to the SDK, which calls back onReq or onResp, and then finish the
 * activity at once, since it shows nothing. A successful authorisation answer has its code sent to
 * the server on a worker thread, and listeners are then told through the event bus.
 */
package com.welrivio.shengzhuanbao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.data.WeiChatInfo;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;
import com.welrivio.shengzhuanbao.util.User;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat answers the login started in SettingActivity here: the code goes to the server with the
 * user's token, and SettingActivity hears of it through a WeiChatInfo event.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id SettingActivity registers its login request under.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent reflects the newest answer when this
        // instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i(TAG, "onResp errCode: " + baseResp.errCode);
        // Only a successful SendAuth answer is acted on; cancelled or denied logins, and other
        // response types, are only logged.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            final String code = ((SendAuth.Resp) baseResp).code;
            // The token is read before the worker starts, while this activity is still a usable
            // context, because finish has already been requested by then.
            final String accessToken = User.getAccessToken(this);
            // Android forbids network calls on the main thread, so the blocking POST runs here
            // instead.
            new Thread() {
                @Override
                public void run() {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("accessToken", accessToken);
                    jsonObject.addProperty("code", code);
                    String result = OkHttpClientManager.getInstance().doPostHttpRequestbyJson(Const.URLS.WEICHAT_LOGIN,
                            jsonObject);
                    Log.i(TAG, "wxUserAuth result: " + result);
                    // The event carries no data and is posted whatever the server answered, so a
                    // listener learns that the attempt ended but not how.
                    EventBus.getDefault().post(new WeiChatInfo());
                }
            }.start();
        }
    }
}
