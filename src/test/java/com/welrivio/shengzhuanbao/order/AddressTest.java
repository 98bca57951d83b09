/*
 * Drives the address list and the add-or-edit screen through Robolectric against the recording
 * backend. Each test logs in for its own token, seeds addresses through addAddress when needed,
 * and opens screens by route with InterceptCallback. It feeds a finished editor's result back into
 * the list with returnResult, which makes the list reload. Saves are checked by filtering the
 * shared backend's addAddress requests by that token, so requests from other tests do not count.
 * Failures are checked by their toasts: a bad phone, an unreachable server, an HTML answer and a
 * refused login.
 */
package com.welrivio.shengzhuanbao.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.AddAdressActivity;
import com.welrivio.shengzhuanbao.activity.ManageAddressActivity;
import com.welrivio.shengzhuanbao.data.TApiAddressListBean;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** J23 addresses: list, add, edit, delete, set default, pick. */
public class AddressTest extends OrderTestBase {

    /**
     * Waits until the list has an adapter, so callers can count its rows at once.
     */
    private static ManageAddressActivity openList() {
        ARouter.getInstance().build("/app/ManageAddressActivity").navigation(RuntimeEnvironment.getApplication(), new InterceptCallback());
        ManageAddressActivity manage = launch(nextStarted("addresses"));
        ListView list = manage.findViewById(R.id.address_list);
        waitFor("address list", () -> list.getAdapter() != null);
        return manage;
    }

