/*
 * Binds the bridge to one FragmentActivity and its ProgressWebView, and adds a shop page, a
 * special product screen, a Taobao auth event and a Taobao link opener. Its back handling steps
 * back through the WebView history and finishes the activity once there is no history left. reload
 * and loadUrl have no JavascriptInterface annotation, so native code calls them to drive the same
 * WebView.
 */
package com.welrivio.shengzhuanbao.server;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.AliEntity;
import com.welrivio.shengzhuanbao.event.EventShowTaoBaoAuth;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.ToastUtil;
import com.welrivio.shengzhuanbao.view.ProgressWebView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * js端可以调用我们后台的方法
 *
 */

public class JsToServer extends BaseJsToServer {
    private ProgressWebView webView;

    public JsToServer(FragmentActivity fragmentActivity, ProgressWebView webView) {
        this.webView = webView;
        // Fills the base class field that all inherited bridge methods need, so the bridge must
        // not be used before the constructor runs.
        activity = fragmentActivity;
    }

    @JavascriptInterface
    public void showAppShopView(String shop_id) {
        Log.i(TAG, "showAppShopView shop_id：" + shop_id);
        // The WebView is passed along with the shop id, so AliEntity can use this page when it
        // opens the shop.
        AliEntity.getInstance(activity).goToShop(shop_id, activity, webView);
    }

    @Override
    public void backKeyDown() {
        if (webView != null && webView.canGoBack()) {
            // A step of -1 moves back one history entry; with no history, or with no WebView, the
            // activity is closed.
            webView.goBackOrForward(-1);
        } else {
            activity.finish();
        }
    }

    /**
     * 重新加载
     */
    public void reload() {
        webView.reload();
    }

    /**
     * 调用js端提供的方法
     * @param url
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * 进入到不走普通业务流程的折扣商品
     * @param data
     */
    @JavascriptInterface
    public void showProductActivityView(String data) {
        Log.i(TAG, "showProductActivityView info is:" + data);
        if(TextUtils.isEmpty(data)) {
            ToastUtil.showToast(activity, R.string.empty_param);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // optString gives an empty string when the key is missing, and that empty id is
                // still sent as the themeId extra.
                String productId = jsonObject.optString("productId");

                ARouter.getInstance().build("/app/ProactProductActivity")
                        .withString("themeId", productId)
                        .navigation(activity, new InterceptCallback());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示淘宝授权页
     */
    @JavascriptInterface
    public void showTaoBaoAuth() {
        Log.i(TAG, "showTaoBaoAuth");
        EventBus.getDefault().post(new EventShowTaoBaoAuth());
    }

    /**
     * js调用打开淘宝的方法
     * @param url
     */
    @JavascriptInterface
    public void openTaoBaoUrl(String url) {
        Log.i(TAG, "openTaoBaoUrl url: " + url);
        // This does the same as the inherited openUrl, but it also logs the URL and has its own
        // name for the page to call.
        AliEntity.getInstance(activity).openUrl(url, activity, false);
    }
}
