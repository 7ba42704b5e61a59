/*
 * Robolectric tests run SplashActivity against the server's data: the open-app config, the splash
 * ad and the bottom menu. agreedSplash accepts the privacy dialog and waits until all three
 * replies have arrived. Tests that need other data change a store record in place and restore it
 * in finally, so later tests see the seeded values again.
 */
package com.torrivel.zgnews;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.torrivel.zgnews.ui.MainActivity;
import com.torrivel.zgnews.ui.SplashActivity;
import com.torrivel.zgnews.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.badge.BottomNavigationTab;
import app.util.AppUsageHelper;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.WebMessage;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;

/** Jobs 1 and 3 with the server's data: the open-app config, the splash ad and the bottom menu. */
@RunWith(RobolectricTestRunner.class)
public class SplashDataTest {

    /**
     * Shared start for every splash test: the privacy dialog is accepted, and it returns only once
     * the ad mark shows, BaseApplication holds a bottom menu and the app phone is non-empty.
     */
    private static SplashActivity agreedSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog is found through StartTest's helper, so both test classes reach it the same
        // way.
        StartTest.privacyDialog(splash).getView().findViewById(R.id.mAgree).performClick();
        // The config, the bottom menu and the ad come back in any order.
        assertTrue(Screens.idleUntil(() -> splash.findViewById(R.id.mAdMark).isShown()
                && BaseApplication.getInstance().getBottomMenu() != null
                && !BaseApplication.getInstance().getAppPhone().isEmpty(), 5000));
        return splash;
    }

    @Test
    public void theSplashReadsTheOpenAppConfigAndShowsTheServersAd() {
        SplashActivity splash = agreedSplash();
        BaseApplication app = BaseApplication.getInstance();
        // These values match the seeded config record.
        assertEquals("400-810-2024", app.getAppPhone());
        assertEquals(2, app.getFloatMenuList().size());
        assertArrayEquals(new String[]{"127.0.0.1", "localhost"}, app.getWhiteUrlList());
        // An image ad shows the lower countdown.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.countDownView).getVisibility());
        // No layer type on the window means the gray mode of a later test is off.
        assertEquals(View.LAYER_TYPE_NONE, splash.getWindow().getDecorView().getLayerType());
    }

    @Test
    public void aVideoAdPlaysThroughThePlayerWithTheTopCountdown() {
        // The seeded ad with pid 101 is the one the splash shows; it is edited in place in the
        // store.
        JSONObject ad = TestApplication.server().store().byField("ad", "pid", 101);
        // mediatype 1 makes it a video ad; finally puts back 0 so other tests get the image ad.
        ad.put("mediatype", 1);
        try {
            SplashActivity splash = agreedSplash();
            assertEquals(View.VISIBLE, splash.findViewById(R.id.mAdVideo).getVisibility());
            assertEquals(View.VISIBLE, splash.findViewById(R.id.countDownView_Top).getVisibility());
            // A video ad swaps to the top countdown and hides the lower one.
            assertEquals(View.GONE, splash.findViewById(R.id.countDownView).getVisibility());
        } finally {
            ad.put("mediatype", 0);
        }
    }

    @Test
    public void grayModeWhenTheConfigAsksForIt() {
        JSONObject config = TestApplication.server().store().first("appconfig");
        // showtype 2 turns on gray mode; finally restores the seeded 1.
        config.put("showtype", 2);
        try {
            SplashActivity splash = agreedSplash();
            // Waited for because the config reply can arrive after the splash has been built.
            assertTrue(Screens.idleUntil(() -> splash.getWindow().getDecorView().getLayerType() == View.LAYER_TYPE_HARDWARE, 5000));
            assertEquals(2, BaseApplication.getInstance().getShowType());
        } finally {
            config.put("showtype", 1);
        }
    }

    @Test
    public void aTapOnTheAdOpensMainAndThenTheAdsPage() {
        // Counted before the splash opens, so only views this test reports raise the count.
        int views = TestApplication.server().store().count("adview");
        SplashActivity splash = agreedSplash();
        splash.findViewById(R.id.mImageView).performClick();
        // Robolectric hands back the started activities newest first: the ad's page over the main screen.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent ad = app.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        WebMessage message = (WebMessage) ad.getSerializableExtra("message");
        // The page address is the API base URL plus the ad's pid, 101.
        assertEquals(TestApplication.apiUrl() + "page/ad/101", message.getUrl());
        // The view was reported to the server.
        assertTrue(Screens.idleUntil(() -> TestApplication.server().store().count("adview") > views, 5000));
    }

    @Test
    public void theBottomMenuFromTheServerNamesAndColoursTheSections() {
        JSONObject menu = TestApplication.server().store().first("bottommenu");
        // A new word for the third section, so the test sees the menu's text coming from the
        // server and not from a default.
        menu.put("menuword", "同城");
        try {
            // Reloads the config so BaseApplication picks up the edited menu before MainActivity
            // is built.
            AppUsageHelper.fetchAppConfig(RuntimeEnvironment.getApplication(), null, null);
            assertTrue(Screens.idleUntil(() -> BaseApplication.getInstance().getBottomMenu() != null, 5000));
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            BottomNavigationBar bar = main.findViewById(R.id.bottomNavigationBar);
            // Index 2 is the third tab, the one whose word was changed.
            BottomNavigationTab square = bar.tabs.get(2);
            assertEquals("同城", square.titleView.getText().toString());
            // The first, selected tab takes the selected colour, while the unselected third tab
            // takes the other colour.
            assertEquals(Color.parseColor("#E41111"), bar.tabs.get(0).titleView.getCurrentTextColor());
            assertEquals(Color.parseColor("#666666"), square.titleView.getCurrentTextColor());
        } finally {
            menu.put("menuword", "广场");
        }
    }
}
