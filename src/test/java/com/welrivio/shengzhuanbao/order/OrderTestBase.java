package com.welrivio.shengzhuanbao.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrivio.shengzhuanbao.AppTestBase;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.ConfirmOrderActivity;
import com.welrivio.shengzhuanbao.activity.LoginActivity;
import com.welrivio.shengzhuanbao.activity.ProactProductDetailActivity;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Helpers of the order tests: calls to the stand-in as set-up, list rows, toasts, activity results. */
abstract class OrderTestBase extends AppTestBase {

    /** Posts to the stand-in as the app does (set-up only); pairs of name and value. */
    static JsonObject call(String path, String token, String... pairs) {
        JsonObject body = new JsonObject();
        body.addProperty("accessToken", token);
        for (int i = 0; i < pairs.length; i += 2) {
            body.addProperty(pairs[i], pairs[i + 1]);
        }
        String answer = OkHttpClientManager.getInstance().doPostHttpRequestbyJson(Const.URLS.API_HOST + path, body);
        return new JsonParser().parse(answer).getAsJsonObject();
    }

    static void addAddress(String token, String name, String status) {
        call("addAddress", token, "name", name, "phone", "13912345678", "province", "浙江省", "city", "杭州市",
                "place", "西湖区", "address", "文三路1号", "status", status, "id", "");
    }


    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A list's row as its adapter binds it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The view with this id in the newest shown window (dialog, popup or activity) holding one, or null. */
    static View inWindows(int id) {
        List<View> roots = windowRoots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && roots.get(i).isShown()) {
                return view;
            }
        }
        return null;
    }

    /** The user backs out of the login screen that this screen opened. */
    static void refuseTheLogin(Activity screen) {
        Intent login = nextStarted("login");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(screen).receiveResult(login, Activity.RESULT_CANCELED, null);
    }

    /** Opens a flash-sale product's detail as the flash-sale list does and waits for it to show. */
    static ProactProductDetailActivity openDetail(int productId) {
        ARouter.getInstance().build("/app/ProactProductDetailActivity").withInt("productId", productId)
                .navigation(RuntimeEnvironment.getApplication(), new InterceptCallback());
        ProactProductDetailActivity detail = launch(nextStarted("flash-sale detail"));
        TextView price = detail.findViewById(R.id.new_price);
        waitFor("detail shown", () -> price.getText().length() > 0);
        return detail;
    }

    /** The logged-in user, given an address, buys flash-sale product 1: the order screen the detail opens. */
    static ConfirmOrderActivity confirmOrderFromDetail(String token) {
        addAddress(token, "张三", "1");
        openDetail(1).findViewById(R.id.btn_info).performClick();
        return launch(nextStarted("confirm order"));
    }
}
