/*
 * Robolectric tests drive the web screen, opened through ARouter with an InnerNavigation, against
 * a local test backend. A page load or failure is simulated on the screen's ProgressWebView
 * through Robolectric's ShadowWebView. Methods are then called on the JsToServer object registered
 * under "android", and the tests check the dialogs, toasts, opened screens, reloads and requests
 * that follow. Login state carries across calls within a test. That is why the invite-code tests
 * read one user's code before a second user logs in.
 */
package com.welrivio.shengzhuanbao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.MainActivity;
import com.welrivio.shengzhuanbao.activity.WebActivity;
import com.welrivio.shengzhuanbao.data.InnerNavigation;
import com.welrivio.shengzhuanbao.data.OutNavigation;
import com.welrivio.shengzhuanbao.event.EventServerPageLogin;
import com.welrivio.shengzhuanbao.server.JsToServer;
import com.welrivio.shengzhuanbao.util.User;
import com.welrivio.shengzhuanbao.view.ProgressWebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

/** J15: the web screen: the page given, its title, back through history, retry, the dialogs its page asks for.
 * J16: what the page's calls to the app's JavaScript bridge (window.android) do. */
public class WebScreenTest extends HomeTestBase {

    @Test
    public void loadsThePageWithItsTitleGoesBackAndRetries() {
        WebActivity screen = webScreen("新人免单礼");
        ProgressWebView web = screen.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        // The page is requested from the test backend's port, not from the host in the navigation
        // data, so the screen rebuilds the address before loading.
        assertEquals("http://127.0.0.1:" + backend.port() + "/preapp/newUser.html", shadow.getLastLoadedUrl());
        assertEquals("新人免单礼", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        pageLoaded(web);
        // Once the page has loaded with this title, a dialog with an i_know button is up. It is
        // closed so that the later taps reach the screen itself.
        waitForView(R.id.i_know).performClick();

        // With two entries in the history, the title bar's back button steps back inside the
        // WebView instead of finishing the screen.
        shadow.pushEntryToHistory("http://127.0.0.1/preapp/newUser.html");
        shadow.pushEntryToHistory("http://127.0.0.1/preapp/detail.html");
        screen.findViewById(R.id.back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(screen.isFinishing());

        // A failed load swaps the WebView for the network-error layout. The refresh tap below must
        // swap them back.
        pageFailed(web);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.net_work_error_layout).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // The successful-load callbacks run before the refresh tap, so the reload that the tap
        // starts is seen as succeeding.
        shadow.performSuccessfulPageLoadClientCallbacks();
        screen.findViewById(R.id.refresh).performClick();
        settle();
        assertEquals(View.GONE, screen.findViewById(R.id.net_work_error_layout).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        // The history was already stepped back once, so the hardware back key now finishes the
        // screen instead of going back again.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dialogsThePageAsksFor() throws Exception {
        // The first user's invite code is read while that user is logged in. The second user, who
        // is logged in when the dialog opens, then binds it.
        login("13800030021");
        String inviteCode = User.getInviteCode(RuntimeEnvironment.getApplication());
        String token = login("13800030020");
        ProgressWebView web = webScreen("").findViewById(R.id.webview);
        pageLoaded(web);
        // The bridge hands the page the token of whoever is logged in now, the second user.
        assertEquals(token, ((JsToServer) shadowOf(web).getJavascriptInterface("android")).getAccessToken());

        // Argument "3" brings up the invite-code dialog, "1" the dialog with i_know, and "2" the
        // phone-binding dialog.
        pageCalls(web, bridge -> bridge.showNewerDialog("3"));
        EditText code = waitForView(R.id.invite_code_et);
        shownView(R.id.commit_invite_code).performClick();
        // An empty code is turned away with a toast before any request is sent.
        assertEquals("请输入邀请码", toast());
        code.setText("000000");
        shownView(R.id.commit_invite_code).performClick();
        // An unknown code gets the server's refusal as a toast, and the dialog stays open for
        // another try.
        waitFor("the wrong code's answer", () -> "邀请码不存在".equals(toast()));
        assertTrue(isShowing(R.id.invite_code_et));
        code.setText(inviteCode);
        shownView(R.id.commit_invite_code).performClick();
        // A valid code closes the dialog and reloads the page once. The inviteBingding request
        // carries the current token.
        waitFor("the dialog to close", () -> !isShowing(R.id.invite_code_et));
        assertEquals("提交成功", toast());
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(token, lastCall("inviteBingding").get("accessToken"));

        pageCalls(web, bridge -> bridge.showNewerDialog("1"));
        waitForView(R.id.i_know).performClick();
        assertFalse(isShowing(R.id.i_know));
        pageCalls(web, JsToServer::requestTicketDialog);
        waitForView(R.id.confirm).performClick();
        // The ticket dialog's answer goes back to the page as a javascript: URL: confirm emits
        // '1', cancel emits '0'.
        assertEquals("javascript:window.emit('ticketDialogCallback','1')", shadowOf(web).getLastLoadedUrl());
        assertFalse(isShowing(R.id.confirm));
        pageCalls(web, JsToServer::requestTicketDialog);
        waitForView(R.id.cancel).performClick();
        assertEquals("javascript:window.emit('ticketDialogCallback','0')", shadowOf(web).getLastLoadedUrl());

        pageCalls(web, bridge -> bridge.showNewerDialog("2"));
        ((EditText) waitForView(R.id.edit_phone_number)).setText("13800030022");
        shownView(R.id.get_verify_code).performClick();
        // the dialog takes the next request only once the app has the answer to this one
        waitFor("the SMS code", () -> "验证码已发送".equals(toast()));
        // The SMS request carries the phone number typed into the dialog.
        assertEquals("13800030022", lastCall("smsVerifyCode").get("phone"));
        ((EditText) shownView(R.id.verify_code)).setText("030022");
        shownView(R.id.bind_phone_confirm).performClick();
        waitFor("the bound phone", () -> !isShowing(R.id.bind_phone_confirm));
        // The binding adds a second reload on top of the one from the invite code.
        assertEquals(2, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void aPageReloadedAfterAFailedLoadShows() {
        // Checks that a screen whose load failed recovers once the page's login finishes.
        WebActivity screen = webScreen("");
        ProgressWebView web = screen.findViewById(R.id.webview);
        pageFailed(web);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.net_work_error_layout).getVisibility());
        // the page's login finished: the page reloads, and loads this time
        EventBus.getDefault().post(new EventServerPageLogin());
        // Posting EventServerPageLogin on the default EventBus makes the screen reload the
        // WebView.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        pageLoaded(web);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.net_work_error_layout).getVisibility());
    }

    @Test
    public void leavingWhileTheInviteCodeIsSentSaysNothing() throws Exception {
        login("13800030023");
        String inviteCode = User.getInviteCode(RuntimeEnvironment.getApplication());
        login("13800030024");
        ARouter.getInstance().build("/app/WebActivity")
                .withSerializable("data", new InnerNavigation("http://203.0.113.10:7888/preapp/newUser.html", "", true)).navigation();
        // The activity is kept as a controller so that the test can pause, stop and destroy it
        // while the request is still in flight.
        ActivityController<WebActivity> screen = Robolectric.buildActivity(WebActivity.class, opened("WebActivity")).setup();
        ProgressWebView web = screen.get().findViewById(R.id.webview);
        pageLoaded(web);
        pageCalls(web, bridge -> bridge.showNewerDialog("3"));
        ((EditText) waitForView(R.id.invite_code_et)).setText(inviteCode);
        // The count is taken before the tap, so the loop below waits only for this tap's request.
        int calls = backend.received("inviteBingding").size();
        shownView(R.id.commit_invite_code).performClick();
        // the server has the request; its answer comes once the user has left
        long end = System.currentTimeMillis() + 15000;
        // Polls every 20 ms for up to 15 seconds. If the time runs out, the loop ends without
        // failing, and the test goes on to leave the screen.
        while (backend.received("inviteBingding").size() == calls && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        screen.pause().stop().destroy();
        settle();
        // An answer that arrives after the screen is destroyed shows no toast.
        assertNull(toast());
    }

    // J16

    @Test
    public void pageOpensTheAppsScreens() throws Exception {
        ProgressWebView web = webScreen("").findViewById(R.id.webview);
        // With pageType 1, a relative pageURL opens the product detail screen with a full address
        // built around it. With pageType 0, the WebActivity opens with the given title.
        pageCalls(web, bridge -> bridge.appNavigation("{\"pageURL\":\"detail.html?product_id=1001\",\"pageType\":1,\"title\":\"\"}"));
        assertEquals("http://203.0.113.33:7888/preapp/detail.html?product_id=1001",
                ((InnerNavigation) opened("NewProductDetailActivity").getSerializableExtra("data")).getPageURL());
        pageCalls(web, bridge -> bridge.appNavigation("{\"pageURL\":\"ticket.html\",\"pageType\":0,\"title\":\"券包\"}"));
        assertEquals("券包", ((InnerNavigation) opened("WebActivity").getSerializableExtra("data")).getTitle());
        pageCalls(web, bridge -> bridge.appNavigation("{\"title\":\"券包\"}"));
        // JSON without pageURL or pageType produces the data-error toast and opens no screen.
        assertEquals("获取数据异常", toast());

        // appOutNavigation opens the WebActivity with an OutNavigation holding the link as given.
        pageCalls(web, bridge -> bridge.appOutNavigation("{\"link\":\"https://m.tb.cn/h.1\",\"title\":\"活动\"}"));
        assertEquals("https://m.tb.cn/h.1", ((OutNavigation) opened("WebActivity").getSerializableExtra("data")).getLink());
        pageCalls(web, bridge -> bridge.getTicketToTaoBao("//uland.taobao.com/coupon/edetail?e=1"));
        // A protocol-relative link is prefixed with https: before it is passed as the url extra.
        assertEquals("https://uland.taobao.com/coupon/edetail?e=1", opened("WebActivity").getStringExtra("url"));

        pageCalls(web, JsToServer::startLogin);
        // startLogin marks the login screen as opened from the web, so it can tell the page when
        // login ends.
        assertTrue(opened("LoginActivity").getBooleanExtra("isFromWeb", false));
        pageCalls(web, bridge -> bridge.showAppCommentView("1001"));
        assertEquals("1001", opened("ProductCommentActivity").getStringExtra("item_id"));
        pageCalls(web, bridge -> bridge.showProductActivityView("{\"productId\":\"1\"}"));
        // The productId from the JSON reaches the activity-product screen as its themeId extra.
        assertEquals("1", opened("ProactProductActivity").getStringExtra("themeId"));
    }

    @Test
    public void pageShowsTheProductParametersGoesBackAndCloses() throws Exception {
        WebActivity screen = webScreen("");
        ProgressWebView web = screen.findViewById(R.id.webview);
        // The parameters arrive as a JSON array of one-key objects. Each key and value shows as
        // text, and finish removes them.
        pageCalls(web, bridge -> bridge.openProductInfoPopup("[{\"品牌\":\"花间\"},{\"材质\":\"棉\"}]"));
        waitFor("the parameters", () -> screenTexts().containsAll(Arrays.asList("品牌", "花间", "材质", "棉")));
        shownView(R.id.finish).performClick();
        settle();
        assertFalse(screenTexts().contains("花间"));

        shadowOf(web).pushEntryToHistory("http://127.0.0.1/preapp/a.html");
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/preapp/b.html");
        // backClient goes back while the WebView has history. Called a second time with none left,
        // it finishes the screen.
        pageCalls(web, JsToServer::backClient);
        settle();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        pageCalls(web, JsToServer::backClient);
        settle();
        assertTrue(screen.isFinishing());

        // MainActivity exists first so that detailMenuOperator("category") can finish this screen
        // and switch the bottom navigation to item 1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebActivity detail = webScreen("");
        pageCalls(detail.findViewById(R.id.webview), bridge -> bridge.detailMenuOperator("category"));
        settle();
        assertTrue(detail.isFinishing());
        assertEquals(1, ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).getCurrentItem());
    }

    /** Opens the web screen as the app's pages do (appNavigation's InnerNavigation). */
    private static WebActivity webScreen(String title) {
        ARouter.getInstance().build("/app/WebActivity")
                .withSerializable("data", new InnerNavigation("http://203.0.113.10:7888/preapp/newUser.html", title, true)).navigation();
        // The activity is built from the intent the router started, so it reads the same
        // InnerNavigation extra that the app's pages pass.
        return launch(opened("WebActivity"));
    }
}
