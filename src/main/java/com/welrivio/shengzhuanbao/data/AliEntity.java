/*
 * Wraps the Baichuan trade SDK as one process-wide instance that keeps a Context and AlibcLogin
 * and serves as its own login callback. A successful login is reported to MobclickAgent. A failed
 * login is forwarded to the callback given to startLogin, and success is not forwarded. goToShop
 * and showShoppingCart open shop and cart pages through openByBizCode with automatic open type and
 * a web fallback. openUrl adds a missing scheme, then opens the link through the SDK or, without
 * com.taobao.taobao installed, in WebActivity.
 */
package com.welrivio.shengzhuanbao.data;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.welrivio.shengzhuanbao.application.MyApplication;
import com.welrivio.shengzhuanbao.util.AppUtils;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AliEntity implements AlibcLoginCallback {
    private final static String TAG="AliEntity";
    private Context context;
    private AlibcLogin alibcLogin;
    private static AliEntity loginEntity;
    private AlibcLoginCallback alibcLoginCallback;
    private AliEntity(Context context) {
        this.context = context;
        alibcLogin = AlibcLogin.getInstance();
    }

    /**
     * The instance is created lazily and is not synchronized. It keeps the context of the first
     * call, and later contexts are ignored.
     */
    public static AliEntity getInstance(Context context) {
        if (loginEntity==null)
            loginEntity = new AliEntity(context);
        return loginEntity;
    }

    /**
     * After this call, getInstance builds a new instance. References to the old one hold a null
     * alibcLogin, so startLogin on them would throw.
     */
    public void destoryInstance() {
        alibcLogin = null;
        loginEntity = null;
    }

    public void startLogin(AlibcLoginCallback callback) {
        Log.i(TAG, "startLogin");
        // Each call replaces the stored callback, so only the latest caller hears of a failure.
        alibcLoginCallback=callback;
        alibcLogin.showLogin(this);
    }

    @Override
    public void onSuccess(int code, String userId, String nick) {
        Log.i(TAG, "淘宝登录成功");
        MobclickAgent.onEvent(context,"login_success");  // 成功登录
    }

    @Override
    public void onFailure(int code, String msg) {
        Log.i(TAG, "淘宝登录失败");
        Log.i(TAG,"msg is: "+msg);
        Log.i(TAG,"code is: "+code);
        if (alibcLoginCallback !=null){
            alibcLoginCallback.onFailure(code,msg);
        }
    }

    /**
     * shopId names the page to open and is also sent as sellerId among the taoke extra params. The
     * caller's WebView is used with fresh default clients.
     */
    public void goToShop(String shopId, Activity activity,WebView webView) {
        Log.i(TAG,"goToShop");
        AlibcShopPage alibcShopPage=new AlibcShopPage(shopId);
        HashMap<String,String> exParams=new HashMap<>();
        AlibcShowParams showParams=new AlibcShowParams();
        showParams.setOpenType(OpenType.Auto);   //自动识别
        showParams.setClientType("taobao");  //启动方式
        showParams.setBackUrl("");    //清空返回键交互
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);   //如果未安装手机淘宝，则跳转到网页打开
        AlibcTaokeParams alibcTaokeParams =new AlibcTaokeParams("","","");        //向百川传递淘客参数，通过这些参数来判断是否淘客
        alibcTaokeParams.setPid("YOUR_TAOKE_PID");     //设置mm值，这里设置了后无需带上请求参数中
        alibcTaokeParams.extraParams=exParams;
        alibcTaokeParams.extraParams.put("taokeAppkey","YOUR_ALIBC_APP_KEY");
        alibcTaokeParams.extraParams.put("sellerId",shopId);


        HashMap<String,String> trackParams=new HashMap<>();

        AlibcTrade.openByBizCode(activity,alibcShopPage,webView,new WebViewClient(),new WebChromeClient(),"shop",showParams,alibcTaokeParams,trackParams,new MyAlibcTradeCallback());
    }

    public void openUrl(String url, Activity activity, boolean isOpenTaobao) {
        // 没有协议头的链接补上 https:
        if (!(url.contains("//") && !url.trim().startsWith("//") || (url.startsWith("http:") || url.startsWith("https:")))) {
            url = "https:" + url;
        }
        Log.i(TAG, "url is: " + url);
        // The SDK path is taken only when the package com.taobao.taobao is installed.
        if (AppUtils.checkAppInstalled(activity, "com.taobao.taobao")) {   // 安装手机淘宝
            Log.i(TAG, "taobao checkAppInstalled");
            AlibcShowParams showParams = new AlibcShowParams();
            showParams.setOpenType(OpenType.Auto);   //自动识别
            showParams.setClientType("taobao");  //启动方式
            showParams.setBackUrl("alisdk://");
            showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);   //如果未安装手机淘宝，则跳转到网页打开
            AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");        //向百川传递淘客参数，通过这些参数来判断是否淘客
            //此处设置了后无需带上pid参数
            alibcTaokeParams.setPid("YOUR_TAOKE_PID");     //设置mm值，这里设置了后无需带上请求参数中
            HashMap<String, String> exParams = new HashMap<>();

            //使用SDK内部方法打开链接
            Log.i(TAG, "start openByUrl");
            // No WebView is given here, unlike goToShop. exParams stays empty.
            AlibcTrade.openByUrl(activity, "打开淘宝", url, null, new WebViewClient(), new WebChromeClient(), showParams, alibcTaokeParams, exParams, new MyAlibcTradeCallback());
            // 上报设备所在页面
            String apiUrl=String.format(Const.URLS.UPLOAD_TAKE_TICKET_INFO,MyApplication.getDeviceKey());
            OkHttpClientManager.getInstance().httpGetAsyn(apiUrl,null);
        } else {    // 如果没安装淘宝
        // Without that app, the link opens in the in-app WebActivity under the "url" extra.
        ARouter.getInstance().build("/app/WebActivity").withString("url", url).navigation(activity, new InterceptCallback());
        }
    }

    public void showShoppingCart(Activity activity) {
        AlibcMyCartsPage alibcMyCartsPage=new AlibcMyCartsPage();
        AlibcShowParams showParams=new AlibcShowParams();
        showParams.setOpenType(OpenType.Auto);   //自动识别
        showParams.setClientType("taobao");  //启动方式
        showParams.setBackUrl("");    //清空返回键交互
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);   //如果未安装手机淘宝，则跳转到网页打开
        AlibcTaokeParams alibcTaokeParams =new AlibcTaokeParams("","","");        //向百川传递淘客参数，通过这些参数来判断是否淘客
        alibcTaokeParams.extraParams=new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey","YOUR_ALIBC_APP_KEY");
        HashMap<String,String> trackParams=new HashMap<>();
        WebViewClient webViewClient=new WebViewClient();
        WebChromeClient webChromeClient=new WebChromeClient();
        // A new WebView is built for the activity on each call.
        AlibcTrade. openByBizCode(activity,alibcMyCartsPage,new WebView(activity),webViewClient,webChromeClient,"cart",showParams,alibcTaokeParams,trackParams,new MyAlibcTradeCallback());
    }

    public void logout() {
        // This uses AlibcLogin.getInstance() directly rather than the field, so it still works
        // after destoryInstance. Both outcomes are only logged.
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code, String userId, String nick) {
                Log.i(TAG, "logout success");
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i(TAG, "logout fail");
            }
        });
    }
}
