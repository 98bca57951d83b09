/*
 * Drives the login screen through Robolectric against the recording test backend: SMS-code login
 * and its refusals, a failed request, the event a web page hears, and the login that guarded
 * routes and an expired session call for. Each test navigates with ARouter, takes the started
 * intent from nextStarted and launches it, then taps views with the base-class helpers. It then
 * checks toasts, stored User fields and the requests the backend recorded. The backend accepts the
 * phone's last six digits as its code, so 13800020001 logs in with 020001, and it names the user
 * after the last four, as in 用户0001.
 */
package com.welrivio.shengzhuanbao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.LoginActivity;
import com.welrivio.shengzhuanbao.activity.SettingActivity;
import com.welrivio.shengzhuanbao.activity.WebActivity;
import com.welrivio.shengzhuanbao.data.OutNavigation;
import com.welrivio.shengzhuanbao.event.EventServerPageLogin;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;
import com.welrivio.shengzhuanbao.util.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** J9 login by SMS code, J10 login interception of guarded routes. */
public class LoginTest extends LoginTestBase {

    /**
     * The Robolectric application, used as the navigation context when a route goes through the
     * login interceptor.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void smsCodeLogsInAndStoresTheUser() {
        // Navigation without a callback only starts the activity; nextStarted takes that intent so
        // launch can build the screen.
        ARouter.getInstance().build("/app/LoginActivity").navigation();
        LoginActivity login = launch(nextStarted("login screen"));
        ((TextView) login.findViewById(R.id.phone_et)).setText("13800020001");
        tap(login.findViewById(R.id.btn_login_next));
        tap(login.findViewById(R.id.get_verify_code));
        // 59s is the countdown's first shown value; waitFor runs the looper until the request has
        // answered and the timer has ticked.
        waitFor("countdown", () -> "59s".equals(text(R.id.get_verify_code)));
        assertEquals("验证码已发送", toast());
        assertEquals("13800020001", last("smsVerifyCode").get("phone"));
        // Advancing the main looper a full minute lets the countdown run out, after which the
        // button offers a new code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", text(R.id.get_verify_code));

        ((TextView) login.findViewById(R.id.verify_code_et)).setText("020001");
        tap(login.findViewById(R.id.confirm));
        // The screen finishes itself on success, so isFinishing marks the end of the login
        // request.
        waitFor("login finished", login::isFinishing);
        assertEquals("登录成功", toast());
        assertTrue(User.isLogin(login));
        assertEquals("13800020001", User.getUserPhone(login));
        assertEquals("用户0001", User.getNick(login));
    }

    @Test
    public void badNumbersEmptyAndWrongCodesAreRefused() {
        ARouter.getInstance().build("/app/LoginActivity").navigation();
        LoginActivity login = launch(nextStarted("login screen"));
        // The static backend keeps requests from earlier tests, so the check below counts from
        // this value rather than from zero.
        int codesAsked = backend.received("smsVerifyCode").size();
        TextView phone = login.findViewById(R.id.phone_et);
        // Ten digits: the next button stays disabled until the number has eleven.
        phone.setText("1380002000");
        assertFalse("short number: next disabled", login.findViewById(R.id.btn_login_next).isEnabled());
        // Eleven digits with a wrong second digit pass the length gate but are refused on tap,
        // leaving the phone step shown.
        phone.setText("12800020002");
        tap(login.findViewById(R.id.btn_login_next));
        assertEquals("请输入正确的手机号", toast());
        assertTrue(login.findViewById(R.id.phone_layout).isShown());

        phone.setText("13800020002");
        tap(login.findViewById(R.id.btn_login_next));
        assertFalse("empty code: login disabled", login.findViewById(R.id.confirm).isEnabled());
        tap(login.findViewById(R.id.get_verify_code));
        waitFor("countdown", () -> "59s".equals(text(R.id.get_verify_code)));
        assertEquals(codesAsked + 1, backend.received("smsVerifyCode").size());
        ((TextView) login.findViewById(R.id.verify_code_et)).setText("111111");
        // Any code other than the number's last six digits (020002 here) is refused, and the
        // screen stays open with no stored login.
        tap(login.findViewById(R.id.confirm));
        waitForToast("验证码错误");
        assertFalse(login.isFinishing());
        assertFalse(User.isLogin(login));
    }

    @Test
    public void failedRequestSaysSo() {
        ARouter.getInstance().build("/app/LoginActivity").navigation();
        LoginActivity login = launch(nextStarted("login screen"));
        ((TextView) login.findViewById(R.id.phone_et)).setText("13800020003");
        tap(login.findViewById(R.id.btn_login_next));
        // Port 1 on the local host makes the code request fail; the finally block points the
        // client back at the backend so later tests reach it.
        System.setProperty(OkHttpClientManager.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            tap(login.findViewById(R.id.get_verify_code));
            waitForToast("操作失败");
        } finally {
            System.setProperty(OkHttpClientManager.SERVER_PROPERTY, "http://127.0.0.1:" + backend.port());
        }
        // The button keeps its first label because no countdown starts when the request fails.
        assertEquals("获取验证码", text(R.id.get_verify_code));
    }

    @Test
    public void webPageAskingForLoginHearsOfIt() {
        // Registered only for this test, so posts from other tests are not counted.
        WebPage page = new WebPage();
        EventBus.getDefault().register(page);
        try {
            // With isFromWeb set, a successful login posts one EventServerPageLogin to the bus.
            ARouter.getInstance().build("/app/LoginActivity").withBoolean("isFromWeb", true).navigation();
            signIn(launch(nextStarted("login screen")), "13800020004");
            assertEquals(1, page.logins);
        } finally {
            EventBus.getDefault().unregister(page);
        }
    }

    /** A web page that reloads when it hears of a login. */
    public static class WebPage {
        /**
         * Count of login events received; the test expects exactly one for one login.
         */
        int logins;

