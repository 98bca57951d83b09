/*
 * Checks the partner centre, the withdrawal screen and its receipt, and the withdrawal and
 * earnings record lists. Earnings are created by submitting shop order numbers to tradeidVerify
 * through submitOrder. Expected figures are read back from the server with post and compared with
 * screen text formatted to two decimals. Several tests log the user out with logoutSystemUser so
 * that a screen asks for login. A fresh login is then handed back with receiveResult, and the
 * screen must carry on with what it was doing.
 */
package com.welrivio.shengzhuanbao.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.gson.JsonObject;
import com.welrivio.shengzhuanbao.AppTestBase;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.CashActivity;
import com.welrivio.shengzhuanbao.activity.CashRecordActivity;
import com.welrivio.shengzhuanbao.activity.CashSuccessActivity;
import com.welrivio.shengzhuanbao.activity.GainRecordActivity;
import com.welrivio.shengzhuanbao.activity.MainActivity;
import com.welrivio.shengzhuanbao.activity.PartnerCenterActivity;
import com.welrivio.shengzhuanbao.activity.RebateOrdersActivity;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;
import com.welrivio.shengzhuanbao.util.User;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** J24 partner centre, J25 withdraw and receipt, J26 withdrawal and earnings records. */
public class PartnerCashTest extends AppTestBase {

    @Test
    public void partnerCentreOpensFromMyTabOnceTaobaoIsAuthorisedAndShowsEarnings() throws Exception {
        String token = login("13800060001");
        submitOrder(token, "1000000000600011");
        // The My tab is index 3 of the bottom navigation; the test waits until its profit entry is
        // actually shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(3);
        waitFor("my tab", () -> main.findViewById(R.id.profit_info) != null && main.findViewById(R.id.profit_info).isShown());

        tapPastDoubleClickGuard(main.findViewById(R.id.profit_info));
        waitFor("not authorised answer", () -> "请先完成淘宝授权".equals(toast()));
        // Before authorisation the tap only toasts, and getNextStartedActivity returning null
        // proves no screen was opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        authoriseTaobao(token);
        tapPastDoubleClickGuard(main.findViewById(R.id.profit_info));
        PartnerCenterActivity partner = launch(nextStarted("partner centre"));
        // The balance leaves 0.00 only because submitOrder above produced earnings, which marks
        // the load as done.
        waitFor("earnings", () -> !"0.00".equals(text(partner, R.id.enable_cash_amount)));
        JsonObject profit = post("myProfit", token).getAsJsonObject("profit");
        // money formats the server's number the same way, for example 12.5 becomes "12.50".
        assertEquals(money(profit, "amount_cantx"), text(partner, R.id.enable_cash_amount));
        assertEquals(money(profit, "amount_total"), text(partner, R.id.total_profit));
        assertEquals("0.00", text(partner, R.id.frozen_amount));
        assertEquals("0.00", text(partner, R.id.cashed_amount));

        partner.findViewById(R.id.cash).performClick();
        Intent cash = nextStarted("cash screen");
        assertEquals(CashActivity.class.getName(), cash.getComponent().getClassName());
        assertEquals(text(partner, R.id.enable_cash_amount), cash.getStringExtra("enbaleCashAmount"));
        // Tapping cash makes exactly one cashApply request with this token.
        assertEquals(1, backend.received("cashApply").stream().filter(c -> token.equals(c.get("accessToken"))).count());

        // The two arrays are parallel by index. Matching on "." plus the name keeps a longer class
        // name that merely ends the same way from passing.
        int[] entries = {R.id.promote, R.id.cash_record, R.id.my_promotion, R.id.rebate_orders, R.id.common_question, R.id.earnings_record};
        String[] screens = {"PromotionPageActivity", "CashRecordActivity", "MyPromotionActivity", "RebateOrdersActivity", "CommonQuestionActivity", "GainRecordActivity"};
        for (int i = 0; i < entries.length; i++) {
            partner.findViewById(entries[i]).performClick();
            assertTrue(nextStarted(screens[i]).getComponent().getClassName().endsWith("." + screens[i]));
        }
    }

