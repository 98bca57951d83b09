/*
 * Checks how the main screen reacts to copied text each time it comes to the front, and to a
 * page's request for Taobao authorisation through the JavaScript bridge. Each test drives
 * MainActivity under Robolectric against the test backend. It then checks which requests the
 * backend received through lastCall, which windows show through shownView and screenTexts, and
 * which activity the app asked to start through opened.
 */
package com.welrivio.shengzhuanbao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.MainActivity;
import com.welrivio.shengzhuanbao.data.InnerNavigation;
import com.welrivio.shengzhuanbao.data.OutNavigation;
import com.welrivio.shengzhuanbao.server.JsToServer;
import com.welrivio.shengzhuanbao.util.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** J11: a copied text is looked up each time a screen comes to the front, its answer shows in a popup. J12: the Taobao
 * authorisation a page asks for: its URL from taobGetAuth opens in the web screen; login comes first. */
public class ClipboardAndTaobaoAuthTest extends HomeTestBase {

    @Test
    public void copiedProductLinkShowsItsRebateAndOpensTheProduct() {
        String link = "【夏装】https://item.taobao.com/item.htm?spm=a1z10.1&id=1001#detail";
        // The text is copied before MainActivity exists, so the first resume is what triggers the
        // lookup.
        copy(link);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForView(R.id.take_product_profit);
        assertEquals(link, lastCall("openCopySearch").get("content"));
        assertTrue(screenTexts().containsAll(Arrays.asList("夏季碎花连衣裙", "￥109.0", "￥129.0", "20元券")));
        // The clipboard is emptied after the lookup, so the same link is not looked up again on
        // the next return.
        assertEquals("", clipboard().getText().toString());

        shownView(R.id.take_product_profit).performClick();
        assertEquals("http://203.0.113.1:7888/preapp/detail.html?product_id=1001&category_id=11&user_type=1&from=11&&cat_id=undefined",
                ((InnerNavigation) opened("NewProductDetailActivity").getSerializableExtra("data")).getPageURL());
    }

    @Test
    public void otherAnswersShowTheirPopups() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The lookup count is taken first. The equality check after settle then proves that a bare
        // number like this one sends no lookup.
        int lookups = backend.received("openCopySearch").size();
        copy("20190101");
        // Pausing and resuming brings the screen to the front again, which is when the clipboard
        // is read.
        main.pause().resume();
        settle();
        assertEquals(lookups, backend.received("openCopySearch").size());

        // A text with no matching product gets the not-found popup, which its own button closes.
        copy("今天天气不错");
        main.pause().resume();
        waitForView(R.id.see_other);
        assertTrue(screenTexts().contains("暂未找到该商品的优惠信息"));
        shownView(R.id.see_other).performClick();
        assertFalse(isShowing(R.id.see_other));

        // A text of this shape offers a same-product search. The resulting page's query is the
        // bracketed title, percent-encoded.
        copy("【外套】￥AbCd1234￥打开手机淘宝");
        main.pause().resume();
        waitForView(R.id.search_the_same_product).performClick();
        assertEquals("http://203.0.113.1:7888/preapp/result.html?query=%E5%A4%96%E5%A5%97", ((OutNavigation) opened("WebActivity").getSerializableExtra("data")).getLink());

        // An activation code found in the clipboard leads through the prize button to the
        // confirmation showing its reward.
        copy("激活码 66669999");
        main.pause().resume();
        waitForView(R.id.take_prize_btn).performClick();
        waitForView(R.id.active_confirm);
        assertTrue(screenTexts().containsAll(Arrays.asList("500书币", "激活成功")));
    }

    private static void copy(String text) {
        clipboard().setPrimaryClip(ClipData.newPlainText("", text));
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    // J12

    @Test
    public void loggedOutLogsInFirstThenOpensTheAuthorisationPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no user stored, the bridge call sends the user to LoginActivity with isApi set
        // instead of asking the server.
        pageCalls(main.findViewById(R.id.progress_webview), JsToServer::showTaoBaoAuth);
        Intent login = opened("LoginActivity");
        assertTrue(login.getBooleanExtra("isApi", false));

        String token = login("13800030010");
        // Handing back RESULT_OK resumes the request. The opened URL carries the freshly stored
        // token as its state parameter.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals("http://127.0.0.1:" + backend.port() + "/preapp/taobaoAuth.html?state=" + token, opened("WebActivity").getStringExtra("url"));
    }

    @Test
    public void expiredLoginUnreachableServerAndInstalledTaobao() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        User.setUserPhone(main, "13800030011");
        User.setAccessToken(main, "expired-token");
        pageCalls(main.findViewById(R.id.progress_webview), JsToServer::showTaoBaoAuth);
        assertTrue(opened("LoginActivity").getBooleanExtra("isApi", false));
        // An expired token is still sent to taobGetAuth, and it is the server's answer that sends
        // the user to login.
        assertEquals("expired-token", lastCall("taobGetAuth").get("accessToken"));

        login("13800030012");
        // The finally block restores the backend even if the toast never comes, so later steps and
        // tests are not left pointing at a closed port.
        serverUnreachable();
        try {
            pageCalls(main.findViewById(R.id.progress_webview), JsToServer::showTaoBaoAuth);
            waitFor("the failure toast", () -> "获取淘宝授权失败".equals(toast()));
        } finally {
            startBackend();
        }

        // Once the Taobao package is installed, the request ends in a recorded visit to the coupon
        // page. The test detects this by the setDataLocation count growing past its earlier value.
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taobao);
        int visits = backend.received("setDataLocation").size();
        pageCalls(main.findViewById(R.id.progress_webview), JsToServer::showTaoBaoAuth);
        waitFor("the coupon page visit", () -> backend.received("setDataLocation").size() > visits);
        assertEquals("getCoupons", lastCall("setDataLocation").get("page"));
    }
}
