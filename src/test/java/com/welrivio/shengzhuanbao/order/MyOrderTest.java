/*
 * Checks the my-orders list and the logistics screen. placeOrders gives a fresh user two orders
 * directly on the server. Each test then opens a screen through ARouter, waits for its load, and
 * checks the rows, the intents that row buttons start and the toasts. Because row rebuilds a view
 * from the adapter each time, assertions made after a reload read the reloaded data.
 */
package com.welrivio.shengzhuanbao.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.ConfirmOrderActivity;
import com.welrivio.shengzhuanbao.activity.MyOrderActivity;
import com.welrivio.shengzhuanbao.activity.ProductTransportInfoActivity;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J21 my orders, J22 logistics. */
public class MyOrderTest extends OrderTestBase {

    /** A flash-sale order left unpaid, then a claimed prize: the user's two orders. */
    private static void placeOrders(String token) {
        call("placingOrder", token, "productId", "1", "orderNum", "1", "name", "钱七", "phone", "13912345678",
                "address", "文三路1号");
        // The test below expects this claimed prize, placed second, in row 0 and the unpaid
        // flash-sale order in row 1.
        call("confirmationOfOrder", token, "mycode", "20190101", "rewards_info", "", "name", "钱七",
                "phone", "13912345678", "address", "文三路1号");
    }

    @Test
    public void refusingTheLoginAnExpiredSessionAsksForClosesTheOrders() {
        login("13800050205");
        // The saved token is replaced with one the server never issued, so the orders load ends in
        // a login request; refusing that login must close the screen.
        User.setAccessToken(RuntimeEnvironment.getApplication(), "expired-token");
        ARouter.getInstance().build("/app/MyOrderActivity").navigation(RuntimeEnvironment.getApplication(), new InterceptCallback());
        MyOrderActivity orders = launch(nextStarted("my orders"));
        refuseTheLogin(orders);
        assertTrue(orders.isFinishing());
    }

    @Test
    public void ordersShowTheirStatesAndTheirActions() {
        String token = login("13800050201");
        placeOrders(token);
        ARouter.getInstance().build("/app/MyOrderActivity").withBoolean("is_from_main", true)
                .navigation(RuntimeEnvironment.getApplication(), new InterceptCallback());
        MyOrderActivity orders = launch(nextStarted("my orders"));
        ListView list = orders.findViewById(R.id.itemList);
        waitFor("orders", () -> list.getAdapter() != null);
        // A fresh user sees exactly the two orders placeOrders created.
        assertEquals(2, list.getAdapter().getCount());
        List<String> prize = visibleTexts(row(list, 0));
        assertTrue(prize.contains("新人礼：收纳袋一个") && prize.contains("待发货"));
        assertTrue(visibleTexts(row(list, 1)).contains("未支付"));

        // The unpaid row's pay button reopens the order screen with isRepay set.
        row(list, 1).findViewById(R.id.restart_pay).performClick();
        Intent repay = nextStarted("repay");
        assertEquals(ConfirmOrderActivity.class.getName(), repay.getComponent().getClassName());
        assertTrue(repay.getBooleanExtra("isRepay", false));

        row(list, 0).findViewById(R.id.remind_send_product).performClick();
        // Reminding makes the list reload, and the prize row then reads as shipped. The toast and
        // the logistics button are checked only after that reload.
        waitFor("reminded and reloaded", () -> visibleTexts(row(list, 0)).contains("已发货"));
        assertEquals(string(R.string.have_remind), toast());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.see_logistics).getVisibility());
        row(list, 0).findViewById(R.id.see_logistics).performClick();
        Intent logistics = nextStarted("logistics");
        assertEquals(ProductTransportInfoActivity.class.getName(), logistics.getComponent().getClassName());
        // The logistics number passed on is checked only by its prefix.
        assertTrue(logistics.getStringExtra("wx_id").startsWith("SD"));
    }

    @Test
    public void ordersShowAFailureWhenTheServerAnswersAPage() throws Exception {
        serveHtmlPage();
        launch(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
        // This failure is checked as text on the screen, not as a toast.
        waitFor("failure shown", () -> screenTexts().contains(string(R.string.load_info_error)));
    }

    @Test
    public void logisticsShowsTheTimelineAndCopiesTheNumber() {
        String token = login("13800050202");
        placeOrders(token);
        // Setup finds the prize order's id, reminds shipment for it, then reads the list again to
        // get the wxId the reminder produced.
        String prizeId = call("getLogisticsList", token).getAsJsonArray("tCpaRewarduserList").get(0).getAsJsonObject().get("id").getAsString();
        call("reminderShipment", token, "id", prizeId);
        String number = call("getLogisticsList", token).getAsJsonArray("tCpaRewarduserList").get(0).getAsJsonObject().get("wxId").getAsString();
        ARouter.getInstance().build("/app/ProductTransportInfoActivity").withString("wx_id", number)
                .navigation(RuntimeEnvironment.getApplication(), new InterceptCallback());
        ProductTransportInfoActivity activity = launch(nextStarted("logistics"));
        ListView steps = activity.findViewById(R.id.list);
        waitFor("timeline", () -> steps.getAdapter() != null);
        assertEquals("顺达快递", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("物流单号 ：" + number, ((TextView) activity.findViewById(R.id.exp_number)).getText().toString());
        // Row 0 of the timeline is the first step, showing that the seller has shipped.
        assertTrue(visibleTexts(row(steps, 0)).contains("卖家已发货，包裹等待揽收"));

        activity.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must put exactly the logistics number on the clipboard.
        assertEquals(number, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(string(R.string.copy_success), toast());
    }
}