    @Test
    public void withdrawalLowersTheBalanceAndTheReceiptShowsIt() throws Exception {
        String token = login("13800060002");
        submitOrder(token, "1000000000600021");
        // The available amount is read from the server before any screen opens, as the value the
        // withdrawal must send.
        double available = post("myProfit", token).getAsJsonObject("profit").get("amount_cantx").getAsDouble();
        PartnerCenterActivity partner = launch(new Intent(RuntimeEnvironment.getApplication(), PartnerCenterActivity.class));
        waitFor("earnings", () -> !"0.00".equals(text(partner, R.id.enable_cash_amount)));
        partner.findViewById(R.id.cash).performClick();
        Intent cashIntent = nextStarted("cash screen");
        CashActivity cash = launch(cashIntent);

        cash.findViewById(R.id.cash_all).performClick();
        // Cash-all fills in the whole balance shown on the centre.
        assertEquals(text(partner, R.id.enable_cash_amount), text(cash, R.id.cash_acount));
        assertTrue(cash.findViewById(R.id.start_cash).isEnabled());
        cash.findViewById(R.id.start_cash).performClick();
        Intent receiptIntent = nextStarted("receipt");
        // Starting the withdrawal opens the receipt and finishes the cash screen.
        assertTrue(cash.isFinishing());
        // The newest sendTxRequest must carry the full balance, within 0.001.
        Map<String, String> sent = backend.received("sendTxRequest").get(backend.received("sendTxRequest").size() - 1);
        assertEquals(available, Double.parseDouble(sent.get("amount")), 0.001);

        CashSuccessActivity receipt = launch(receiptIntent);
        // Index 0 of cashRecordList is taken as the withdrawal just made, and each receipt field
        // must equal its string form.
        JSONObject record = new JSONObject(post("withdrawRecord", token).getAsJsonArray("cashRecordList").get(0).toString());
        assertEquals(record.getString("dkfrom"), text(receipt, R.id.cash_plat));
        assertEquals(record.getString("amount"), text(receipt, R.id.cash_amount));
        assertEquals(record.getString("createTime"), text(receipt, R.id.cash_time));
        assertEquals(record.getString("serviceCharge"), text(receipt, R.id.cash_fee));
        assertEquals(record.getString("endTime"), text(receipt, R.id.pre_cash_success_date));

        shadowOf(partner).receiveResult(cashIntent, Activity.RESULT_OK, null);
        // Delivering RESULT_OK makes the centre reload: the balance falls to 0.00 and the
        // withdrawn amount now shows as frozen.
        waitFor("balance reloaded", () -> "0.00".equals(text(partner, R.id.enable_cash_amount)));
        assertEquals(text(receipt, R.id.cash_amount), text(partner, R.id.frozen_amount));
    }

    @Test
    public void cashAmountMustBeAtLeastOneWithinTheBalanceAndTwoDecimals() {
        login("13800060003");
        CashActivity cash = launch(new Intent(RuntimeEnvironment.getApplication(), CashActivity.class).putExtra("enbaleCashAmount", "5.00"));
        EditText amount = cash.findViewById(R.id.cash_acount);
        View start = cash.findViewById(R.id.start_cash);

        // 0.5 is below the minimum of 1, so the button stays disabled.
        amount.setText("0.5");
        assertFalse(start.isEnabled());
        // 5.01 exceeds the 5.00 balance, which disables the button and shows the error.
        amount.setText("5.01");
        assertFalse(start.isEnabled());
        assertEquals(View.VISIBLE, cash.findViewById(R.id.cash_error).getVisibility());
        amount.setText("1.239");
        // Input is cut to two decimals rather than rounded: 1.239 becomes 1.23, not 1.24.
        assertEquals("1.23", amount.getText().toString());
        assertTrue(start.isEnabled());
        // The error is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, cash.findViewById(R.id.cash_error).getVisibility());

        CashActivity empty = launch(new Intent(RuntimeEnvironment.getApplication(), CashActivity.class).putExtra("enbaleCashAmount", "0.00"));
        empty.findViewById(R.id.cash_all).performClick();
        // With a zero balance, cash-all only toasts and leaves the field empty.
        assertEquals(empty.getString(R.string.no_enable_cash_amount), toast());
        assertEquals("", text(empty, R.id.cash_acount));
    }

