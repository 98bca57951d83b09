/*
 * Checks MainActivity's bottom bar. Each of the four tabs shows its own fragment and hides the
 * previous one. A click on the category tab's search bar moves the bar and the content to the
 * search tab. Fragments are found by a tag equal to their class name and judged by isVisible.
 * Every tap is followed by idling the main looper, because fragment transactions committed by the
 * activity apply only when the looper runs.
 */
package com.welrivio.shengzhuanbao.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.welrivio.shengzhuanbao.AppTestBase;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.MainActivity;
import com.welrivio.shengzhuanbao.fragment.ClassificationFragment;
import com.welrivio.shengzhuanbao.fragment.IndexFragment;
import com.welrivio.shengzhuanbao.fragment.MyFragment;
import com.welrivio.shengzhuanbao.fragment.SearchFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** J4: MainActivity's four tabs, chosen on the bar or by EventBottomBarCheckType. */
public class MainTabsTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    private static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        // A tab never opened has no fragment under that tag, so it counts as not shown.
        return fragment != null && fragment.isVisible();
    }

    private static void tap(AHBottomNavigation bar, int position) {
        bar.getViewAtPosition(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fourTabsShowTheirFragments() {
        MainActivity main = launch(new Intent(app, MainActivity.class));
        ShadowLooper.idleMainLooper();
        AHBottomNavigation bar = main.findViewById(R.id.bottom_navigation);
        // Labels in bar order; the positions passed to tap follow it, 0 for 首页 through 3 for 我的.
        assertEquals(Arrays.asList("首页", "分类", "搜索", "我的"), visibleTexts(bar));
        assertTrue(shown(main, IndexFragment.class));

        tap(bar, 1);
        assertTrue(shown(main, ClassificationFragment.class));
        assertFalse(shown(main, IndexFragment.class));
        tap(bar, 2);
        assertTrue(shown(main, SearchFragment.class));
        tap(bar, 3);
        assertTrue(shown(main, MyFragment.class));
        assertFalse(shown(main, SearchFragment.class));
        // Returning to tab 0 shows the IndexFragment again and hides MyFragment.
        tap(bar, 0);
        assertTrue(shown(main, IndexFragment.class));
        assertFalse(shown(main, MyFragment.class));
    }

    @Test
    public void categorySearchBarSwitchesToTheSearchTab() {
        MainActivity main = launch(new Intent(app, MainActivity.class));
        AHBottomNavigation bar = main.findViewById(R.id.bottom_navigation);
        tap(bar, 1);

        // ClassificationFragment's search bar posts EventBottomBarCheckType("search", true)
        main.findViewById(R.id.search_title_bar).performClick();
        ShadowLooper.idleMainLooper();
        // Position 2 is the 搜索 tab, so both the bar and the shown fragment must have switched.
        assertEquals(2, bar.getCurrentItem());
        assertTrue(shown(main, SearchFragment.class));
        assertFalse(shown(main, ClassificationFragment.class));
    }
}
