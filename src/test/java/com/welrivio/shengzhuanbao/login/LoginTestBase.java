package com.welrivio.shengzhuanbao.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrivio.shengzhuanbao.AppTestBase;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;


import java.util.List;

/** Helpers of the login, settings and about tests: views in any shown window, taps as a user makes them, toasts. */
abstract class LoginTestBase extends AppTestBase {

    /** The shown view with this id in the newest window that has one (popups and dialogs come after their screen), else null. */
    static <T extends View> T shown(int id) {
        List<View> roots = windowRoots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                @SuppressWarnings("unchecked")
                T found = (T) view;
                return found;
            }
        }
        return null;
    }

    /** Taps a view as a user can: only when it is shown and enabled. */
    static void tap(View view) {
        assertTrue("view shown", view != null && view.isShown());
        assertTrue("view enabled", view.isEnabled());
        view.performClick();
    }

    static void tap(int id) {
        tap(shown(id));
    }

    /** The text of the shown view with this id, or null. */
    static String text(int id) {
        TextView view = shown(id);
        return view == null ? null : view.getText().toString();
    }


    static void waitForToast(String expected) {
        waitFor("toast " + expected, () -> expected.equals(toast()));
    }

    /** Logs in on a shown login screen as a user does: phone, next, get the code, enter it, confirm. */
    static void signIn(Activity login, String phone) {
        ((TextView) login.findViewById(R.id.phone_et)).setText(phone);
        tap(login.findViewById(R.id.btn_login_next));
        tap(login.findViewById(R.id.get_verify_code));
        waitFor("code sent", () -> "59s".equals(text(R.id.get_verify_code)));
        ((TextView) login.findViewById(R.id.verify_code_et)).setText(phone.substring(phone.length() - 6));
        tap(login.findViewById(R.id.confirm));
        waitFor("login finished", login::isFinishing);
    }

    /** Ends the session of this token on the server only, as an expired login: the app still holds the token. */
    static void expireOnServer(String token) {
        JsonObject body = new JsonObject();
        body.addProperty("accessToken", token);
        OkHttpClientManager.getInstance().doPostHttpRequestbyJson(Const.URLS.API_HOST + "logoutSystemUser", body);
    }
}
