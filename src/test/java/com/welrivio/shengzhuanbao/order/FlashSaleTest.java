/*
 * Checks the flash-sale list and detail screens under Robolectric by driving them as a user would.
 * Each test seeds server state through the call and addAddress helpers and opens a screen through
 * ARouter. It launches the intent that nextStarted hands back, waits for the asynchronous load,
 * then checks the rendered rows, toasts, started intents and the requests the backend recorded.
 * Started intents are read back in the order they were started, so each nextStarted must match the
 * screen the previous step opened. Each test logs in with its own phone number, and recorded
 * requests are filtered by that token.
 */
package com.welrivio.shengzhuanbao.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.AddAdressActivity;
import com.welrivio.shengzhuanbao.activity.ConfirmOrderActivity;
import com.welrivio.shengzhuanbao.activity.ProactProductActivity;
import com.welrivio.shengzhuanbao.activity.ProactProductDetailActivity;
import com.welrivio.shengzhuanbao.data.TTwqProductsList;
import com.welrivio.shengzhuanbao.util.InterceptCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** J17 flash-sale list, J18 flash-sale detail. */
public class FlashSaleTest extends OrderTestBase {

    @Test
    public void listOpensDetailUnlessSoldOutAndShowsHelp() {
        // Server state is seeded directly, first an address and then an order for product 3,
        // before the list screen exists.
        String token = login("13800050001");
        addAddress(token, "李四", "1");
        call("placingOrder", token, "productId", "3", "orderNum", "1", "name", "李四", "phone", "13912345678",
                "address", "文三路1号");
        // Routing through ARouter with an InterceptCallback starts the list the way the app does;
        // the resulting intent is taken with nextStarted and launched.
        ARouter.getInstance().build("/app/ProactProductActivity").withString("themeId", "1")
                .navigation(RuntimeEnvironment.getApplication(), new InterceptCallback());
        ProactProductActivity activity = launch(nextStarted("flash-sale list"));
        ListView list = activity.findViewById(R.id.product_list);
        // The test treats a non-null adapter as the sign that the product answer has been
        // rendered.
        waitFor("products", () -> list.getAdapter() != null);
        // Only the newest themeProactList request is checked, and it must carry the themeId given
        // to the route.
        List<Map<String, String>> loads = backend.received("themeProactList");
        assertEquals("1", loads.get(loads.size() - 1).get("themeId"));
        // row builds a fresh view from the adapter, so these texts come from the adapter's data
        // rather than from views on screen.
        assertTrue(visibleTexts(row(list, 0)).containsAll(Arrays.asList("疯抢中", "￥19.90", "仅限50件")));
        assertTrue(visibleTexts(row(list, 1)).contains("即将开始"));
        assertTrue(visibleTexts(row(list, 2)).contains("已抢完"));

        // The sold-out row may only toast; if it started a screen, the next nextStarted would
        // return that intent and the detail class check below would fail.
        list.performItemClick(row(list, 2), 2, 2);
        assertEquals(string(R.string.product_proact_out), toast());
        list.performItemClick(row(list, 0), 0, 0);
        Intent detail = nextStarted("detail");
        assertEquals(ProactProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A missing extra reads as the default 0, so this also proves the id was passed.
        assertEquals(1, detail.getIntExtra("productId", 0));

        // The help dialog lives in its own window, so it is looked up with inWindows rather than
        // in the activity's view tree; closing is confirmed when no shown window holds the button.
        activity.findViewById(R.id.right_title).performClick();
        waitFor("help", () -> inWindows(R.id.i_know) != null);
        inWindows(R.id.i_know).performClick();
        waitFor("help closed", () -> inWindows(R.id.i_know) == null);
    }

    @Test
    public void notStartedCountsDownAndReserves() throws Exception {
        String token = login("13800050002");
        ProactProductDetailActivity detail = openDetail(2);
        TextView button = detail.findViewById(R.id.btn_info);
        assertEquals("预约抢购", button.getText().toString());
        // The pattern only accepts a countdown under one hour, so product 2's start time as served
        // must fall within the next hour.
        assertTrue(((TextView) detail.findViewById(R.id.remian_time)).getText().toString().matches("00:[0-5]\\d:[0-5]\\d"));

        button.performClick();
        waitFor("reservation message", () -> inWindows(R.id.error_info) != null);
        Map<String, String> sent = backend.received("androidOrderPush").stream()
                .filter(call -> token.equals(call.get("accessToken"))).findFirst().get();
        assertEquals("2", sent.get("id"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        // The product is read with an empty token to get the sale start the screen worked from.
        String qgTime = call("proactItemGet", "", "productId", "2").getAsJsonObject("tTwqProducts").get("qgTime").getAsString();
        // The push time must be exactly three minutes before the sale start; for example a qgTime
        // of 12:00:00 must give a pushTime of 11:57:00. Both strings are parsed with the same
        // pattern and zone, so the offset is compared in milliseconds.
        assertEquals(format.parse(qgTime).getTime() - 3 * 60 * 1000, format.parse(sent.get("pushTime")).getTime());
        assertTrue(((TextView) inWindows(R.id.error_info)).getText().toString().startsWith("预约成功"));
    }

    @Test
    public void saleDaysAwayCountsDownItsDaysAndTheCountdownStopsWithTheScreen() throws Exception {
        login("13800050004");
        JsonObject answer = call("proactItemGet", "", "productId", "2");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        long start = format.parse(answer.getAsJsonObject("tTwqProducts").get("qgTime").getAsString()).getTime();
        // Each triple is hours, minutes and seconds left before the start. Hours above 24 stay as
        // hours, so 51:04:05 is expected rather than a day count.
        for (long[] left : new long[][] {{24, 0, 0}, {51, 4, 5}}) {
            // Only nowTime is changed, so the countdown follows the served time and not the device
            // clock. For {51, 4, 5} the offset is ((51*60+4)*60+5)*1000 = 183,845,000 ms before
            // the start.
            answer.addProperty("nowTime", format.format(new Date(start - ((left[0] * 60 + left[1]) * 60 + left[2]) * 1000)));
            serve(answer.toString());
            ARouter.getInstance().build("/app/ProactProductDetailActivity").withInt("productId", 2)
                    .navigation(RuntimeEnvironment.getApplication(), new InterceptCallback());
            // A controller is kept so the screen can be destroyed later in the loop.
            ActivityController<ProactProductDetailActivity> controller =
                    Robolectric.buildActivity(ProactProductDetailActivity.class, nextStarted("flash-sale detail")).setup();
            TextView remaining = controller.get().findViewById(R.id.remian_time);
            waitFor("countdown shown", () -> remaining.getText().length() > 0);
            String shown = String.format(Locale.ROOT, "%02d:%02d:%02d", left[0], left[1], left[2]);
            assertEquals(shown, remaining.getText().toString());
            assertEquals("预约抢购", ((TextView) controller.get().findViewById(R.id.btn_info)).getText().toString());

            // After destroy, three seconds of main-looper time must leave the text unchanged,
            // which shows the countdown stops ticking with the screen.
            controller.destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(shown, remaining.getText().toString());
        }
    }

    @Test
    public void listAnsweredWithAPageOfHtmlSaysItFailedAndCloses() throws Exception {
        // The next answer is an HTML page instead of JSON; the list must report the failure with a
        // toast and finish itself.
        serveHtmlPage();
        ARouter.getInstance().build("/app/ProactProductActivity").withString("themeId", "1")
                .navigation(RuntimeEnvironment.getApplication(), new InterceptCallback());
        ProactProductActivity activity = launch(nextStarted("flash-sale list"));
        waitFor("failure shown", () -> string(R.string.load_info_failed).equals(toast()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheListWhileItLoadsLetsItsAnswerGoUnseen() {
        ARouter.getInstance().build("/app/ProactProductActivity").withString("themeId", "1")
                .navigation(RuntimeEnvironment.getApplication(), new InterceptCallback());
        Intent list = nextStarted("flash-sale list");
        List<Runnable> requests = new ArrayList<>();
        // AsyncTask work is collected instead of run, so the request can be answered only after
        // the screen is gone.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        Robolectric.buildActivity(ProactProductActivity.class, list).setup().destroy();
        // Setup queues exactly one request, the product load.
        assertEquals(1, requests.size());
        requests.forEach(Runnable::run);
        // Idling delivers the late answer's main-thread part to the destroyed screen; nothing is
        // asserted, so any exception thrown there is what fails the test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buyingAsksForAnAddressFirstThenOpensTheOrder() {
        String token = login("13800050003");
        ProactProductDetailActivity detail = openDetail(1);
        // Product 1 is already on sale, unlike product 2 in the tests above.
        assertEquals("立即抢购", ((TextView) detail.findViewById(R.id.btn_info)).getText().toString());
        detail.findViewById(R.id.btn_info).performClick();
        Intent add = nextStarted("add address");
        assertEquals(AddAdressActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("请先添加收货地址", toast());

        addAddress(token, "王五", "0");
        // The address exists on the server before the result is delivered, so the detail's next
        // step finds it and opens the order.
        shadowOf(detail).receiveResult(add, Activity.RESULT_OK, new Intent());
        Intent order = nextStarted("confirm order");
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getBooleanExtra("isProact", false));
        assertTrue(order.getStringExtra("data").contains("王五"));
        assertEquals(1, ((TTwqProductsList) order.getSerializableExtra("item")).getId());
        // Exactly one isRelationPhone request with this token is recorded across the first tap and
        // the returned result.
        assertEquals(1, backend.received("isRelationPhone").stream().filter(c -> token.equals(c.get("accessToken"))).count());
    }
}
