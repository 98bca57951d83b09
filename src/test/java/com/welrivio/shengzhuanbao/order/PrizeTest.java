/*
 * Checks the prize area end to end. The prize list from cpaRegistReward is passed to the area as a
 * string extra, and a claim is attempted without an address. Once an address is added and the
 * result delivered, the order screen confirms the claim. The area's row is then rebuilt to show
 * the exchanged state, and its records and rules entries are followed.
 */
package com.welrivio.shengzhuanbao.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.AddAdressActivity;
import com.welrivio.shengzhuanbao.activity.ConfirmOrderActivity;
import com.welrivio.shengzhuanbao.activity.MyOrderActivity;
import com.welrivio.shengzhuanbao.activity.TakePrizeAreaActivity;
import com.welrivio.shengzhuanbao.activity.TakePrizeInstructionlActivity;
import com.welrivio.shengzhuanbao.data.TakePrizeItem;
import com.welrivio.shengzhuanbao.util.InterceptCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

/** J31 prize area, its records and rules; the prize claim of J19. */
public class PrizeTest extends OrderTestBase {

    @Test
    public void claimAsksForAnAddressThenConfirmsAndRerendersTheList() {
        String token = login("13800050301");
        // The whole server answer is passed as the data extra; the area renders from it without a
        // load of its own, so the adapter is read at once with no waitFor.
        String prizes = call("cpaRegistReward", token, "code", "20190101").toString();
        ARouter.getInstance().build("/app/TakePrizeAreaActivity").withString("data", prizes)
                .navigation(RuntimeEnvironment.getApplication(), new InterceptCallback());
        TakePrizeAreaActivity area = launch(nextStarted("prize area"));
        ListView list = area.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(visibleTexts(row(list, 1)).containsAll(Arrays.asList("新人礼：收纳袋一个", "￥19.90", "立即领取")));

        // Row 1's status button with no address on file leads to the add-address screen and a
        // toast.
        row(list, 1).findViewById(R.id.status).performClick();
        Intent add = nextStarted("add address");
        assertEquals(AddAdressActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("请先添加收货地址", toast());

        addAddress(token, "周九", "1");
        // The address is added on the server before RESULT_OK arrives, so the area goes on to the
        // order screen carrying the TakePrizeItem.
        shadowOf(area).receiveResult(add, Activity.RESULT_OK, new Intent());
        Intent confirm = nextStarted("confirm order");
        assertEquals("新人礼：收纳袋一个", ((TakePrizeItem) confirm.getSerializableExtra("item")).getItemName());
        ConfirmOrderActivity order = launch(confirm);
        assertEquals("周九", ((TextView) order.findViewById(R.id.name)).getText().toString());
        order.findViewById(R.id.confirm_take_prize).performClick();
        // A successful confirmation finishes the order screen, and the test waits on that.
        waitFor("claimed", order::isFinishing);
        assertEquals(string(R.string.take_prize_success), toast());
        Map<String, String> claim = backend.received("confirmationOfOrder").stream()
                .filter(call -> token.equals(call.get("accessToken"))).findFirst().get();
        assertEquals("20190101", claim.get("mycode"));
        assertEquals("周九", claim.get("name"));

        // After returnResult with the area, the confirm intent and the finished order screen, row
        // 1 rebuilt from the adapter must read as exchanged.
        returnResult(area, confirm, order);
        assertTrue(visibleTexts(row(list, 1)).contains("已兑换"));

        area.findViewById(R.id.right_title).performClick();
        assertEquals(MyOrderActivity.class.getName(), nextStarted("records").getComponent().getClassName());
        area.findViewById(R.id.take_prize_instruction).performClick();
        TakePrizeInstructionlActivity rules = launch(nextStarted("rules"));
        // The rules screen lists exactly seven items.
        assertEquals(7, ((ListView) rules.findViewById(R.id.items)).getAdapter().getCount());
    }
}
