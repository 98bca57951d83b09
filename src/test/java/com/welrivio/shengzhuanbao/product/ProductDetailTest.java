/*
 * Robolectric tests for the product detail screen, opened by route with an `InnerNavigation` that
 * holds a detail URL and a `BackValue` whose type picks the normal or new-user page. `open` starts
 * a page and then blocks in `waitForLoaded` until the page has posted its visit (`appAddMyView`)
 * and its `CustomProgressDialog` is no longer showing; `loading` finds that dialog by unwrapping
 * each shown dialog's context back to the screen. The tests check the loaded fields and the
 * backend request parameters, the coupon and collect buttons, the share dialog's share, copy and
 * save actions, and the similar items and more menu. Further cases cover the service QR dialog,
 * the login then authorisation steps before the coupon, and pages whose requests get HTML back.
 * The static helpers, `last` among them, are also used by the comments tests.
 */
package com.welrivio.shengzhuanbao.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welrivio.shengzhuanbao.AppTestBase;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.LoginActivity;
import com.welrivio.shengzhuanbao.activity.NewProductDetailActivity;
import com.welrivio.shengzhuanbao.activity.ProductCommentActivity;
import com.welrivio.shengzhuanbao.activity.WebActivity;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.data.GussYouLike;
import com.welrivio.shengzhuanbao.data.InnerNavigation;
import com.welrivio.shengzhuanbao.data.OutNavigation;
import com.welrivio.shengzhuanbao.event.EventBottomBarCheckType;
import com.welrivio.shengzhuanbao.inter.ImageDownLoadCallBack;
import com.welrivio.shengzhuanbao.service.DownLoadImageService;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;
import com.welrivio.shengzhuanbao.view.CustomProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** J13 product detail (NewProductDetailActivity), with J30's service QR and J36's image saving as the detail page uses them. */
public class ProductDetailTest extends AppTestBase {