    /**
     * Opens the editor directly, with no list to return a result to.
     */
    private static AddAdressActivity openAdd() {
        ARouter.getInstance().build("/app/AddAdressActivity").navigation(RuntimeEnvironment.getApplication(), new InterceptCallback());
        return launch(nextStarted("add address"));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Picks the first province, city and district in the city picker. */
    private static void pickCity(AddAdressActivity add) {
        // Each click takes the first item of the newest alert dialog, which the previous pick
        // replaced with the next level, so three clicks fill the field.
        add.findViewById(R.id.city_info).performClick();
        for (int list = 0; list < 3; list++) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
    }

    /**
     * Addresses saved or edited under one login, in request order, since both go to addAddress.
     */
    private static List<Map<String, String>> saved(String token) {
        return backend.received("addAddress").stream().filter(call -> token.equals(call.get("accessToken")))
                .collect(Collectors.toList());
    }

    @Test
    public void addAnAddressFromTheListThenPickIt() {
        String token = login("13800050401");
        ManageAddressActivity manage = openList();
        ListView list = manage.findViewById(R.id.address_list);
        // A new user starts with an empty list.
        assertEquals(0, list.getAdapter().getCount());
        manage.findViewById(R.id.add_new_address).performClick();
        Intent started = nextStarted("add address");
        AddAdressActivity add = launch(started);
        TextView save = add.findViewById(R.id.save_address);
        type(add, R.id.et_name, "孙八");
        type(add, R.id.et_phone, "13912345678");
        type(add, R.id.detail_address, "文一路2号");
        // Save stays disabled until a city is picked, even with every other field filled.
        assertFalse(save.isEnabled());
        pickCity(add);
        assertEquals("北京市  北京市   东城区", ((TextView) add.findViewById(R.id.city_info)).getText().toString());
        assertTrue(save.isEnabled());
        save.performClick();
        waitFor("saved", add::isFinishing);
        assertEquals(string(R.string.add_success), toast());
        // The district is sent as place.
        assertEquals("东城区", saved(token).get(0).get("place"));

        // Returning the editor's result makes the list reload and show the new row, with the phone
        // masked and the address parts joined.
        returnResult(manage, started, add);
        waitFor("reloaded", () -> list.getAdapter().getCount() == 1);
        assertTrue(visibleTexts(row(list, 0)).containsAll(Arrays.asList("孙八", "139****5678", "北京市北京市东城区文一路2号")));
        // Tapping a row picks it: the list finishes and returns the address as a serialised
        // TApiAddressListBean.
        list.performItemClick(row(list, 0), 0, 0);
        assertTrue(manage.isFinishing());
        Intent result = shadowOf(manage).getResultIntent();
        assertEquals("孙八", ((TApiAddressListBean) result.getSerializableExtra("address")).getName());
    }

    @Test
    public void editSetDefaultAndDeleteAfterConfirming() {
        String token = login("13800050402");
        // Two seeded addresses, listed as 甲 then 乙.
        addAddress(token, "甲", "1");
        addAddress(token, "乙", "0");
        ManageAddressActivity manage = openList();
        ListView list = manage.findViewById(R.id.address_list);
        assertEquals(2, list.getAdapter().getCount());

        // Editing the second row opens the editor in edit mode with its region already filled in.
        row(list, 1).findViewById(R.id.edit_address).performClick();
        Intent started = nextStarted("edit address");
        assertTrue(started.getBooleanExtra("isEdit", false));
        AddAdressActivity edit = launch(started);
        assertEquals("浙江省  杭州市   西湖区", ((TextView) edit.findViewById(R.id.city_info)).getText().toString());
        type(edit, R.id.et_name, "乙二");
        edit.findViewById(R.id.save_address).performClick();
        waitFor("saved", edit::isFinishing);
        assertEquals(string(R.string.edit_success), toast());
        TApiAddressListBean second = (TApiAddressListBean) list.getAdapter().getItem(1);
        // The edit is the third addAddress request under this token, after the two seeds, and
        // carries the edited row's id.
        assertEquals(String.valueOf(second.getId()), saved(token).get(2).get("id"));
        returnResult(manage, started, edit);
        waitFor("reloaded", () -> visibleTexts(row(list, 1)).contains("乙二"));

        // Making 乙 the default moves the default label to it and leaves the first row offering to
        // be set default.
        row(list, 1).findViewById(R.id.default_status_layout).performClick();
        waitFor("default set", () -> visibleTexts(row(list, 1)).contains(string(R.string.already_set_default_address)));
        assertEquals(string(R.string.set_success), toast());
        assertTrue(visibleTexts(row(list, 0)).contains(string(R.string.set_default_address)));

        row(list, 0).findViewById(R.id.delete_address).performClick();
        waitFor("confirm dialog", () -> inWindows(R.id.confirm) != null);
        // Nothing is deleted until the dialog is confirmed.
        assertEquals(2, list.getAdapter().getCount());
        inWindows(R.id.confirm).performClick();
        waitFor("deleted", () -> list.getAdapter().getCount() == 1);
        assertEquals(string(R.string.delete_success), toast());
        // The first row, 甲, is gone and only the edited address remains.
        assertEquals("乙二", ((TApiAddressListBean) list.getAdapter().getItem(0)).getName());
    }

    @Test
    public void saveRefusesABadPhoneAndTellsAFailedSaveFromNoNetwork() {
        String token = login("13800050403");
        AddAdressActivity add = openAdd();
        type(add, R.id.et_name, "吴十");
        // Seven digits are refused with a format toast.
        type(add, R.id.et_phone, "1391234");
        type(add, R.id.detail_address, "文一路3号");
        pickCity(add);
        add.findViewById(R.id.save_address).performClick();
        assertEquals(string(R.string.phone_format_error), toast());

        type(add, R.id.et_phone, "13912345678");
        // The old server address is kept so the finally block can restore it; port 1 on the local
        // host makes the save fail.
        String server = System.getProperty("shengzhuanbao.server");
        System.setProperty("shengzhuanbao.server", "http://127.0.0.1:1");
        try {
            add.findViewById(R.id.save_address).performClick();
            waitFor("failure message", () -> string(R.string.add_address_failed).equals(toast()));
        } finally {
            System.setProperty("shengzhuanbao.server", server);
        }
        // A failed save keeps the editor open and stores nothing under this token.
        assertFalse(add.isFinishing());
        assertEquals(0, saved(token).size());
    }

    @Test
    public void anErrorPageAnswerIsSaid() throws Exception {
        login("13800050404");
        serveHtmlPage();
        ARouter.getInstance().build("/app/ManageAddressActivity").navigation(RuntimeEnvironment.getApplication(), new InterceptCallback());
        launch(nextStarted("addresses"));
        waitFor("failure message", () -> string(R.string.load_info_error).equals(toast()));
    }

    @Test
    public void refusingTheLoginAnExpiredSessionAsksForClosesTheList() {
        login("13800050405");
        // A token the server does not know, so the list's request is refused and a login is asked
        // for.
        User.setAccessToken(RuntimeEnvironment.getApplication(), "expired-token");
        ARouter.getInstance().build("/app/ManageAddressActivity").navigation(RuntimeEnvironment.getApplication(), new InterceptCallback());
        ManageAddressActivity manage = launch(nextStarted("addresses"));
        // Declining that login closes the list.
        refuseTheLogin(manage);
        assertTrue(manage.isFinishing());
    }
}