        @Subscribe
        public void onLogin(EventServerPageLogin event) {
            logins++;
        }
    }

    @Test
    public void expiredLoginLeadsToLoginAndBack() {
        // The app keeps a token the server no longer knows, so the request settings makes is
        // refused and a login is asked for.
        expireOnServer(login("13800020005"));
        ARouter.getInstance().build("/app/SettingActivity").navigation();
        SettingActivity setting = launch(nextStarted("settings"));
        Intent asked = nextStarted("login asked by settings");
        // isApi marks a login started by a refused request rather than by a route guard.
        assertTrue(asked.getBooleanExtra("isApi", false));
        assertEquals("去绑定", text(R.id.phone_number));

        LoginActivity login = launch(asked);
        signIn(login, "13800020005");
        // The login screen reports RESULT_OK; returnResult hands that to settings, which then
        // loads the user and masks the phone.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        returnResult(setting, asked, login);
        waitFor("user shown", () -> "138****0005".equals(text(R.id.phone_number)));
    }

    @Test
    public void guardedRouteLeadsToLoginThenOnToIt() {
        // With InterceptCallback the route passes the login interceptor, which starts the login
        // screen while no user is stored.
        ARouter.getInstance().build("/app/SettingActivity").navigation(app, new InterceptCallback());
        Intent asked = nextStarted("login for settings");
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());
        signIn(launch(asked), "13800020006");
        // After signing in, the held navigation goes on to settings.
        assertEquals(SettingActivity.class.getName(), nextStarted("settings after login").getComponent().getClassName());

        // Now logged in, the same route opens settings directly.
        ARouter.getInstance().build("/app/SettingActivity").navigation(app, new InterceptCallback());
        assertEquals(SettingActivity.class.getName(), nextStarted("settings when logged in").getComponent().getClassName());
    }

    @Test
    public void webPageIsGuardedOnlyWhenItAsks() {
        OutNavigation page = new OutNavigation("http://203.0.113.1:7888/preapp/ticket.html", "领券");
        // With the flag false the page opens without any login even though no user is stored.
        ARouter.getInstance().build("/app/WebActivity").withBoolean("shouldInterCepteLogin", false)
                .withSerializable("data", page).navigation();
        assertEquals(WebActivity.class.getName(), nextStarted("open page").getComponent().getClassName());

        ARouter.getInstance().build("/app/WebActivity").withBoolean("shouldInterCepteLogin", true)
                .withSerializable("data", page).navigation();
        Intent asked = nextStarted("login for guarded page");
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());
        signIn(launch(asked), "13800020007");
        // The page opened after login carries the same OutNavigation as the guarded request.
        Intent opened = nextStarted("guarded page after login");
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(page.getLink(), ((OutNavigation) opened.getSerializableExtra("data")).getLink());
    }

    /**
     * The newest recorded request for a path, as a map of its parameters; calls.get(-1) throws
     * IndexOutOfBoundsException when none was recorded.
     */
    private static Map<String, String> last(String path) {
        List<Map<String, String>> calls = backend.received(path);
        return calls.get(calls.size() - 1);
    }
}
