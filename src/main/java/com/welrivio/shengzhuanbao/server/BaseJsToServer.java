/*
 * Serves as the JavaScript bridge for the app's web pages, so a page can read client and device
 * data, open native screens or links, post UI events and show a parameter popup. Most methods log
 * the call and then either return a value from a helper or hand the work to ARouter, EventBus or
 * AliEntity. Every method uses the protected activity field, which a subclass must set before the
 * page calls in. The back action posts this object to the UI thread, and run() then calls the
 * subclass's backKeyDown().
 */
package com.welrivio.shengzhuanbao.server;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.adapter.DetailParamAdapter;
import com.welrivio.shengzhuanbao.application.MyApplication;
import com.welrivio.shengzhuanbao.data.AliEntity;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.data.InnerNavigation;
import com.welrivio.shengzhuanbao.data.OutNavigation;
import com.welrivio.shengzhuanbao.event.EventBottomBarCheckType;
import com.welrivio.shengzhuanbao.event.EventDetailScrollType;
import com.welrivio.shengzhuanbao.event.EventServerPageDialogType;
import com.welrivio.shengzhuanbao.util.AppUtils;
import com.welrivio.shengzhuanbao.util.ByteUtil;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.NetWorkUtil;
import com.welrivio.shengzhuanbao.util.ToastUtil;
import com.welrivio.shengzhuanbao.util.User;
import com.welrivio.shengzhuanbao.view.TDialogUtil;
import com.google.gson.Gson;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一些公共业务逻辑在这个文件处理
 *
 */
public abstract class BaseJsToServer implements Runnable {
    protected static final String TAG = "JsToServer";
    /**
     * Set by the subclass constructor; it is the context for toasts, routing, broadcasts and
     * finishing the screen.
     */
    protected FragmentActivity activity;
    /**
     * 处理方法在主线程执行类型
     */
    protected static int RUN_ON_MAIN_THREAD_TYPE = 1;

    /**
     * 按下返回键执行的操作
     */
    protected static final int TYPE_BACK_KEY_DOWN = 2;

    @JavascriptInterface
    public String getClientVersionCode() {
        return String.valueOf(AppUtils.getClientVersionCode(activity));
    }

    @JavascriptInterface
    public String getClientVersion() {
        String version = ByteUtil.getClientVersion(activity);
        Log.i(TAG, "versionName is : " + version);
        return version;
    }

    @JavascriptInterface
    public String getPhoneModel() {
        return ByteUtil.getModel();
    }

    @JavascriptInterface
    public String getAccessToken() {
        Log.i(TAG, "getAccessToken");
        return User.getAccessToken(activity);
    }

    /**
     * 用户没有登录的时候使用该方法来请求登录页面
     */
    @JavascriptInterface
    public void startLogin() {
        Log.i(TAG, "startLogin");
        ARouter.getInstance().build("/app/LoginActivity")
                .withBoolean("isFromWeb", true)
                .navigation();
    }

    /**
     * 渠道
     *
     * @return
     */
    @JavascriptInterface
    public String getChannel() {
        return ByteUtil.getUmengChannel(activity);
    }

    @JavascriptInterface
    public String getDeviceKey() {
        // Returns whatever the application class holds; the value is only logged here and is not
        // checked.
        String deviceKey = MyApplication.getDeviceKey();
        Log.i(TAG, "deviceKey is: " + deviceKey);
        return deviceKey;
    }

    @JavascriptInterface
    public void appNavigation(String data) {
        Log.i(TAG, "appNavigation: " + data);
        if (TextUtils.isEmpty(data)) {
            Log.i(TAG, "接收到的参数异常");
        } else {
            // Gson parses the JSON string into an InnerNavigation; invalid JSON throws from here,
            // because this method has no try/catch.
            InnerNavigation navigation = new Gson().fromJson(data, InnerNavigation.class);
            // A null result, for example from the JSON text null, or a missing pageURL stops the
            // call with a toast before any routing happens.
            if(navigation == null || TextUtils.isEmpty(navigation.getPageURL())) {
                ToastUtil.showToast(activity, "获取数据异常");
                Log.i(TAG, "获取数据异常");
                return;
            }

            // The page sends a relative path, and it is turned into a full URL by adding a fixed
            // server prefix, so "item/1.html" becomes that prefix followed by "item/1.html"; the
            // routed screen gets the rewritten object.
            String pageUrl = "http://203.0.113.33:7888/preapp/" + navigation.getPageURL();
            Log.i(TAG, "pageUrl is: " + pageUrl);
            navigation.setPageURL(pageUrl);

            String routerPath;
            // Page type 1 opens the native product detail screen; any other value, including a
            // missing field that Gson leaves as 0, opens the generic web screen.
            if (navigation.getPageType() == 1) {
//                跳到商品详情
                routerPath = "/app/NewProductDetailActivity";
            } else {
//                跳到H5
                routerPath = "/app/WebActivity";
            }

            ARouter.getInstance().build(routerPath)
                    .withSerializable("data", navigation)
                    .navigation(activity, new InterceptCallback());
        }
    }

    /**
     * 跳转外链的方法
     *
     * @param data
     */
    @JavascriptInterface
    public void appOutNavigation(String data) {
        Log.i(TAG, "appOutNavigation: " + data);
        if (TextUtils.isEmpty(data)) {
            Log.i(TAG, "接收到的参数异常");
        } else {
            // Same checks as appNavigation, but the link is used as it is, with no prefix, and the
            // route is always the web screen.
            OutNavigation navigation = new Gson().fromJson(data, OutNavigation.class);
            if(navigation == null || TextUtils.isEmpty(navigation.getLink())) {
                ToastUtil.showToast(activity, "获取数据异常");
                Log.i(TAG, "获取数据异常");
                return;
            }

            ARouter.getInstance().build("/app/WebActivity")
                    .withSerializable("data", navigation)
                    .navigation(activity, new InterceptCallback());
        }
    }

