/*
 * Exercises the main screen's four tabs and SearchActivity against the test backend. Each test
 * launches MainActivity, often through mainTab, which selects a tab and returns its fragment's
 * view. It then supplies the page events or server answers the tab needs and checks shown texts,
 * cache files, requests the backend received and activities the app asked to start. Tests that
 * point the server setting at an HTML page or a closed port restore the backend afterwards,
 * usually in finally, so later requests reach it again.
 */
package com.welrivio.shengzhuanbao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.MainActivity;
import com.welrivio.shengzhuanbao.activity.SearchActivity;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.data.GussYouLike;
import com.welrivio.shengzhuanbao.data.InnerNavigation;
import com.welrivio.shengzhuanbao.data.OutNavigation;
import com.welrivio.shengzhuanbao.fragment.ClassificationFragment;
import com.welrivio.shengzhuanbao.fragment.MyFragment;
import com.welrivio.shengzhuanbao.fragment.SearchFragment;
import com.welrivio.shengzhuanbao.util.FileUtils;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;
import com.welrivio.shengzhuanbao.util.User;
import com.welrivio.shengzhuanbao.view.ProgressWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen's tabs: J5 home, J6 categories, J7 search (and SearchActivity), J8 my tab. */
public class MainTabsTest extends HomeTestBase {

    /** The app's folder, as the start-up screen makes it, without earlier tests' search files. */
    @Before
    public void freshFolder() {
        // The folder is made here because the start-up screen that normally makes it is not run by
        // these tests.
        FileUtils.mkRootDir();
        FileUtils.deleteFile(Const.SEARCH_HISTORY_CACHE_FILE);
        FileUtils.deleteFile(Const.SEARCH_HOT_CACHE_FILE);
    }

    // J5: the home tab's web page, pull-to-refresh, the home activity popup and the update check.

