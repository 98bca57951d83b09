/*
 * Drives ProductDetailActivity in its web form: every test starts it with the same intent, which
 * carries an InnerNavigation for one product page. The tests then click its native buttons and
 * check what follows: the URL last loaded into the WebView, the calls the backend recorded, toasts
 * and the share popup. The first test walks the normal path through coupon, collect, share and
 * history. The second holds back the share request's background task until the activity is
 * destroyed. The third has the backend answer product info with an HTML page. Text, loading and
 * request lookups reuse ProductDetailTest's static helpers.
 */
package com.welrivio.shengzhuanbao.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welrivio.shengzhuanbao.AppTestBase;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.ProductDetailActivity;
import com.welrivio.shengzhuanbao.data.InnerNavigation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** ProductDetailActivity, the web variant of the product detail (no route or caller in the code: started by its intent). */
public class ProductWebDetailTest extends AppTestBase {
    private static final String PAGE = "http://203.0.113.10:7888/preapp/detail.html?product_id=1004&category_id=22&user_type=0&from=12&cat_id=undefined";

    /** The intent that starts the web detail of product 1004. */
    private static Intent detailIntent() {
        InnerNavigation navigation = new InnerNavigation(PAGE, "", false);
        navigation.setBackValue(new InnerNavigation.BackValue(0, 0));
        return new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("data", navigation);
    }

    @Test
    public void webDetailLoadsItsPageAndItsButtonsAct() {
        login("13800040008");
        ProductDetailActivity detail = launch(detailIntent());
        WebView webView = detail.findViewById(R.id.webview);
        // Worked example: cutting PAGE at indexOf("/preapp") drops scheme, host and port, so the
        // expected URL is serverBase() followed by
        // "/preapp/detail.html?product_id=1004&category_id=22&...".
        assertEquals(ProductDetailTest.serverBase() + PAGE.substring(PAGE.indexOf("/preapp")), shadowOf(webView).getLastLoadedUrl());
        // The buy button shows the profit only after the product info answer arrives, so this
        // waits for it rather than asserting at once.
        waitFor("product profit shown", () -> "自购省 ¥ 6.0".equals(ProductDetailTest.text(detail, R.id.buy_btn_text)));
        assertEquals("1004", ProductDetailTest.last("singleItemGet").get("item_id"));

        detail.findViewById(R.id.take_ticket_layout).performClick();
        // The coupon button sends no native request: it hands the action to the page by loading a
        // javascript: URL that calls window.emit, which becomes the last loaded URL.
        assertEquals("javascript:window.emit('detailUserOperatorType','3')", shadowOf(webView).getLastLoadedUrl());

        detail.findViewById(R.id.collect_icon).performClick();
        waitFor("collected", () -> "已收藏".equals(ProductDetailTest.text(detail, R.id.collect_text)));
        // Collecting posts appAddMyCoupon carrying the title that came with the product info.
        assertEquals("冻干柠檬片茶", ProductDetailTest.last("appAddMyCoupon").get("title"));

        detail.findViewById(R.id.share_layout).performClick();
        waitFor("share popup", () -> shownView(R.id.plat_qq) != null);
        // In this variant's share popup the copy_tkl entry is hidden.
        assertEquals(View.GONE, shownView(R.id.copy_tkl).getVisibility());
        shownView(R.id.plat_qq).performClick();
        waitFor("shared", () -> "分享成功".equals(ProductDetailTest.toast()));
        assertEquals(SHARE_MEDIA.QQ, ShareAction.getLastShare().getPlatform());
        assertTrue(ShareAction.getLastShare().getText().startsWith("冻干柠檬片茶\n"));
        // After a successful share the popup is no longer shown.
        assertTrue(shownView(R.id.plat_qq) == null);

        detail.findViewById(R.id.more).performClick();
        detail.findViewById(R.id.view_history).performClick();
        Intent history = nextStarted("history");
        assertTrue(history.getSerializableExtra("data").toString().contains("/preapp/history.html"));
    }

    @Test
    public void leavingWhileTheShareInfoLoadsLetsItGoUnseen() {
        login("13800040012");
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class, detailIntent()).setup();
        // The test waits for the product info first, so the share click is the only background
        // task captured below.
        waitFor("product info", () -> !ProductDetailTest.loading(controller.get()));
        List<Runnable> requests = new ArrayList<>();
        // From here AsyncTasks are queued into requests instead of running, so the share request
        // can be held until after destroy.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        controller.get().findViewById(R.id.share_layout).performClick();
        controller.destroy();
        // The share click starts exactly one background task.
        assertEquals(1, requests.size());
        requests.forEach(Runnable::run);
        // Running the task and idling the main looper delivers its result to the destroyed
        // activity; the popup must not appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownView(R.id.plat_qq) == null);
    }

    @Test
    public void webDetailWhoseProductInfoIsAPageOfHtmlStaysOpenAndCollectsNothing() throws Exception {
        login("13800040010");
        // From here the backend answers with an HTML page instead of product info.
        serveHtmlPage();
        ProductDetailActivity detail = launch(detailIntent());
        waitFor("product request answered", () -> !ProductDetailTest.loading(detail));
        detail.findViewById(R.id.share_layout).performClick();
        waitFor("share request answered", () -> !ProductDetailTest.loading(detail));
        // With an HTML answer the share request ends without showing the popup.
        assertTrue(shownView(R.id.plat_qq) == null);

        startBackend();
        // The count is taken just before the click, so the final assertion checks that this click
        // added no appAddMyCoupon call, whatever came earlier.
        int collects = backend.received("appAddMyCoupon").size();
        detail.findViewById(R.id.collect_icon).performClick();
        // The toast is already shown right after the click, before any request could answer.
        assertEquals("加载信息失败", toast());
        waitFor("no request running", () -> !ProductDetailTest.loading(detail));
        assertEquals(collects, backend.received("appAddMyCoupon").size());
    }
}
