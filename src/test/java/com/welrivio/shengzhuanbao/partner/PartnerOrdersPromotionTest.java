/*
 * Robolectric tests that drive the rebate orders, my promotion, promotion poster and common
 * questions screens against the local test backend, then check both what each screen shows and the
 * parameters the backend recorded for its requests. A test first sets up server state through the
 * shared helpers (logging in, submitting orders, binding an invite), opens a screen by its route
 * through `navigate`, and waits for the list adapter or toast it expects. Request checks read
 * `backend.received`, through `last` for the newest call or by counting calls before and after an
 * action. Dialogs and delayed messages only appear once the main looper runs, which is why `shown`
 * idles it and `waitWithClock` moves its clock on.
 */
package com.welrivio.shengzhuanbao.partner;

import static com.welrivio.shengzhuanbao.partner.PartnerCashTest.post;
import static com.welrivio.shengzhuanbao.partner.PartnerCashTest.submitOrder;
import static com.welrivio.shengzhuanbao.partner.PartnerCashTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welrivio.shengzhuanbao.AppTestBase;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.CommonQuestionActivity;
import com.welrivio.shengzhuanbao.activity.MyPromotionActivity;
import com.welrivio.shengzhuanbao.activity.PromotionPageActivity;
import com.welrivio.shengzhuanbao.activity.RebateOrdersActivity;
import com.welrivio.shengzhuanbao.adapter.RebateOrderAdapter;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.data.RebateOrder;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;
import com.welrivio.shengzhuanbao.util.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** J27 rebate orders, J28 my promotion, J29 promotion poster, J30 common questions. */
public class PartnerOrdersPromotionTest extends AppTestBase {