    @Test
    public void productDetailShowsTheProductTakesTheCouponAndCollects() {
        // Authorising before opening lets the coupon click go straight to the coupon page. Without
        // it, the click leads to login and then authorisation, as in
        // `couponAsksForLoginThenTaobaoAuthorisationThenOpens`.
        authorize(login("13800040001"));
        NewProductDetailActivity detail = open("1001", "11", 0);
        Map<String, String> load = last("singleItemGet");
        assertEquals("1001", load.get("item_id"));
        // "16" is the `from` value `start` always puts in the URL, and `is_new` "0" follows from
        // page type 0.
        assertEquals("16", load.get("from"));
        assertEquals("0", load.get("is_new"));
        assertEquals("1001", last("appAddMyView").get("item_id"));
        assertEquals("夏季碎花连衣裙", text(detail, R.id.product_name));
        assertEquals("券后￥99.00", text(detail, R.id.new_price));
        TextView oldPrice = detail.findViewById(R.id.old_price);
        assertEquals("原价￥129.00", oldPrice.getText().toString());
        // The old price is drawn struck through, which shows as the paint's strike-through flag.
        assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("20元优惠券", text(detail, R.id.profit_amount));
        assertTrue(text(detail, R.id.validate_time).matches("使用期限: \\d{4}\\.\\d\\d\\.\\d\\d - \\d{4}\\.\\d\\d\\.\\d\\d"));
        assertEquals("自购省 ¥ 15.8", text(detail, R.id.buy_btn_text));
        // The banner's first child is its ViewPager, whose adapter holds one page per product
        // image (three here).
        assertEquals(3, ((ViewPager) ((ViewGroup) detail.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        // Detail pictures are added to the layout after the page counts as loaded, so the test
        // waits for all three.
        waitFor("detail pictures", () -> ((ViewGroup) detail.findViewById(R.id.detail_pic_layout)).getChildCount() == 3);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.same_recommend_layout).getVisibility());

        detail.findViewById(R.id.take_ticket_layout).performClick();
        Intent coupon = nextStarted("coupon page");
        assertEquals(WebActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals(serverBase() + "/preapp/coupon.html?item_id=1001", coupon.getStringExtra("url"));

        // Each click toggles collecting. The icon's background resource shows the state,
        // collecting posts `appAddMyCoupon` with the title, and uncollecting posts
        // `cancelMyCoupon` with the item id.
        detail.findViewById(R.id.collect_icon).performClick();
        waitFor("collected", () -> "已收藏".equals(text(detail, R.id.collect_text)));
        assertEquals(R.mipmap.collected, shadowOf(detail.findViewById(R.id.collect_icon).getBackground()).getCreatedFromResId());
        assertEquals("夏季碎花连衣裙", last("appAddMyCoupon").get("title"));
        detail.findViewById(R.id.collect_icon).performClick();
        waitFor("uncollected", () -> "收藏".equals(text(detail, R.id.collect_text)));
        assertEquals(R.mipmap.uncollect, shadowOf(detail.findViewById(R.id.collect_icon).getBackground()).getCreatedFromResId());
        assertEquals("1001", last("cancelMyCoupon").get("item_id"));
    }

    @Test
    public void shareDialogSharesCopiesTheCodeAndSavesTheImage() throws Exception {
        login("13800040002");
        NewProductDetailActivity detail = open("1003", "21", 0);

        // The share dialog is opened again before each action; each time, `openShareDialog` hands
        // back the root view of the dialog now shown.
        openShareDialog(detail).findViewById(R.id.plat_weichat_social).performClick();
        waitFor("shared", () -> "分享成功".equals(toast()));
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.getPlatform());
        assertTrue(share.getText().startsWith("每日坚果礼盒30袋\n原价89.00元，券后59.00元"));

        // Copying opens a dialog with a code between two "￥" signs. Its copy button puts the
        // title, both prices and that code on the clipboard, one per line.
        openShareDialog(detail).findViewById(R.id.copy_tkl).performClick();
        waitFor("code dialog", () -> shownView(R.id.copy_succss) != null);
        String code = ((TextView) shownView(R.id.taokl)).getText().toString();
        assertTrue(code.matches("￥\\w+￥"));
        shownView(R.id.copy_succss).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("每日坚果礼盒30袋\n【在售价】: 89.00\n【券后价】: 59.00\n" + code, clipboard.getText().toString());

        // Saved images go to a folder under the public Pictures directory. Files there are counted
        // first so the check holds whether or not earlier saves left files behind.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "新建文件夹");
        int files = folder.exists() ? folder.listFiles().length : 0;
        openShareDialog(detail).findViewById(R.id.plat_save_to_local).performClick();
        // The image is saved on a background thread that reports back through the main looper, so
        // each poll moves the clock on 100 ms before reading the toast.
        waitFor("image saved", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "图片已保存到相册".equals(toast());
        });
        File[] saved = folder.listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(files + 1, saved.length);
        // `File` sorts by path name, so the last entry is the highest-named `.jpg`.
        java.util.Arrays.sort(saved);
        byte[] bytes = Files.readAllBytes(saved[saved.length - 1].toPath());
        // A JPEG starts with the bytes FF D8, which shows the saved file really is a JPEG.
        assertTrue((bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8);
    }

    @Test
    public void savingAMissingImageTellsTheCallerItFailed() {
        // Index 0 records success and index 1 failure. An array lets the callback, run on the
        // download thread, set flags that the test thread reads.
        boolean[] outcome = new boolean[2];
        // The service is run on its own thread, as a plain Runnable, with a URL expected to fail,
        // so only `onDownLoadFailed` should be called.
        new Thread(new DownLoadImageService(RuntimeEnvironment.getApplication(), serverBase() + "/nothing.png", new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(Bitmap bitmap) {
                outcome[0] = true;
            }

            @Override
            public void onDownLoadFailed() {
                outcome[1] = true;
            }
        })).start();
        waitFor("failure told", () -> outcome[1]);
        assertFalse(outcome[0]);
    }