    @JavascriptInterface
    public void catchException(String data) {
        Log.i(TAG, "catchException: " + data);
    }

    @JavascriptInterface
    public String getLocation() {
        Log.i(TAG, "getLocation : " + MyApplication.getCity());
        return MyApplication.getCity();
    }

    @JavascriptInterface
    public String getMobileNetType() {
        String mobileNetType = NetWorkUtil.getMobileNetType(activity);
        Log.i(TAG, "getMobileNetType : " + mobileNetType);
        return mobileNetType;
    }

    @JavascriptInterface
    public void getTicketToTaoBao(String url) {
        Log.i(TAG, "getTicketToTaoBao url: " + url);
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast(activity, "获取信息为空");
        } else {
            // A non-empty URL goes through openUrl, so it is opened by AliEntity with the same
            // false flag.
            openUrl(url);
        }
    }

    @JavascriptInterface
    public String getSystemId() {
        String id = ByteUtil.getIMEI(activity);
        Log.i(TAG, "getSystemId: " + id);
        return id;
    }

    @JavascriptInterface
    public void openUrl(String url) {
        AliEntity.getInstance(activity).openUrl(url, activity, false);
    }

    @JavascriptInterface
    public void detailMenuOperator(String type) {
        Log.i(TAG, "detailMenuOperator type: " + type);
        // The event is posted before the finish-all broadcast and the finish of this activity, so
        // listeners get the chosen type while the screens are closing.
        EventBus.getDefault().post(new EventBottomBarCheckType(type, false));
        activity.sendBroadcast(new Intent(Const.Action.FINISH_ALL_ACTIVITY));
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 显示评论列表的方法
     *
     * @param itemId
     */
    @JavascriptInterface
    public void showAppCommentView(String itemId) {
        Log.i(TAG, "showAppCommentView item_id：" + itemId);
        if (TextUtils.isEmpty(itemId)) {
            Log.i(TAG, "showAppCommentView : 获取到的item_id 为null ");
        } else {
            ARouter.getInstance().build("/app/ProductCommentActivity")
                    .withString("item_id", itemId)
                    .navigation(activity, new InterceptCallback());
        }
    }

    @JavascriptInterface
    public void showAppView(int type) {
        Log.i(TAG, "showAppView : " + type);
    }

    @JavascriptInterface
    public void positionAfterScroll(String type) {
        Log.i(TAG, "positionAfterScroll : " + type);
        EventBus.getDefault().post(new EventDetailScrollType(type));
    }

    @JavascriptInterface
    public void showNewerDialog(String type) {
        Log.i(TAG, "showNewerDialog type: " + type);
        // The type string is passed on unchanged; requestTicketDialog posts the same event type
        // with the fixed value "4".
        EventBus.getDefault().post(new EventServerPageDialogType(type));
    }

    @JavascriptInterface
    public void requestTicketDialog() {
        Log.i(TAG, "requestTicketDialog");
        EventBus.getDefault().post(new EventServerPageDialogType("4"));
    }

    @JavascriptInterface
    public void backClient() {
        Log.i(TAG, "backClient");
        // Android calls JavascriptInterface methods on a WebView background thread, so the flag is
        // set first and the back handling is posted to the UI thread, where run() reads the flag.
        RUN_ON_MAIN_THREAD_TYPE = TYPE_BACK_KEY_DOWN;
        activity.runOnUiThread(this);
    }

    @JavascriptInterface
    public void openProductInfoPopup(String productInfo) {
        Log.i(TAG, "openProductInfoPopup: " + productInfo);
        try {
            List<Pair<String, String>> dataList = new ArrayList<>();
            // Expects a JSON array of objects; text that is not an array throws and is caught
            // below, and elements that are not objects are skipped by the null check.
            JSONArray jsonArray = new JSONArray(productInfo);
            // An empty array builds no list and shows no dialog.
            if(jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject subJsonObject = jsonArray.optJSONObject(i);
                    if (subJsonObject != null) {
                        // Each key of each object becomes one (key, value) pair in iteration
                        // order, so [{"color":"red","size":"L"},{"weight":"1kg"}] gives three rows
                        // in the popup.
                        Iterator<String> keys = subJsonObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = subJsonObject.optString(key);
                            dataList.add(new Pair<>(key, value));
                        }
                    }
                }

                TDialog.Builder builder = TDialogUtil.createBuilder(activity, R.layout.product_detail_param_item_layout, true,
                        Gravity.CENTER);
                // The list is filled before the dialog exists, and the bind callback later shows
                // it in the layout's ListView through DetailParamAdapter.
                builder.setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder tDialogViewHolder) {
                        ListView paramListView = (ListView) tDialogViewHolder.getView(R.id.param_list_view);
                        DetailParamAdapter paramAdapter = new DetailParamAdapter(activity, dataList);
                        paramListView.setAdapter(paramAdapter);
                    }
                });
                //设置对应view的click监听
                builder.addOnClickListener(R.id.finish);
                // Only the finish view is registered with addOnClickListener, so this listener
                // closes the dialog only when that view is clicked.
                builder.setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        tDialog.dismiss();
                    }
                });
                builder.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // Runs only if backClient has set the shared flag to TYPE_BACK_KEY_DOWN; other values do
        // nothing.
        if (RUN_ON_MAIN_THREAD_TYPE == TYPE_BACK_KEY_DOWN) {
            backKeyDown();
        }
    }

    /**
     * 交给子类处理 一些父子类不同的操作
     */
    public abstract void backKeyDown();
}