    @Test
    public void rebateOrdersListEachTabAndASubmittedNumberReloadsTheList() {
        // Logging in makes this account's session the one the screen uses, and `submitOrder`
        // places one order under that session; the failed tab is later expected to list it.
        String token = login("13800060101");
        submitOrder(token, "A00000000060101X");
        RebateOrdersActivity orders = launch(navigate("/app/RebateOrdersActivity"));
        ListView list = orders.findViewById(R.id.rebate_order_listview);
        // The default tab is expected to be empty even after the submitted order, so only the
        // failed tab shows it.
        waitFor("rebated tab", () -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());

        // `shown` idles the looper before looking up the field, so the number dialog is attached
        // before its views are searched.
        orders.findViewById(R.id.commit_order_number).performClick();
        EditText number = shown(R.id.order_number_et);
        // Confirming with an empty field gives the "please input" toast and no request.
        shown(R.id.commit_ordr_number_confirm).performClick();
        assertEquals(orders.getString(R.string.please_input_order_number), toast());
        // The 15-digit number is rejected as invalid, while the 16-digit number below is accepted
        // and sent.
        number.setText("123456789012345");
        shown(R.id.commit_ordr_number_confirm).performClick();
        assertEquals(orders.getString(R.string.unvalidate_order_number), toast());
        number.setText("1234567890601011");
        shown(R.id.commit_ordr_number_confirm).performClick();
        // Once the number is accepted, the list reloads with exactly one row, and the
        // `tradeidVerify` request carried the typed number as `tradeId`.
        waitFor("list reloaded", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("1234567890601011", last("tradeidVerify").get("tradeId"));
        assertTrue(visibleTexts(row(list)).contains("订单编号: 1234567890601011"));

        ((RadioButton) orders.findViewById(R.id.failed_rebate_orders)).setChecked(true);
        // The wait also checks that the newest `rebateOrders` request asked for type "4", so the
        // count is not read from the adapter still showing the previous tab.
        waitFor("failed tab", () -> "4".equals(last("rebateOrders").get("type")) && list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(visibleTexts(row(list)).contains("订单编号: A00000000060101X"));
    }

    @Test
    public void aRecycledOrderRowShowsOnlyItsOwnState() {
        // Both rows point at the backend's poster image, so the row's image views have something
        // to load.
        String image = "//127.0.0.1:" + backend.port() + "/img/poster.png";
        // Two orders: the first (status "13") shows the "已失效: 3.20" label, and the second (status
        // "12") is expected to show neither that label nor a status image.
        String json = "{\"code\":\"1\",\"withoutOrderlist\":["
                + "{\"tradeId\":\"1\",\"status\":\"13\",\"rebateFee\":\"3.20\",\"orderType\":\"淘宝\",\"itemTitle\":\"a\",\"itemImg\":\"" + image + "\"},"
                + "{\"tradeId\":\"2\",\"status\":\"12\",\"rebateFee\":\"1.50\",\"orderType\":\"淘宝\",\"itemTitle\":\"b\",\"itemImg\":\"" + image + "\"}]}";
        RebateOrderAdapter adapter = new RebateOrderAdapter(RuntimeEnvironment.getApplication(),
                new Gson().fromJson(json, RebateOrder.class).getRebateOrderList());
        // Building row 0 without a convertView and then rebinding that same view to row 1 copies
        // how a ListView recycles rows, so any label or image left over from row 0 would fail the
        // asserts.
        android.view.View row = adapter.getView(0, null, null);
        assertTrue(visibleTexts(row).contains("已失效: 3.20"));
        adapter.getView(1, row, null);
        assertFalse(visibleTexts(row).toString(), visibleTexts(row).contains("已失效: 3.20"));
        assertNull(((ImageView) row.findViewById(R.id.status)).getDrawable());
    }

    @Test
    public void ordersAndPromotionShowAFailureWhenTheServerAnswersAPage() throws Exception {
        // With the backend answering HTML instead of JSON, each screen must fall back to its own
        // failure toast: `load_info_failed` for orders, `load_info_error` for promotion.
        serveHtmlPage();
        RebateOrdersActivity orders = launch(new Intent(RuntimeEnvironment.getApplication(), RebateOrdersActivity.class));
        waitFor("orders failure", () -> orders.getString(R.string.load_info_failed).equals(toast()));
        MyPromotionActivity promotion = launch(new Intent(RuntimeEnvironment.getApplication(), MyPromotionActivity.class));
        waitFor("promotion failure", () -> promotion.getString(R.string.load_info_error).equals(toast()));
    }

    @Test
    public void myPromotionShowsInviteesAndTheirEarnings() {
        // The invite code is read from what the inviter's login stored, before the friend's login
        // replaces the session.
        String inviterToken = login("13800060201");
        String inviteCode = User.getInviteCode(RuntimeEnvironment.getApplication());
        String friend = login("13800060202");
        JsonObject bind = new JsonObject();
        bind.addProperty("accessToken", friend);
        bind.addProperty("code", inviteCode);
        // The friend's token and the inviter's code bind the friend as an invitee. The friend's
        // order then gives the inviter one invitee with activity to show.
        OkHttpClientManager.getInstance().doPostHttpRequestbyJson(Const.URLS.API_HOST + "inviteBingding", bind);
        submitOrder(friend, "1000000000602021");
        // Logging back in as the inviter makes the screen load the inviter's data instead of the
        // friend's.
        login("13800060201");

        MyPromotionActivity promotion = launch(navigate("/app/MyPromotionActivity"));
        ListView list = promotion.findViewById(R.id.promotion_list_view);
        waitFor("promotion", () -> list.getAdapter() != null);
        // The expected total amount is fetched from the same `myExtension` call rather than fixed
        // in the test, so only the formatting ("元" appended to the double) is checked.
        JsonObject extension = post("myExtension", inviterToken);
        // The invitee count is shown as a double, so one invitee reads "1.0人".
        assertEquals("1.0人", text(promotion, R.id.total_promote_count));
        assertEquals(extension.get("totalExtensionAmount").getAsDouble() + "元", text(promotion, R.id.total_promote_profit));
        List<String> row = visibleTexts(row(list));
        // The invitee row shows the friend's phone masked as 138****0202, plus a "1".
        assertTrue(row.toString(), row.contains("138****0202") && row.contains("1"));
    }

    @Test
    public void posterShowsAndIsSharedOrSaved() {
        // Counting first makes the check relative: opening the screen must add exactly one
        // `tuiGuangPoster` request.
        int asked = backend.received("tuiGuangPoster").size();
        PromotionPageActivity poster = launch(navigate("/app/PromotionPageActivity"));
        // The share button only appears after the screen's delayed messages run, which needs the
        // looper clock moved on and not just idled.
        waitWithClock("share button", () -> poster.findViewById(R.id.btn_promote).isShown());
        assertEquals(asked + 1, backend.received("tuiGuangPoster").size());

        poster.findViewById(R.id.btn_promote).performClick();
        assertTrue(screenTexts().contains("朋友圈"));
        shown(R.id.plat_weichat_social).performClick();
        waitFor("shared", () -> poster.getString(R.string.share_success).equals(toast()));
        // `getLastShare` gives the share just performed. The media URL is the backend's poster
        // image with "http:" in front.
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.getPlatform());
        assertEquals("边省边赚，惊喜不断", share.getText());
        assertEquals("http://127.0.0.1:" + backend.port() + "/img/poster.png", share.getMedia().getUrl());

        poster.findViewById(R.id.btn_promote).performClick();
        shown(R.id.plat_save_to_local).performClick();
        // The wait accepts either outcome so that a failed save ends the wait at once, and the
        // assert below then reports it.
        waitWithClock("saved", () -> poster.getString(R.string.save_success).equals(toast())
                || poster.getString(R.string.save_failed).equals(toast()));
        assertEquals(poster.getString(R.string.save_success), toast());
    }

    @Test
    public void commonQuestionsShowAndServiceOpensTheQrDialog() {
        CommonQuestionActivity questions = launch(navigate("/app/CommonQuestionActivity"));
        List<String> texts = visibleTexts(questions.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(questions.getString(R.string.what_is_partner))
                && texts.contains(questions.getString(R.string.cash_success_instruction)));
        // Counting first checks that the service button sends exactly one `customGet` request
        // before the QR dialog shows.
        int asked = backend.received("customGet").size();
        questions.findViewById(R.id.custom_service).performClick();
        waitFor("QR dialog", () -> screenTexts().contains("长按保存二维码，微信扫码添加客服"));
        assertEquals(asked + 1, backend.received("customGet").size());
    }

    /** Navigates by route as the app's screens do and returns the intent started. */
    private static Intent navigate(String path) {
        // The route is resolved and started on the application context. The started intent is
        // returned so the caller can launch the screen with the extras the route added.
        ARouter.getInstance().build(path).navigation(RuntimeEnvironment.getApplication());
        return nextStarted(path);
    }

    /** Waits as waitFor does, moving the clock on for the screen's delayed messages. */
    private static void waitWithClock(String what, java.util.function.BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each poll moves the main looper's clock on by 100 ms before checking, so messages
            // posted with a delay get delivered between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /**
     * Returns the parameters of the newest recorded request to `path`; with none recorded,
     * `get(-1)` throws `IndexOutOfBoundsException`.
     */
    private static Map<String, String> last(String path) {
        List<Map<String, String>> calls = backend.received(path);
        return calls.get(calls.size() - 1);
    }

    private static android.view.View row(ListView list) {
        // Builds the first row afresh with the list as parent, so its texts can be read without
        // laying the list out.
        return list.getAdapter().getView(0, null, list);
    }

    /** The view with this id in the newest window, once the pending dialog or popup is shown. */
    private static <T extends android.view.View> T shown(int id) {
        // Running pending main-thread work first lets a dialog or popup shown through posted
        // messages attach its window before `shownView` searches.
        shadowOf(Looper.getMainLooper()).idle();
        return shownView(id);
    }
}