    @Test
    public void newUserPageOpensCommentsHistorySimilarItemsAndTheMoreMenu() {
        login("13800040003");
        // Type 1 opens the new-user page: the request carries `is_new` "1", the price reads 0.00
        // and the new-user layout is visible.
        NewProductDetailActivity detail = open("1005", "31", 1);
        assertEquals("1", last("singleItemGet").get("is_new"));
        assertEquals("券后￥0.00", text(detail, R.id.new_price));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.new_user_layout).getVisibility());

        detail.findViewById(R.id.product_comment).performClick();
        Intent comments = nextStarted("comments");
        assertEquals(ProductCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("1005", comments.getStringExtra("item_id"));

        detail.findViewById(R.id.view_history).performClick();
        Intent history = nextStarted("history");
        assertEquals(WebActivity.class.getName(), history.getComponent().getClassName());
        // History opens the web screen with an `OutNavigation` in the "data" extra, whose title
        // and link are checked.
        assertEquals("浏览记录", ((OutNavigation) history.getSerializableExtra("data")).getTitle());
        assertTrue(((OutNavigation) history.getSerializableExtra("data")).getLink().endsWith("/preapp/history.html"));

        AdapterView<?> similar = detail.findViewById(R.id.same_recommend_list);
        assertEquals("1006", ((GussYouLike) similar.getAdapter().getItem(0)).getItem_id());
        // Visits are counted before the click so that `waitForLoaded` waits for the second page's
        // own visit post, not the first page's.
        int visits = backend.received("appAddMyView").size();
        similar.performItemClick(null, 0, 0);
        NewProductDetailActivity other = launch(nextStarted("similar item"));
        waitForLoaded(other, visits);
        assertEquals("10000毫安充电宝", text(other, R.id.product_name));
        // Opening from the similar-items list sends `from` "7" instead of the "16" used by
        // `start`.
        assertEquals("7", last("singleItemGet").get("from"));

        BottomBarEvents events = new BottomBarEvents();
        // Registered inside try/finally so that a failed assertion does not leave the subscriber
        // on the default bus for later tests.
        EventBus.getDefault().register(events);
        try {
            detail.findViewById(R.id.more).performClick();
            assertEquals(View.VISIBLE, detail.findViewById(R.id.detial_more_info_layout).getVisibility());
            // Choosing the category entry posts one bottom-bar event of type "category" and
            // finishes this page and the similar item's page opened above.
            detail.findViewById(R.id.classification).performClick();
            assertEquals("[category]", events.types.toString());
            assertTrue(detail.isFinishing());
            waitFor("other pages closed", other::isFinishing);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void customServiceShowsTheQrCodeAndCloses() {
        // Opened without logging in; the service QR dialog still loads.
        NewProductDetailActivity detail = open("1007", "31", 1);
        assertEquals("入耳式运动耳机", text(detail, R.id.product_name));
        int asked = backend.received("customGet").size();
        detail.findViewById(R.id.custom_service).performClick();
        // The wait also needs the QR image's drawable, so it waits for the image to load and not
        // just for the dialog to appear.
        waitFor("qr code shown", () -> shownView(R.id.qr_code) != null && ((ImageView) shownView(R.id.qr_code)).getDrawable() != null);
        assertEquals(1, backend.received("customGet").size() - asked);
        shownView(R.id.custom_info_view_delete).performClick();
        waitFor("dialog closed", () -> shownView(R.id.qr_code) == null);
    }

    @Test
    public void couponAsksForLoginThenTaobaoAuthorisationThenOpens() {
        NewProductDetailActivity detail = open("1008", "21", 0);
        assertEquals("牛肉干原味250g", text(detail, R.id.product_name));
        // With no session, the coupon button opens the login screen and marks it with `isApi`
        // true.
        detail.findViewById(R.id.take_ticket).performClick();
        Intent loginPage = nextStarted("login page");
        assertEquals(LoginActivity.class.getName(), loginPage.getComponent().getClassName());
        assertTrue(loginPage.getBooleanExtra("isApi", false));

        String token = login("13800040005");
        // Delivering RESULT_OK as the login screen's result makes the page go on to the
        // authorisation page, whose `state` is the new session's token.
        shadowOf(detail).receiveResult(loginPage, Activity.RESULT_OK, new Intent());
        Intent authPage = nextStarted("Taobao authorisation page");
        assertEquals(serverBase() + "/preapp/taobaoAuth.html?state=" + token, authPage.getStringExtra("url"));

        // Once authorised, the same button opens the coupon page directly.
        authorize(token);
        detail.findViewById(R.id.take_ticket).performClick();
        Intent coupon = nextStarted("coupon page");
        assertEquals(serverBase() + "/preapp/coupon.html?item_id=1008", coupon.getStringExtra("url"));
    }

    @Test
    public void authorisationGoesOnAfterTheLoginItAskedFor() {
        String token = login("13800040006");
        NewProductDetailActivity detail = open("1002", "12", 0);
        // The click is expected to send one more `singleItemGet`; counting first lets the loop
        // below see it arrive.
        int loads = backend.received("singleItemGet").size();
        detail.findViewById(R.id.take_ticket).performClick();
        // Polls real time for up to 15 seconds, yielding the thread, until the click's product
        // request has reached the backend. This loop does not run the main looper, so the app's
        // handling of the answer is still pending when the session is ended below.
        long end = System.currentTimeMillis() + 15000;
        while (backend.received("singleItemGet").size() == loads && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        // the session ends on the server after it answered "authorise first" and before the authorisation is asked
        JsonObject logout = new JsonObject();
        logout.addProperty("accessToken", token);
        OkHttpClientManager.getInstance().doPostHttpRequestbyJson(Const.URLS.LOGOUT, logout);
        // After its session ended, the page asks for login again, and the authorisation page that
        // follows carries the newest token.
        Intent loginPage = nextStarted("login page");
        assertEquals(LoginActivity.class.getName(), loginPage.getComponent().getClassName());

        String newToken = login("13800040006");
        shadowOf(detail).receiveResult(loginPage, Activity.RESULT_OK, new Intent());
        Intent authPage = nextStarted("Taobao authorisation page");
        assertEquals(serverBase() + "/preapp/taobaoAuth.html?state=" + newToken, authPage.getStringExtra("url"));
    }

    @Test
    public void refreshWithoutCouponUrlEndsWithoutRefetching() {
        login("13800040007");
        // Product 9999 is the case with no coupon URL: clicking sends one more product request and
        // then stops without opening any screen.
        NewProductDetailActivity detail = open("9999", "11", 0);
        int loads = backend.received("singleItemGet").size();
        detail.findViewById(R.id.take_ticket).performClick();
        // Both the new request and the closed loading dialog are needed, since the refresh only
        // counts as ended once its answer has been handled.
        waitFor("refresh ended", () -> backend.received("singleItemGet").size() > loads && !loading(detail));
        assertEquals(loads + 1, backend.received("singleItemGet").size());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }

    @Test
    public void pageWhoseRequestsAnswerAPageOfHtmlStaysOpenAndCollectsNothing() throws Exception {
        login("13800040009");
        serveHtmlPage();
        // `start` is used instead of `open`, waiting only for the loading dialog to close.
        NewProductDetailActivity detail = start("1001", "11", 0);
        waitFor("product request answered", () -> !loading(detail));
        // With HTML answers the product name stays empty, and the share click opens no share
        // dialog.
        assertEquals("", text(detail, R.id.product_name));
        detail.findViewById(R.id.share_layout).performClick();
        waitFor("share request answered", () -> !loading(detail));
        assertTrue(shownView(R.id.plat_save_to_local) == null);

        // After `startBackend`, the collect click is still refused at once with "加载信息失败", and no
        // `appAddMyCoupon` request is sent.
        startBackend();
        int collects = backend.received("appAddMyCoupon").size();
        detail.findViewById(R.id.collect_icon).performClick();
        assertEquals("加载信息失败", toast());
        waitFor("no request running", () -> !loading(detail));
        assertEquals(collects, backend.received("appAddMyCoupon").size());
    }

    /**
     * Records the type of each bottom-bar event, in the order it arrives on the bus.
     */
    public static class BottomBarEvents {
        final List<String> types = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBottomBarCheckType event) {
            types.add(event.getType());
        }
    }

    /** Opens a product's detail as the my tab's guess-you-like list does (type 1 = new-user page), once it has loaded. */
    static NewProductDetailActivity open(String productId, String categoryId, int type) {
        // Counting visits before starting lets `waitForLoaded` tell this page's visit post from
        // earlier ones.
        int visits = backend.received("appAddMyView").size();
        NewProductDetailActivity detail = start(productId, categoryId, type);
        waitForLoaded(detail, visits);
        return detail;
    }

    /** Starts a product's detail as the my tab's guess-you-like list does, without waiting for its loading. */
    static NewProductDetailActivity start(String productId, String categoryId, int type) {
        // The URL always carries `user_type` "1" and `from` 16, so product requests from pages
        // opened here carry `from` "16".
        String url = String.format("http://203.0.113.1:7888/preapp/detail.html?product_id=%1$s&category_id=%2$s&user_type=%3$s&from=%4$s&&cat_id=undefined", productId, categoryId, "1", 16);
        InnerNavigation navigation = new InnerNavigation(url, "", false);
        // The second `BackValue` argument is the page type; 1 gives the new-user page.
        navigation.setBackValue(new InnerNavigation.BackValue(0, type));
        ARouter.getInstance().build("/app/NewProductDetailActivity").withSerializable("data", navigation)
                .navigation(RuntimeEnvironment.getApplication(), new InterceptCallback());
        return launch(nextStarted("product detail"));
    }

    /**
     * Waits until the page's loading (product, similar items, then the visit posted) has ended: until then
     * the page takes no other request (one at a time), and what is still loading when a test ends would
     * run on into the next test.
     */
    static void waitForLoaded(NewProductDetailActivity detail, int visits) {
        // The dialog alone can be down between two loading steps, so the visit count is also
        // needed to show that the last step has been reached.
        waitFor("page loaded", () -> backend.received("appAddMyView").size() > visits && !loading(detail));
    }

    /** Whether the screen's own loading dialog (up while one of its requests runs) is showing. */
    static boolean loading(Activity screen) {
        // The dialog's context is unwrapped through `ContextWrapper`s until it is the screen or no
        // wrapper is left. This counts only this screen's dialogs, and `isShowing` skips dialogs
        // that have been dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context != screen && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == screen && dialog instanceof CustomProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Visits the Taobao authorisation page the app opens for this login, as its web screen would. */
    static void authorize(String token) {
        // Requests the authorisation page with the session token as `state`, the same URL the app
        // opens for that login.
        OkHttpClientManager.getInstance().httpGetAsString(serverBase() + "/preapp/taobaoAuth.html?state=" + token);
    }

    static String serverBase() {
        return "http://127.0.0.1:" + backend.port();
    }

    /**
     * Returns the newest recorded request's parameters; `get(-1)` throws
     * `IndexOutOfBoundsException` if none was recorded.
     */
    static Map<String, String> last(String path) {
        List<Map<String, String>> calls = backend.received(path);
        return calls.get(calls.size() - 1);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }


    private static View openShareDialog(NewProductDetailActivity detail) {
        detail.findViewById(R.id.share_layout).performClick();
        // The save option only exists once the dialog is shown. Its root view is the dialog's own
        // root, from which the other options are found.
        waitFor("share dialog", () -> shownView(R.id.plat_save_to_local) != null);
        return shownView(R.id.plat_save_to_local).getRootView();
    }
}
