/*
 * Checks the main screen's bottom bar and back handling under Robolectric. One test reads the five
 * tab titles, taps the last and checks which tab is active and that MineFragment is visible; the
 * other presses back twice and expects a toast, then finishing and a new appusetime record on the
 * test server.
 */
package com.torrivel.zgnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrivel.zgnews.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.badge.BottomNavigationTab;
import cmj.app_mine.MineFragment;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;

/** Job 3: the main screen's five sections, switching between them, and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void fiveSectionsAndATapSelectsOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationBar bar = main.findViewById(R.id.bottomNavigationBar);
        List<String> titles = new ArrayList<>();
        for (BottomNavigationTab tab : bar.tabs) {
            titles.add(tab.titleView.getText().toString());
        }
        // Titles are compared in bar order, so a reordered tab fails.
        assertEquals(List.of("新闻", "视频", "广场", "晨光号", "我"), titles);
        assertTrue(bar.tabs.get(0).isActive());

        bar.tabs.get(4).performClick();
        // A tap moves the selected position as well as the active flag.
        assertEquals(4, bar.selectedPosition);
        assertTrue(bar.tabs.get(4).isActive());
        assertFalse(bar.tabs.get(0).isActive());
        // 我 is built: its route gives MineFragment, shown in the page.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineFragment && f.isVisible()));
    }

    @Test
    public void twoBacksInARowLeaveTheAppAndReportTheUseTime() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Counted first so the report is shown by a rise, whatever earlier tests stored.
        int before = TestApplication.server().store().count("appusetime");
        main.onBackPressed();
        // The first back only warns; the toast is polled for up to 1 s.
        Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 1000);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second back soon after the warning finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // The use-time report is sent asynchronously, so the count is polled for up to 5 s.
        assertTrue(Screens.idleUntil(() -> TestApplication.server().store().count("appusetime") > before, 5000));
    }
}
