/*
 * Drives confirm-order, repay from my orders and the pay-success page through Robolectric against
 * the recording backend. confirmOrderFromDetail yields a confirm screen for one product with the
 * user's address; a commit places the order with placingOrder and then pays it with orderPay.
 * Payment answers unpaid unless the test swaps the activity's payment runnable, so most tests
 * check that an unpaid order is kept for paying again. Later commits call only orderPay, and the
 * countdown in the tips ends the order. Requests are counted per login token because the backend
 * is shared.
 */
package com.welrivio.shengzhuanbao.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.ConfirmOrderActivity;
import com.welrivio.shengzhuanbao.activity.ManageAddressActivity;
import com.welrivio.shengzhuanbao.activity.MyOrderActivity;
import com.welrivio.shengzhuanbao.activity.PaySuccessActivity;
import com.welrivio.shengzhuanbao.util.InterceptCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J19 confirm order and pay, J20 pay success. */
public class ConfirmOrderTest extends OrderTestBase {

    /**
     * Text of a view on the order screen, read from that activity rather than from the newest
     * window.
     */
    private static String text(ConfirmOrderActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Requests to a path sent with this token, so other tests' orders are not counted.
     */
    private static long calls(String path, String token) {
        return backend.received(path).stream().filter(call -> token.equals(call.get("accessToken"))).count();
    }

    @Test
    public void groupBuyOrderWithChangedAddressIsPlacedAndKeptForPayingAgainWhenUnpaid() {
        String token = login("13800050101");
        ConfirmOrderActivity order = confirmOrderFromDetail(token);
        // The order opens with 張三's address, as set up by confirmOrderFromDetail.
        assertEquals("张三", text(order, R.id.name));
        assertEquals("浙江省杭州市西湖区文三路1号", text(order, R.id.address));
        // A second address added while the screen is open, so the address list shows it as row 1.
        addAddress(token, "李雷", "0");
        order.findViewById(R.id.change_address).performClick();
        Intent pick = nextStarted("addresses");
        ManageAddressActivity manage = launch(pick);
        ListView addresses = manage.findViewById(R.id.address_list);
        waitFor("addresses", () -> addresses.getAdapter() != null);
        addresses.performItemClick(row(addresses, 1), 1, 1);
        // The pick comes back as an activity result and replaces name, phone and address.
        returnResult(order, pick, manage);
        assertEquals("李雷", text(order, R.id.name));
        assertEquals("139****5678", text(order, R.id.phone));
        order.findViewById(R.id.increase_count).performClick();
        assertEquals("2", text(order, R.id.order_count));
        // Two items at ￥19.90 each: 2 × 19.90 = ￥39.80.
        assertEquals("￥39.80", text(order, R.id.orderPriceInfo));

        // Commit places the order and then pays it; the unpaid answer shows order_failed.
        order.findViewById(R.id.commit_proact_order).performClick();
        waitFor("unpaid answer", () -> string(R.string.order_failed).equals(toast()));
        Map<String, String> placed = backend.received("placingOrder").stream()
                .filter(call -> token.equals(call.get("accessToken"))).findFirst().get();
        assertEquals("2", placed.get("orderNum"));
        assertEquals("李雷", placed.get("name"));
        assertEquals("1", placed.get("productId"));
        assertEquals(1, calls("orderPay", token));
        // Once the order is placed, the address can no longer change and the tips show the payment
        // countdown.
        assertEquals(View.GONE, order.findViewById(R.id.change_address).getVisibility());
        assertTrue(text(order, R.id.tips).startsWith("请在"));

        // Paying again reuses the placed order: orderPay runs a second time while placingOrder
        // stays at one.
        order.findViewById(R.id.commit_proact_order).performClick();
        waitFor("second payment", () -> calls("orderPay", token) == 2);
        assertEquals(1, calls("placingOrder", token));
    }

    @Test
    public void countStaysWithinOneAndTheLimit() {
        ConfirmOrderActivity order = confirmOrderFromDetail(login("13800050102"));
        // Decreasing at one leaves one.
        order.findViewById(R.id.decrease_count).performClick();
        assertEquals("1", text(order, R.id.order_count));
        // 49 taps take the count from 1 to 50; one more stays at 50 and shows the limit toast.
        for (int i = 1; i < 50; i++) {
            order.findViewById(R.id.increase_count).performClick();
        }
        assertEquals("50", text(order, R.id.order_count));
        order.findViewById(R.id.increase_count).performClick();
        assertEquals("50", text(order, R.id.order_count));
        assertEquals("限购50件", toast());
    }

    @Test
    public void repayFromMyOrdersCountsDownAndRefusesAnExpiredOrder() {
        String token = login("13800050103");
        addAddress(token, "赵六", "1");
        // The order is placed directly through the backend, as if it had been placed earlier.
        call("placingOrder", token, "productId", "1", "orderNum", "1", "name", "赵六", "phone", "13912345678",
                "province", "浙江省", "city", "杭州市", "place", "西湖区", "address", "文三路1号");
        ARouter.getInstance().build("/app/MyOrderActivity").withBoolean("is_from_main", true)
                .navigation(RuntimeEnvironment.getApplication(), new InterceptCallback());
        MyOrderActivity orders = launch(nextStarted("my orders"));
        ListView list = orders.findViewById(R.id.itemList);
        waitFor("orders", () -> list.getAdapter() != null);
        // restart_pay on the first order opens confirm-order for that order.
        row(list, 0).findViewById(R.id.restart_pay).performClick();
        ConfirmOrderActivity order = launch(nextStarted("repay"));
        // The countdown shows between 10:00 and 19:59 left.
        waitFor("order info", () -> text(order, R.id.tips).matches("请在1\\d:\\d\\d内完成支付"));
        assertEquals("赵六", text(order, R.id.name));
        assertEquals("￥19.90", text(order, R.id.orderPriceInfo));
        // A placed order's count cannot change.
        assertEquals(View.GONE, order.findViewById(R.id.increase_count).getVisibility());

        order.findViewById(R.id.commit_proact_order).performClick();
        waitFor("unpaid answer", () -> string(R.string.order_failed).equals(toast()));
        assertEquals(1, calls("orderPay", token));

        // Sixteen minutes is more than the time left shown above, so the countdown ends and marks
        // the order expired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        assertEquals("订单已超时", text(order, R.id.tips));
        order.findViewById(R.id.commit_proact_order).performClick();
        // An expired order is refused with a toast; idling the looper lets any request run before
        // the counts show that none was sent.
        assertEquals(string(R.string.unvalidate_order_info), toast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls("orderPay", token));
        assertEquals(1, calls("placingOrder", token));
    }

    @Test
    public void paidOrderShowsPaySuccessWithGuessYouLike() throws Exception {
        ConfirmOrderActivity order = confirmOrderFromDetail(login("13800050104"));
        // the payment stand-in answers unpaid; only here a paid answer is given, as Alipay would on a payment
        Field handlerField = ConfirmOrderActivity.class.getDeclaredField("mHandler");
        handlerField.setAccessible(true);
        Handler handler = (Handler) handlerField.get(order);
        Field payField = ConfirmOrderActivity.class.getDeclaredField("payRunnable");
        payField.setAccessible(true);
        // The replacement posts message 2 with resultStatus 9000, after which the activity starts
        // pay success and finishes, as checked below.
        payField.set(order, (Runnable) () -> {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            handler.sendMessage(Message.obtain(handler, 2, result));
        });
        order.findViewById(R.id.commit_proact_order).performClick();
        Intent success = nextStarted("pay success");
        assertTrue(order.isFinishing());

        PaySuccessActivity page = launch(success);
        GridView guess = page.findViewById(R.id.guss_you_like_list);
        // The first page of guesses loads on its own.
        waitFor("guess you like", () -> guess.getAdapter().getCount() > 0);
        int firstPage = guess.getAdapter().getCount();
        ScrollView scroll = page.findViewById(R.id.scrollView);
        // Scrolls to the very bottom: content height minus the view's height.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getHeight());
        long now = SystemClock.uptimeMillis();
        // A move and then an up at the bottom ask for the next page, and the last load carries
        // offset 2.
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, 0, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor("more guesses", () -> guess.getAdapter().getCount() > firstPage);
        List<Map<String, String>> loads = backend.received("gussYourLike");
        assertEquals("2", loads.get(loads.size() - 1).get("offset"));

        page.findViewById(R.id.see_orders).performClick();
        assertEquals(MyOrderActivity.class.getName(), nextStarted("my orders").getComponent().getClassName());
        page.findViewById(R.id.go_back_home).performClick();
        // Going home broadcasts finish_all_activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "finish_all_activity".equals(intent.getAction())));
    }
}