    @Test
    public void homePageShowsItsActivityAndChecksForUpdateOnRefresh() {
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ProgressWebView web = main.findViewById(R.id.progress_webview);
        // The web view is given the server's base plus /preapp. Because the test WebView loads
        // nothing, pageLoaded fires the start and finish callbacks by hand.
        assertEquals("http://127.0.0.1:" + backend.port() + "/preapp", shadowOf(web).getLastLoadedUrl());
        pageLoaded(web);
        // The activity popup only appears after the page has finished loading.
        waitForView(R.id.actity_pic).performClick();
        assertEquals("1", opened("ProactProductActivity").getStringExtra("themeId"));

        ((BGARefreshLayout) main.findViewById(R.id.refresh_webview)).beginRefreshing();
        // Pull-to-refresh reloads the page exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        pageLoaded(web);
        // The condition itself advances the looper a second per pass, so posts delayed after the
        // refresh come due while the test waits.
        waitFor("the update dialog", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return screenTexts().contains("1. 修复已知问题\n2. 优化使用体验");
        });
    }

    @Test
    public void anHtmlAnswerToTheHomeActivityShowsNoPopup() throws Exception {
        // With HTML arriving where JSON is expected, the sleep lets the background request end and
        // settle runs its result; no popup may show.
        serveHtmlPage();
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        pageLoaded(main.findViewById(R.id.progress_webview));
        Thread.sleep(500);
        settle();
        assertFalse(isShowing(R.id.actity_pic));
    }

    @Test
    public void eachActivityTypeOpensItsScreen() {
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // publishHomeActivity returns the activity it replaces, which is restored in finally so
        // other tests see the default one.
        JsonObject original = backend.publishHomeActivity(activity(1, "", "7"));
        try {
            // Types 1, 2, 3 and 5 are each checked. Type 1 builds a special-zone page from cateId
            // 7, type 2 opens redirectUrl as given, and type 3 opens product detail for itemId
            // 1001 in category 11. Type 5 opens a link starting with // with https: put in front.
            InnerNavigation special = (InnerNavigation) tapActivity(main, "WebActivity").getSerializableExtra("data");
            assertEquals("http://203.0.113.10:7888/preapp/specialZone.html?cate_id=7", special.getPageURL());
            backend.publishHomeActivity(activity(2, "http://203.0.113.10:7888/preapp/newUser.html", ""));
            assertEquals("http://203.0.113.10:7888/preapp/newUser.html",
                    ((InnerNavigation) tapActivity(main, "WebActivity").getSerializableExtra("data")).getPageURL());
            backend.publishHomeActivity(activity(3, "", "11"));
            assertEquals("http://203.0.113.10:7888/preapp/detail.html?product_id=1001&category_id=11&user_type=1&from=12&&cat_id=undefined",
                    ((InnerNavigation) tapActivity(main, "NewProductDetailActivity").getSerializableExtra("data")).getPageURL());
            backend.publishHomeActivity(activity(5, "//s.click.taobao.com/t?e=1", ""));
            assertEquals("https://s.click.taobao.com/t?e=1", tapActivity(main, "WebActivity").getStringExtra("url"));
        } finally {
            backend.publishHomeActivity(original);
        }
    }

    private static Intent tapActivity(MainActivity main, String screen) {
        ((BGARefreshLayout) main.findViewById(R.id.refresh_webview)).beginRefreshing();
        pageLoaded(main.findViewById(R.id.progress_webview));
        waitForView(R.id.actity_pic).performClick();
        return opened(screen);
    }

    private static JsonObject activity(int type, String redirectUrl, String cateId) {
        JsonObject activity = new JsonObject();
        activity.addProperty("title", "专场");
        activity.addProperty("type", type);
        activity.addProperty("actImg", "{base}/img/home_activity.png");
        activity.addProperty("redirectUrl", redirectUrl);
        activity.addProperty("cateId", cateId);
        activity.addProperty("itemId", "1001");
        activity.addProperty("userType", "1");
        return activity;
    }

    // J6: the categories tab: left list, right grid with group titles. A short screen, so the grid scrolls.

    @Test
    @Config(qualifiers = "w360dp-h360dp")
    public void categoriesFillBothListsStayInStepAndOpenTheListPage() {
        // The short-screen qualifier makes the grid taller than its view, so scrolling can move
        // the checked group.
        View tab = mainTab(1, ClassificationFragment.class);
        // The grid view is absent until the categories arrive, hence the null check before reading
        // its children.
        waitFor("the category grid", () -> tab.findViewById(R.id.rv) != null && ((RecyclerView) tab.findViewById(R.id.rv)).getChildCount() > 0);
        RecyclerView left = tab.findViewById(R.id.classification_rv_sort);
        RecyclerView grid = tab.findViewById(R.id.rv);
        assertEquals(Arrays.asList("女装", "美食", "数码"), visibleTexts(left));
        assertTrue(visibleTexts(grid).containsAll(Arrays.asList("女装", "连衣裙", "T恤", "美食", "零食")));
        assertEquals(0, checkedLeftItem(left));

        // Tapping the third group scrolls the grid to it and checks it. Scrolling back to the top
        // checks the first group, and 200 pixels down reaches the second.
        left.getChildAt(2).performClick();
        drawn(grid);
        assertEquals(2, checkedLeftItem(left));
        assertTrue(visibleTexts(grid).containsAll(Arrays.asList("数码", "耳机", "充电宝")));
        grid.scrollToPosition(0);
        drawn(grid);
        assertEquals(0, checkedLeftItem(left));
        grid.scrollBy(0, 200);
        drawn(grid);
        assertEquals(1, checkedLeftItem(left));

        grid.scrollToPosition(0);
        settle();
        // Adapter position 1 is the first subcategory, just below the first group's title at
        // position 0.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        OutNavigation list = (OutNavigation) opened("WebActivity").getSerializableExtra("data");
        assertEquals("http://203.0.113.10:7888/preapp/list.html?category_id=11", list.getLink());
        assertEquals("连衣裙", list.getTitle());
    }

    @Test
    @Config(qualifiers = "w360dp-h360dp")
    public void unreachableServerShowsErrorAndRefreshLoadsAgain() throws Exception {
        // Requests go to a closed port until startBackend in finally, so the refresh tap below
        // reaches the real backend.
        serverUnreachable();
        View tab;
        try {
            tab = mainTab(1, ClassificationFragment.class);
            waitFor("the error view", () -> tab.findViewById(R.id.net_work_error_layout).isShown());
        } finally {
            startBackend();
        }
        tab.findViewById(R.id.refresh).performClick();
        waitFor("the categories", () -> tab.findViewById(R.id.body).isShown());
        assertEquals(Arrays.asList("女装", "美食", "数码"), visibleTexts(tab.findViewById(R.id.classification_rv_sort)));
    }

    @Test
    @Config(qualifiers = "w360dp-h360dp")
    public void anHtmlAnswerShowsTheErrorAndAnAnswerAfterLeavingDoesNoHarm() throws Exception {
        serveHtmlPage();
        View tab = mainTab(1, ClassificationFragment.class);
        waitFor("the error view", () -> tab.findViewById(R.id.net_work_error_layout).isShown());
        startBackend();

        // the answer reaches a screen sent to the background: it shows on return
        ActivityController<MainActivity> stopped = Robolectric.buildActivity(MainActivity.class).setup();
        int calls = backend.received("catsList").size();
        // The tab is selected, and the screen paused and stopped, while the test holds the backend
        // object's monitor. The answer is then waited for on the stopped screen and is expected to
        // show only after start and resume.
        synchronized (backend) {
            ((AHBottomNavigation) stopped.get().findViewById(R.id.bottom_navigation)).setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            stopped.pause().stop();
        }
        View stoppedTab = stopped.get().getSupportFragmentManager().findFragmentByTag(ClassificationFragment.class.getName()).getView();
        // A set adapter shows that the stopped screen took the answer even though it was not in
        // front.
        waitFor("the answer taken", () -> ((RecyclerView) stoppedTab.findViewById(R.id.classification_rv_sort)).getAdapter() != null);
        stopped.start().resume();
        waitFor("the category grid", () -> stoppedTab.findViewById(R.id.rv) != null);

        // and a closed screen drops it
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        synchronized (backend) {
            ((AHBottomNavigation) closed.get().findViewById(R.id.bottom_navigation)).setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            closed.pause().stop().destroy();
        }
        // calls + 2 counts the catsList requests of both screens. The sleep and settle then let
        // the closed screen's late answer run; the test fails only if that throws.
        waitFor("the closed screen's request", () -> backend.received("catsList").size() == calls + 2);
        Thread.sleep(300);
        settle();
    }

    /** The left row drawn as checked. */
    private static int checkedLeftItem(RecyclerView left) {
        // -1 means no row is checked, and the assertion inside the loop fails if a second row is
        // drawn as checked.
        int checked = -1;
        for (int i = 0; i < left.getChildCount(); i++) {
            if (left.getChildAt(i).findViewById(R.id.under_line).getVisibility() == View.VISIBLE) {
                assertEquals(-1, checked);
                // The adapter position is returned rather than the child index, since the list may
                // be scrolled.
                checked = left.getChildAdapterPosition(left.getChildAt(i));
            }
        }
        return checked;
    }

    /** A frame of the grid is drawn (its sticky header decoration runs). */
    private static void drawn(RecyclerView grid) {
        settle();
        // The grid must be laid out: a zero width or height makes createBitmap throw.
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        settle();
    }

    // J7: the search tab and SearchActivity: hot words, searching, the kept history.

    @Test
    public void hotWordsRefreshSearchAndClearHistory() {
        View tab = mainTab(2, SearchFragment.class);
        waitFor("the hot words", () -> tab.findViewById(R.id.search_keywords_layout).isShown());
        // The first page of hot words is eight. The refresh asks for offset 2 and shows the next
        // page.
        assertEquals(Arrays.asList("连衣裙", "T恤", "坚果", "柠檬茶", "蓝牙耳机", "充电宝", "牛肉干", "零食"),
                visibleTexts(tab.findViewById(R.id.search_hot_view)));

        tab.findViewById(R.id.refresh_search_keywords).performClick();
        waitFor("the next hot words", () -> visibleTexts(tab.findViewById(R.id.search_hot_view)).get(0).equals("运动耳机"));
        assertEquals("2", lastCall("hotSearch").get("offset"));
        assertEquals("刷新成功", toast());

        ((EditText) tab.findViewById(R.id.search_keywords)).setText("坚果 礼盒");
        tab.findViewById(R.id.btn_searh).performClick();
        // The space in the query is encoded as + and the Chinese characters as percent escapes, in
        // form encoding.
        assertEquals("http://203.0.113.10:7888/preapp/result.html?query=%E5%9D%9A%E6%9E%9C+%E7%A4%BC%E7%9B%92", resultPage().getLink());
        assertEquals(Arrays.asList("坚果 礼盒"), visibleTexts(tab.findViewById(R.id.search_history)));
        // A single search is stored as the entry followed by ###.
        assertEquals("坚果 礼盒###", FileUtils.readFile(Const.SEARCH_HISTORY_CACHE_FILE));

        tab.findViewById(R.id.delete_search_history).performClick();
        assertFalse(tab.findViewById(R.id.search_history_layout).isShown());
        // Clearing the history deletes the file, so readFile returns null.
        assertNull(FileUtils.readFile(Const.SEARCH_HISTORY_CACHE_FILE));
    }

    @Test
    public void historyIsCappedNewestFirstAndKeptWithTheHotWordsForTheNextScreen() throws Exception {
        SearchActivity search = searchActivity();
        waitFor("the hot words", () -> search.findViewById(R.id.search_keywords_layout).isShown());
        EditText keywords = search.findViewById(R.id.search_keywords);
        // Searches 1 to 11 fill the ten-entry history, dropping 1 as the oldest. Repeating 5 moves
        // it to the front without a duplicate, leaving 5, 11 … 6, 4, 3, 2.
        for (int i : new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 5}) {
            keywords.setText("词" + i);
            search.findViewById(R.id.btn_searh).performClick();
            resultPage();
        }
        List<String> history = Arrays.asList("词5", "词11", "词10", "词9", "词8", "词7", "词6", "词4", "词3", "词2");
        assertEquals(history, visibleTexts(search.findViewById(R.id.search_history)));

        ((ViewGroup) search.findViewById(R.id.search_hot_view)).getChildAt(2).performClick();
        assertEquals("坚果", resultPage().getTitle());
        keywords.setText("");
        search.findViewById(R.id.btn_searh).performClick();
        List<String> kept = new ArrayList<>(Arrays.asList("坚果"));
        kept.addAll(history.subList(0, 9));
        assertEquals(kept, visibleTexts(search.findViewById(R.id.search_history)));

        // With the server unreachable, a new SearchActivity still shows the hot words and history
        // that the previous screen wrote to files.
        serverUnreachable();
        try {
            SearchActivity next = searchActivity();
            waitFor("the kept hot words", () -> next.findViewById(R.id.search_keywords_layout).isShown());
            assertEquals("坚果", visibleTexts(next.findViewById(R.id.search_hot_view)).get(2));
            assertEquals(kept, visibleTexts(next.findViewById(R.id.search_history)));
        } finally {
            startBackend();
        }
    }

    private static SearchActivity searchActivity() {
        // The screen is requested through its ARouter route and then launched from the intent the
        // app asked for, as the system would.
        ARouter.getInstance().build("/app/SearchActivity").navigation();
        return launch(opened("SearchActivity"));
    }

    private static OutNavigation resultPage() {
        return (OutNavigation) opened("WebActivity").getSerializableExtra("data");
    }

    // J8: the my tab: login prompt, profile and earnings, its menu, guess-you-like, the invite code.

    @Test
    public void loggedOutAsksForLoginAndGuessYouLikeLoadsMore() {
        // The logged-out tab asks for login at once. The first guess-you-like page holds six
        // items.
        View tab = mainTab(3, MyFragment.class);
        opened("LoginActivity");
        assertEquals("点击登录", text(tab, R.id.user_name));
        GridView guess = tab.findViewById(R.id.guss_you_like_list);
        waitFor("guess-you-like", () -> guess.getAdapter().getCount() == 6);

        ScrollView scroll = tab.findViewById(R.id.scrollView);
        // The ScrollView is measured and laid out by hand at 480×800 and scrolled to the bottom. A
        // move and an up event then trigger loading the next page, which brings the count to eight
        // with offset 2.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 480, 800);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor("the next guess-you-like page", () -> guess.getAdapter().getCount() == 8);
        assertEquals("2", lastCall("gussYourLike").get("offset"));
    }

    @Test
    public void loggedInShowsProfileEarningsAndOpensTheMenuTargets() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("accessToken", login("13800030001"));
        user.addProperty("tradeId", "3800030001000001");
        // Committing an order number gives the user earnings. The expected total is asked from
        // MY_PROFIT directly and formatted to two decimals to match the tab's text.
        OkHttpClientManager.getInstance().doPostHttpRequestbyJson(Const.URLS.COMMIT_ORDER_NUMBER, user);
        String total = String.format("%.2f", answer(Const.URLS.MY_PROFIT, user).getAsJsonObject("profit").get("amount_total").getAsDouble());
        String inviteCode = User.getInviteCode(RuntimeEnvironment.getApplication());
        assertNotEquals("0.00", total);

        View tab = mainTab(3, MyFragment.class);
        waitFor("the earnings", () -> total.equals(text(tab, R.id.total_profit)));
        // The expected name ends in the last four digits of the phone number used to log in.
        assertEquals("用户0001", text(tab, R.id.user_name));
        assertEquals("邀请码 : " + inviteCode, text(tab, R.id.invite_code));
        tap(tab.findViewById(R.id.copy));
        assertEquals(inviteCode, ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // Menu positions 1 and 5 open activities; position 1 is the history page, marked to check
        // the login. Position 2 opens a dialog showing a QR code.
        Intent history = menuItem(tab, 1, "WebActivity");
        assertEquals("http://203.0.113.1:7888/preapp/history.html", ((OutNavigation) history.getSerializableExtra("data")).getLink());
        assertTrue(history.getBooleanExtra("shouldInterCepteLogin", false));
        assertTrue(menuItem(tab, 5, "MyOrderActivity").getBooleanExtra("is_from_main", false));
        menuItem(tab, 2, null);
        waitForView(R.id.qr_code);
    }

    @Test
    public void customServiceSaysWhenTheAnswerIsNoJsonAndCanBeAskedAgain() throws Exception {
        View tab = mainTab(3, MyFragment.class);
        waitFor("the tab loaded", () -> ((GridView) tab.findViewById(R.id.guss_you_like_list)).getAdapter().getCount() > 0);
        // The customer-service request gets HTML, which shows a failure toast. Once the backend is
        // back, the same item succeeds.
        serveHtmlPage();
        menuItem(tab, 2, null);
        waitFor("the failure message", () -> "加载信息出错".equals(toast()));
        startBackend();
        menuItem(tab, 2, null);
        waitForView(R.id.qr_code);
    }

    @Test
    public void aGuessYouLikeItemWithoutCouponKeepsItsTitleAndPrices() throws Exception {
        // An item with no coupon fields still parses its title, price and sales volume.
        GussYouLike item = GussYouLike.parseGuessYouLikeInfo(new JSONObject(
                "{\"item_id\":\"7\",\"title\":\"坚果礼盒\",\"reserve_price\":59.9,\"zk_final_price\":39.9,\"volume\":12}"));
        assertEquals("坚果礼盒", item.getTitle());
        assertEquals(39.9, item.getZk_final_price(), 0.001);
        assertEquals(12, item.getVolume());
    }

    @Test
    public void theUserStaysLoggedInWhenTheServerAnswersAPageOrNothing() throws Exception {
        // The token must survive both an HTML answer and an unreachable server. The three
        // sleep-and-settle rounds give the background requests time to end and their results time
        // to run.
        String token = login("13800030003");
        serveHtmlPage();
        mainTab(3, MyFragment.class);
        serverUnreachable();
        mainTab(3, MyFragment.class);
        for (int i = 0; i < 3; i++) {
            Thread.sleep(300);
            settle();
        }
        assertEquals(token, User.getAccessToken(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void activationAndPrizeCodesFromTheMenu() throws Exception {
        login("13800030002");
        View tab = mainTab(3, MyFragment.class);
        // the tab sends one request at a time: its loading (profile, earnings, then guess-you-like) ends first
        waitFor("the tab loaded", () -> ((GridView) tab.findViewById(R.id.guss_you_like_list)).getAdapter().getCount() > 0);
        // Menu position 3 is the activation-code dialog: an empty submit is refused with a toast,
        // 66668888 wins a prize, and a second submit reports the code as used.
        menuItem(tab, 3, null);
        tap(waitForView(R.id.commit_active_code));
        assertEquals("请输入激活码", toast());
        ((EditText) shownView(R.id.active_code_et)).setText("66668888");
        tap(shownView(R.id.commit_active_code));
        waitForView(R.id.take_prize_btn).performClick();
        waitForView(R.id.active_confirm);
        assertTrue(screenTexts().containsAll(Arrays.asList("200书币", "激活成功")));
        // The binding request names this channel for the activation.
        assertEquals("zhuishuyun", lastCall("channelUidBangding").get("channel"));
        shownView(R.id.active_confirm).performClick();
        tap(shownView(R.id.commit_active_code));
        waitFor("the used code's answer", () -> "激活码已被使用".equals(toast()));

        // Menu position 4 is the prize-code dialog. A valid code opens TakePrizeAreaActivity with
        // the reward JSON, and reopening the dialog shows the code again.
        menuItem(tab, 4, null);
        waitFor("the prize code dialog", () -> screenTexts().contains("请输入您的兑换码"));
        ((EditText) shownView(R.id.active_code_et)).setText("20190101");
        tap(shownView(R.id.commit_active_code));
        String prizes = opened("TakePrizeAreaActivity").getStringExtra("data");
        assertEquals("新人礼：收纳袋一个", new JsonParser().parse(prizes).getAsJsonObject().getAsJsonObject("cpaRewardInfo").get("title").getAsString());
        menuItem(tab, 4, null);
        waitFor("the kept prize code", () -> "20190101".equals(((EditText) shownView(R.id.active_code_et)).getText().toString()));
    }

    /** The tab ignores a second tap within half a second. */
    private static void tap(View view) throws InterruptedException {
        // 510 ms is just over the half second within which the tab ignores a repeated tap.
        Thread.sleep(510);
        view.performClick();
    }

    private static Intent menuItem(View tab, int position, String screen) throws InterruptedException {
        GridView menu = tab.findViewById(R.id.menu_list);
        Thread.sleep(510);
        // A fresh item view is built for the position, which is also passed as the row id.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        // A null screen means the item opens a dialog rather than an activity, so there is no
        // start to wait for.
        return screen == null ? null : opened(screen);
    }

    private static JsonObject answer(String url, JsonObject body) {
        return new JsonParser().parse(OkHttpClientManager.getInstance().doPostHttpRequestbyJson(url, body)).getAsJsonObject();
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }
}