    @Test
    public void recordsShowTheirStatesAndSeeDetailOpensTheOrdersOfItsType() throws Exception {
        String token = login("13800060004");
        submitOrder(token, "1000000000600041");
        // This number is not all digits, so it is not rebated, unlike the one above.
        submitOrder(token, "A00000000060004X");
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("accessToken", token);
        withdrawal.addProperty("amount", "1");
        // A withdrawal of 1 is made directly, without the cash screen.
        OkHttpClientManager.getInstance().doPostHttpRequestbyJson(Const.URLS.API_HOST + "sendTxRequest", withdrawal);

        CashRecordActivity cashRecord = launch(new Intent(RuntimeEnvironment.getApplication(), CashRecordActivity.class));
        ListView cashList = cashRecord.findViewById(R.id.cash_info_listview);
        waitFor("withdrawals", () -> cashList.getAdapter() != null);
        List<String> row = visibleTexts(cashList.getAdapter().getView(0, null, cashList));
        // The withdrawal is still being processed, and its amount shows as "1.00"; the row's texts
        // serve as the failure message.
        assertTrue(row.toString(), row.contains(cashRecord.getString(R.string.dealing)));
        assertTrue(row.toString(), row.contains("1.00"));

        GainRecordActivity gainRecord = launch(new Intent(RuntimeEnvironment.getApplication(), GainRecordActivity.class));
        ListView gainList = gainRecord.findViewById(R.id.cash_info_listview);
        waitFor("earnings records", () -> gainList.getAdapter() != null);
        // Each submitted order gives one earnings record; row 0 is the failed one.
        assertEquals(2, gainList.getAdapter().getCount());
        View failed = gainList.getAdapter().getView(0, null, gainList);
        assertTrue(visibleTexts(failed).contains("订单失效"));
        failed.findViewById(R.id.see_detail).performClick();
        Intent orders = nextStarted("rebate orders");
        assertTrue(orders.getComponent().getClassName().endsWith(".RebateOrdersActivity"));
        // See-detail opens the rebate orders screen filtered by the record's type.
        assertEquals("4", orders.getStringExtra("type"));
    }

