/*
 * Robolectric tests for the product comments screen, opened by route with an `item_id` as the
 * detail page opens it. Comments load a page at a time, with an `offset` parameter that steps "1",
 * "2". A page loads when the list's scroll listener sees it stopped at the end, and once a short
 * page has arrived, a further scroll toasts "已经到底啦" without a request. No comments, or an HTML
 * answer, shows the "暂无评价" message, whose confirm button closes the screen.
 */
package com.welrivio.shengzhuanbao.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.AppTestBase;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.ProductCommentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J14 product comments (ProductCommentActivity), opened as the product detail page opens it. */
public class ProductCommentTest extends AppTestBase {

    @Test
    public void commentsPageInAsTheListScrolls() {
        ProductCommentActivity comments = open("1001");
        ListView list = comments.findViewById(R.id.comment_list);
        waitFor("first page", () -> list.getCount() == 3);
        // The first page's request carried offset "1" and gave three rows.
        assertEquals("1", ProductDetailTest.last("tkApiItemComment").get("offset"));
        assertTrue(visibleTexts(list).containsAll(java.util.Arrays.asList("小***花", "面料舒服，颜色和图片一样。", "2019-06-02")));

        scrollToEnd(comments, list);
        waitFor("second page", () -> list.getCount() == 4);
        assertEquals("2", ProductDetailTest.last("tkApiItemComment").get("offset"));
        // Counted here so the third scroll can be shown to send no request.
        int asked = backend.received("tkApiItemComment").size();

        scrollToEnd(comments, list);
        assertEquals("已经到底啦", ProductDetailTest.toast());
        assertEquals(asked, backend.received("tkApiItemComment").size());
    }

    @Test
    public void noCommentsShowsTheEmptyMessageWhichClosesTheScreen() {
        ProductCommentActivity comments = open("1002");
        waitFor("empty message", () -> screenTexts().contains("暂无评价"));
        shownView(R.id.confirm).performClick();
        waitFor("screen closed", comments::isFinishing);
    }

    @Test
    public void commentsAnsweredWithAPageOfHtmlShowTheEmptyMessage() throws Exception {
        serveHtmlPage();
        open("1001");
        waitFor("empty message", () -> screenTexts().contains("暂无评价"));
    }

    private static ProductCommentActivity open(String itemId) {
        // The route adds `item_id` as a string extra. The started intent is then launched, so the
        // screen reads the extra as it would when opened from the detail page.
        ARouter.getInstance().build("/app/ProductCommentActivity").withString("item_id", itemId).navigation();
        return launch(nextStarted("comments"));
    }

    /** Lays the list out at its end and tells its scroll listener that scrolling stopped, as the list does. */
    private static void scrollToEnd(ProductCommentActivity comments, ListView list) {
        // Selecting the last row and idling 100 ms lets the layout pass run before the listener is
        // told scrolling stopped, so it sees the list at its end.
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        comments.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
