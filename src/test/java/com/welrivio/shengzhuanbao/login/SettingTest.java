/*
 * Exercises the settings screen through Robolectric against the recording backend: the masked
 * phone and nickname, the edit dialogs, binding an invite code, changing the bound phone, WeChat
 * authorisation and its cancel, recovering profit, the rows that open other screens, and logout.
 * openSettings logs in, opens the screen by route and waits for the masked phone, so each test
 * starts with the user loaded. Dialogs and popups are reached through shown and text, which search
 * the newest window first, so the nickname and invite dialogs can share active_code_et and
 * commit_active_code and are told apart by their title. WeChat is simulated by installing a
 * package the SDK accepts and sending its answer through the SDK's own channel.
 */
package com.welrivio.shengzhuanbao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.AboutUsActivity;
import com.welrivio.shengzhuanbao.activity.ManageAddressActivity;
import com.welrivio.shengzhuanbao.activity.SettingActivity;
import com.welrivio.shengzhuanbao.util.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** J32 settings: the user, nickname, invite code, bound phone, WeChat, recovering profit, addresses, about, logout. */
public class SettingTest extends LoginTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Worked mask: 13800020101 gives 138 + **** + 0101, that is 138****0101; the wait also needs
     * the settings request to have answered.
     */
    private SettingActivity openSettings(String phone) {
        login(phone);
        ARouter.getInstance().build("/app/SettingActivity").navigation(app);
        SettingActivity setting = launch(nextStarted("settings"));
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        waitFor("user shown", () -> masked.equals(text(R.id.phone_number)));
        return setting;
    }

    @Test
    public void showsTheUserEditsProfileAndLogsOut() {
        // A first user is logged in only to read its invite code, which the second user binds
        // below, since binding one's own code is refused.
        login("13800020100");
        String inviteCode = User.getInviteCode(app);
        SettingActivity setting = openSettings("13800020101");
        // A new user is named 用户 plus the phone's last four digits.
        assertEquals("用户0101", text(R.id.taobao_nick_name));
        assertEquals("去绑定", text(R.id.bind_invite_code));

        tap(R.id.taobao_nick_name);
        waitFor("nick dialog", () -> "修改昵称".equals(text(R.id.title)));
        ((TextView) shown(R.id.active_code_et)).setText("省钱达人");
        tap(R.id.commit_active_code);
        waitFor("nick shown", () -> "省钱达人".equals(text(R.id.taobao_nick_name)));
        assertEquals("修改成功", toast());
        // The new nickname reaches the server as nickName in improveUserInfo.
        assertEquals("省钱达人", last("improveUserInfo").get("nickName"));

        tap(R.id.bind_invite_code);
        waitFor("invite dialog", () -> "绑定邀请码".equals(text(R.id.title)));
        ((TextView) shown(R.id.active_code_et)).setText(inviteCode);
        tap(R.id.commit_active_code);
        waitFor("invite code shown", () -> inviteCode.equals(text(R.id.bind_invite_code)));
        assertEquals("绑定成功", toast());
        // Once bound, the invite row is disabled so it cannot be bound again.
        assertFalse(setting.findViewById(R.id.bind_invite_code).isEnabled());

        // Read before logging out, since logout clears the stored user; the server must receive
        // this same token.
        String token = User.getAccessToken(setting);
        tap(R.id.logout);
        waitFor("logged out", setting::isFinishing);
        assertEquals("已退出登录", toast());
        assertEquals(token, last("logoutSystemUser").get("accessToken"));
        assertFalse(User.isLogin(setting));
    }

    @Test
    public void emptyOrRefusedInputIsSaid() {
        openSettings("13800020110");
        // Baseline count: the empty nickname below must not reach the server.
        int nickCalls = backend.received("improveUserInfo").size();
        tap(R.id.taobao_nick_name);
        waitFor("nick dialog", () -> "修改昵称".equals(text(R.id.title)));
        ((TextView) shown(R.id.active_code_et)).setText("");
        tap(R.id.commit_active_code);
        assertEquals("请输入昵称", toast());
        assertEquals(nickCalls, backend.received("improveUserInfo").size());
        // Closing the nickname dialog leaves the invite dialog as the newest shown window once it
        // opens.
        tap(R.id.dismiss_dialog);

        tap(R.id.bind_invite_code);
        waitFor("invite dialog", () -> "绑定邀请码".equals(text(R.id.title)));
        ((TextView) shown(R.id.active_code_et)).setText(User.getInviteCode(app));
        tap(R.id.commit_active_code);
        // The refusal is awaited rather than read at once, and the row keeps its unbound label.
        waitForToast("不能绑定自己的邀请码");
        assertEquals("去绑定", text(R.id.bind_invite_code));
    }

    @Test
    public void changesTheBoundPhoneWithTheOldPhonesCode() {
        openSettings("13800020120");
        int oldCodes = backend.received("smsVerifyOldPhoneCode").size();
        // Tapping the bound phone sends a code to the old phone straight away, one
        // smsVerifyOldPhoneCode request.
        tap(R.id.phone_number);
        waitFor("old phone code sent", () -> "59s".equals(text(R.id.change_bind_phone_view_get_verify_code)));
        assertEquals("输入手机138****0120收到的验证码", text(R.id.change_bind_phone_view_title));
        // After a minute the countdown ends; the second tap makes the second request, hence the
        // baseline plus two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        tap(R.id.change_bind_phone_view_get_verify_code);
        waitFor("code sent again", () -> "59s".equals(text(R.id.change_bind_phone_view_get_verify_code)));
        assertEquals(oldCodes + 2, backend.received("smsVerifyOldPhoneCode").size());

        ((TextView) shown(R.id.change_bind_phone_view_verify_code)).setText("020120");
        // The old phone's code is its last six digits, 020120; confirming it opens the popup for
        // the new number.
        tap(R.id.change_bind_phone_view_bind_phone_confirm);
        waitFor("new phone popup", () -> "绑定新手机号".equals(text(R.id.bind_phone_info)));
        ((TextView) shown(R.id.edit_phone_number)).setText("13800020121");
        tap(R.id.get_verify_code);
        waitFor("new phone code sent", () -> "59s".equals(text(R.id.get_verify_code)));
        ((TextView) shown(R.id.verify_code)).setText("020121");
        // Binding with the new number's code 020121 updates the stored phone and the masked row,
        // and sends the new phone to phoneChangeSuccess.
        tap(R.id.bind_phone_confirm);
        waitFor("new phone shown", () -> "138****0121".equals(text(R.id.phone_number)));
        assertEquals("13800020121", User.getUserPhone(app));
        assertEquals("13800020121", last("phoneChangeSuccess").get("phone"));
    }

    @Test
    public void authorisesWeChatAndCancelsIt() throws Exception {
        // Installed before settings opens, so the SDK finds WeChat when the row is tapped.
        installWeChat();
        SettingActivity setting = openSettings("13800020130");
        assertEquals("去绑定", text(R.id.weichat_name));
        tap(R.id.weichat_name);
        // The auth request goes out as an activity start to the WeChat package, and its extras
        // rebuild the SendAuth request.
        Intent request = nextStarted("WeChat asked");
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        assertEquals("snsapi_userinfo", req.scope);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wechat-code-0130";
        // The answer echoes the request's state, as a WeChat answer does.
        resp.state = req.state;
        answerFromWeChat(resp);
        // The SDK channel starts the app's entry activity; launching it hands the code to the app,
        // which sends it to wxUserAuth.
        launch(nextStarted("WeChat's answer"));
        waitFor("authorised", () -> "已授权".equals(text(R.id.weichat_name)));
        assertEquals("wechat-code-0130", last("wxUserAuth").get("code"));
        // Kept to check that the cancel request names the same openid.
        String openid = User.getWxOpenid(setting);

        // Tapping an authorised row asks to cancel instead of starting authorisation again.
        tap(R.id.weichat_name);
        waitFor("cancel asked", () -> "确定取消微信授权？".equals(text(R.id.info)));
        tap(R.id.confirm);
        waitFor("cancelled", () -> "去绑定".equals(text(R.id.weichat_name)));
        assertEquals("已取消微信授权", toast());
        assertEquals(openid, last("cancelWxAuth").get("openid"));
    }

    @Test
    public void recoveringProfitSaysTheAnswerAndTheRowsOpenTheirScreens() {
        openSettings("13800020140");
        // Recovering asks for confirmation first; the answer for this device then arrives as a
        // toast.
        tap(R.id.recovery_profit);
        waitFor("recover asked", () -> "确定恢复收益数据吗？".equals(text(R.id.info)));
        tap(R.id.confirm);
        waitForToast("当前设备没有可恢复的收益");

        tap(R.id.manage_address);
        assertEquals(ManageAddressActivity.class.getName(), nextStarted("addresses").getComponent().getClassName());
        // The version row opens the about screen.
        tap(R.id.version);
        assertEquals(AboutUsActivity.class.getName(), nextStarted("about").getComponent().getClassName());
    }

    @Test
    public void anErrorPageAnswerKeepsTheStoredUser() throws Exception {
        login("13800020150");
        // The backend is set to answer with an HTML page; settings still shows the stored user and
        // keeps the login.
        serveHtmlPage();
        ARouter.getInstance().build("/app/SettingActivity").navigation(app);
        launch(nextStarted("settings"));
        waitFor("user shown", () -> "138****0150".equals(text(R.id.phone_number)));
        assertTrue(User.isLogin(app));
    }

    /** A WeChat app on the phone, as the WeChat SDK recognises it (its package and signature). */
    private void installWeChat() throws ReflectiveOperationException {
        // Reads the signature the SDK compares installed WeChat against, so the package added
        // below matches it.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** WeChat hands its answer to the app's wxapi.WXEntryActivity the way the SDK's channel sends it. */
    private void answerFromWeChat(SendAuth.Resp resp) {
        // Serialises the answer into a bundle and adds the token key sent with it.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        // A context that reports WeChat's package name, so the message is sent as coming from
        // WeChat.
        Context wechat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        assertTrue(MMessageActV2.send(wechat, args));
    }

    /**
     * Newest recorded request for a path; throws IndexOutOfBoundsException if there is none.
     */
    private static Map<String, String> last(String path) {
        List<Map<String, String>> calls = backend.received(path);
        return calls.get(calls.size() - 1);
    }
}