    @Test
    public void screensGoOnAfterTheLoginTheyAskedFor() {
        String phone = "13800060005";
        // Logging in and then out leaves the app holding a token the server no longer accepts.
        post("logoutSystemUser", login(phone));
        PartnerCenterActivity partner = launch(new Intent(RuntimeEnvironment.getApplication(), PartnerCenterActivity.class));
        Intent loginForEarnings = nextStarted("login for earnings");
        assertTrue(loginForEarnings.getComponent().getClassName().endsWith(".LoginActivity"));
        String token = login(phone);
        submitOrder(token, "1000000000600051");
        // Earnings must load once RESULT_OK reaches the login intent the centre started.
        shadowOf(partner).receiveResult(loginForEarnings, Activity.RESULT_OK, null);
        waitFor("earnings after login", () -> !"0.00".equals(text(partner, R.id.enable_cash_amount)));

        post("logoutSystemUser", token);
        partner.findViewById(R.id.cash).performClick();
        Intent loginForCash = nextStarted("login for withdraw");
        // This login's token is not kept; it is read back from User for the later logout.
        login(phone);
        shadowOf(partner).receiveResult(loginForCash, Activity.RESULT_OK, null);
        // After the login result, the cash tap completes by opening the cash screen with the
        // current balance.
        Intent cash = nextStarted("cash screen after login");
        assertEquals(CashActivity.class.getName(), cash.getComponent().getClassName());
        assertEquals(text(partner, R.id.enable_cash_amount), cash.getStringExtra("enbaleCashAmount"));

        post("logoutSystemUser", User.getAccessToken(RuntimeEnvironment.getApplication()));
        RebateOrdersActivity orders = launch(new Intent(RuntimeEnvironment.getApplication(), RebateOrdersActivity.class).putExtra("type", "4"));
        Intent loginForOrders = nextStarted("login for orders");
        token = login(phone);
        submitOrder(token, "B00000000060005X");
        shadowOf(orders).receiveResult(loginForOrders, Activity.RESULT_OK, null);
        ListView list = orders.findViewById(R.id.rebate_order_listview);
        // The list must show exactly the one order submitted after the new login.
        waitFor("orders after login", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        List<Map<String, String>> calls = backend.received("rebateOrders");
        // The newest rebateOrders request must use the new token and keep the type from the
        // intent.
        assertEquals(token, calls.get(calls.size() - 1).get("accessToken"));
        assertEquals("4", calls.get(calls.size() - 1).get("type"));
    }

    @Test
    public void earningsAndTheirRecordShowAFailureWhenTheServerAnswersAPage() throws Exception {
        serveHtmlPage();
        PartnerCenterActivity partner = launch(new Intent(RuntimeEnvironment.getApplication(), PartnerCenterActivity.class));
        // a cash tap is taken once the earnings answer is handled
        waitFor("cash tap answered", () -> {
            // Each poll checks for the failure toast first and otherwise taps cash again, so the
            // loop ends only once a tap has been answered.
            if (partner.getString(R.string.handler_failed).equals(toast())) {
                return true;
            }
            partner.findViewById(R.id.cash).performClick();
            return false;
        });
        // A failed load leaves the balance at 0.00.
        assertEquals("0.00", text(partner, R.id.enable_cash_amount));

        GainRecordActivity gainRecord = launch(new Intent(RuntimeEnvironment.getApplication(), GainRecordActivity.class));
        // The earnings record reports failure as screen text, while the withdrawal record below
        // reports it as a toast with another string.
        waitFor("records failure", () -> screenTexts().contains(gainRecord.getString(R.string.load_info_failed)));

        CashRecordActivity cashRecord = launch(new Intent(RuntimeEnvironment.getApplication(), CashRecordActivity.class));
        waitFor("withdrawal record failure", () -> cashRecord.getString(R.string.load_info_error).equals(toast()));
    }

    /** Submits a shop order number as the rebate orders screen does (all digits: rebated). */
    static JsonObject submitOrder(String token, String tradeId) {
        JsonObject body = new JsonObject();
        body.addProperty("accessToken", token);
        body.addProperty("tradeId", tradeId);
        // The parsed answer is returned; callers above ignore it and rely only on the earnings it
        // creates.
        return parse(OkHttpClientManager.getInstance().doPostHttpRequestbyJson(Const.URLS.API_HOST + "tradeidVerify", body));
    }

    /** Stands for the user authorising Taobao: loads the page taobGetAuth names. */
    static void authoriseTaobao(String token) {
        JsonObject answer = post("taobGetAuth", token);
        // The msg field holds an address that is fetched with GET; only the fetch matters, and its
        // body is ignored.
        OkHttpClientManager.getInstance().httpGetAsString(answer.get("msg").getAsString());
    }

    static JsonObject post(String path, String token) {
        // Only the token is sent, which is all the server paths used here take.
        JsonObject body = new JsonObject();
        body.addProperty("accessToken", token);
        return parse(OkHttpClientManager.getInstance().doPostHttpRequestbyJson(Const.URLS.API_HOST + path, body));
    }

    static JsonObject parse(String json) {
        // Throws when the answer is not valid JSON or not an object, for example an HTML page.
        return new com.google.gson.JsonParser().parse(json).getAsJsonObject();
    }


    /** The My tab drops a tap within 500 ms of the last one (CheckDoubleClick, by wall clock): wait that out first. */
    private static void tapPastDoubleClickGuard(View view) throws InterruptedException {
        // 501 ms is one millisecond past the guard's window, so the tap never lands on its
        // boundary.
        Thread.sleep(501);
        view.performClick();
    }

    static String text(Activity activity, int id) {
        // Throws when the id is missing from the activity or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String money(JsonObject object, String key) {
        // US locale keeps the decimal point as "." and rounds half up, for example 3.456 becomes
        // "3.46".
        return String.format(java.util.Locale.US, "%.2f", object.get(key).getAsDouble());
    }
}
