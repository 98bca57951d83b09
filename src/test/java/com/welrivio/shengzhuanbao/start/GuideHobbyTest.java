/*
 * Covers the guide pager and the hobby selection screen. The guide tests swipe the ViewPager, or
 * jump it to its last page. They check that the indicator images follow the page and that the
 * enter button stores hasShowGuide and opens HobbySelectActivity, or MainActivity once
 * hasShowHobbySelect is set. The hobby tests click grid cells and check the selection covers.
 * Confirming a choice posts the chosen categories as favoriteCates and sets hasShowHobbySelect.
 * Confirming with none chosen only shows a hint, and skipping posts nothing.
 */
package com.welrivio.shengzhuanbao.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrivio.shengzhuanbao.AppTestBase;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.GuideActivity;
import com.welrivio.shengzhuanbao.activity.HobbySelectActivity;
import com.welrivio.shengzhuanbao.activity.MainActivity;
import com.welrivio.shengzhuanbao.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** J2 guide pages and J3 hobby select, started as StartUpActivity starts them. */
public class GuideHobbyTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    private static int indicator(ImageView view) {
        // Each indicator is identified by the drawable resource it was created from, read through
        // the Robolectric shadow, because an ImageView does not expose its source resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Drags the pager one page to the left, as a finger does. */
    private static void swipeLeft(ViewPager pager) {
        pager.beginFakeDrag();
        // Dragging leftward by 70% of the pager's width, a negative x, is meant to be far enough
        // that on release the pager settles on the next page instead of snapping back.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        // Advancing the clock one second lets the settle animation's time pass.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the settling scroll runs when frames are drawn, which Robolectric does not do
        pager.computeScroll();
        // The first call moves the scroller to its end position; the second sees it finished and
        // completes the page change.
        pager.computeScroll();
        // Runs the work the pager posts when the scroll completes, including the page-selected
        // update that switches the indicators.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void guidePagesSwipeAndTheLastOpensHobbySelect() {
        GuideActivity guide = launch(new Intent(app, GuideActivity.class));
        ViewPager pager = guide.findViewById(R.id.main_image_pager);
        ImageView one = guide.findViewById(R.id.main_indicator_one);
        ImageView two = guide.findViewById(R.id.main_indicator_two);
        ImageView three = guide.findViewById(R.id.main_indicator_three);

        swipeLeft(pager);
        // Worked example: after one swipe the pager is on item 1, so indicator one turns gray and
        // indicator two uses circle_main.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.circle_gray, indicator(one));
        assertEquals(R.drawable.circle_main, indicator(two));
        swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.drawable.circle_gray, indicator(two));
        assertEquals(R.drawable.circle_main, indicator(three));

        // The enter button is clicked on the last page, item 2, as a user reaches it.
        guide.findViewById(R.id.btn_enter_main).performClick();
        assertTrue(SharedPreferenceUtil.getBoolean(app, "hasShowGuide", false));
        assertEquals(HobbySelectActivity.class.getName(), nextStarted("hobby select").getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void guideGoesToMainOnceHobbiesWereChosen() {
        SharedPreferenceUtil.putBoolean(app, "hasShowHobbySelect", true);
        GuideActivity guide = launch(new Intent(app, GuideActivity.class));
        ((ViewPager) guide.findViewById(R.id.main_image_pager)).setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();

        guide.findViewById(R.id.btn_enter_main).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted("main").getComponent().getClassName());
    }

    @Test
    public void chosenHobbiesArePostedAndMainOpens() {
        HobbySelectActivity hobby = launch(new Intent(app, HobbySelectActivity.class));
        GridView grid = hobby.findViewById(R.id.hobby_grid_view);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("亲子母婴", "时尚穿搭", "手机数码", "休闲娱乐", "美妆达人", "生活持家", "美食优选", "养生保健", "运动户外"),
                visibleTexts(grid));

        // Clicking positions 0 and 2 selects two categories; position 1 is left out on purpose.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.cover_select).getVisibility());
        // The unclicked cell 1 keeps its cover hidden.
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.cover_select).getVisibility());
        hobby.findViewById(R.id.select_ok).performClick();

        assertEquals(MainActivity.class.getName(), nextStarted("main").getComponent().getClassName());
        assertTrue(SharedPreferenceUtil.getBoolean(app, "hasShowHobbySelect", false));
        // The post is asynchronous, so this waits. The categories are joined by a comma in the
        // order they were clicked.
        waitFor("favoriteCates", () -> posted("亲子母婴,手机数码"));
    }

    private static boolean posted(String cates) {
        // Scans every favoriteCates call the backend recorded. Returns true if any carried exactly
        // this string, false if none did or there were none.
        for (Map<String, String> call : backend.received("favoriteCates")) {
            if (cates.equals(call.get("favoriteCates"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void noHobbyShowsTheHintAndSkipPostsNothing() {
        HobbySelectActivity hobby = launch(new Intent(app, HobbySelectActivity.class));
        GridView grid = hobby.findViewById(R.id.hobby_grid_view);
        ShadowLooper.idleMainLooper();
        // choosing one twice leaves none chosen
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        hobby.findViewById(R.id.select_ok).performClick();
        // The toast uses a custom layout, so its text is read from the toast_text view inside it.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(app.getString(R.string.select_hobby_toast_info), toast.getText().toString());
        // With no hobby chosen, nothing is started and the screen stays open.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(hobby.isFinishing());

        // Counting before the skip click makes the last assertion prove that skipping posted
        // nothing new.
        int posts = backend.received("favoriteCates").size();
        hobby.findViewById(R.id.skip).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted("main").getComponent().getClassName());
        assertTrue(SharedPreferenceUtil.getBoolean(app, "hasShowHobbySelect", false));
        assertEquals(posts, backend.received("favoriteCates").size());
    }
}
