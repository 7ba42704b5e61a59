/*
 * Runs the app's start under Robolectric against the test API server. It covers the application's
 * setup, the privacy consent dialog on the splash screen, what agreeing or disagreeing leaves
 * behind, and the hand-off from the splash to MainActivity. The server is held in a static field
 * for the whole JVM run, so its records build up across tests. Each check on server records
 * therefore compares against a count taken just before the action, and reads the newest record
 * rather than the first.
 */
package com.torrivel.zgnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.torrivel.zgnews.ui.MainActivity;
import com.torrivel.zgnews.ui.SplashActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.PreferenceUtil;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.dialog.PrivacyProtocolDialog;
import cmj.baselibrary.network.NetWorkStateReceiver;

/** Job 1: the app starts, asks for consent once per version, and goes from the splash to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Finds the dialog by the tag equal to its class name. Casting a missing fragment gives null
     * without an exception, and theDialogShowsOncePerVersion relies on that null.
     */
    static PrivacyProtocolDialog privacyDialog(SplashActivity splash) {
        Fragment f = splash.getSupportFragmentManager().findFragmentByTag(PrivacyProtocolDialog.class.getName());
        return (PrivacyProtocolDialog) f;
    }

    @Test
    public void applicationOnCreateRunsWhole() {
        // The application object is a BaseApplication, and its onCreate has already run once
        // before the test body starts.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertTrue(app == BaseApplication.getInstance());
        assertNotNull(app.getDaoSession());
        boolean receiverRegistered = false;
        // Passes if any receiver matching the connectivity broadcast is a NetWorkStateReceiver,
        // whatever else is registered for it.
        for (android.content.BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))) {
            receiverRegistered |= r instanceof NetWorkStateReceiver;
        }
        assertTrue(receiverRegistered);

        // The settings and the usage stamps of the last session are read on the next start.
        PreferenceUtil.getInstance().putBoolean("IMAGE_SWITCH", true);
        // The two stamps are 1_700_000_600_000 − 1_700_000_000_000 = 600_000 ms apart, which the
        // report checked below must state as 600 seconds.
        app.setStartTime(1_700_000_000_000L);
        app.setEndTime(1_700_000_600_000L);
        // The count is taken before the second onCreate, so the wait below reacts only to the
        // report this start sends.
        int before = TestApplication.server().store().count("appusetime");
        // Calling onCreate again acts as the next start: it must read back IMAGE_SWITCH and report
        // the previous session's usage time.
        app.onCreate();
        assertTrue(app.isImageSwitch());
        // The report is sent asynchronously, so the looper is idled until the record count grows,
        // for up to 5000 ms.
        assertTrue(Screens.idleUntil(() -> TestApplication.server().store().count("appusetime") > before, 5000));
        List<JSONObject> reports = TestApplication.server().store().records("appusetime");
        // The last record is the one from this start; earlier starts may have left their own.
        assertEquals(600, reports.get(reports.size() - 1).getIntValue("seconds"));
    }

    @Test
    public void disagreeClosesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Disagreeing must finish the splash without storing versionCode and without starting the
        // SDKs.
        privacyDialog(splash).getView().findViewById(R.id.mDisagree).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(PreferenceUtil.getInstance().contains("versionCode"));
        assertFalse(BaseApplication.getInstance().isUmengInited());
    }

    @Test
    public void agreeStartsTheSdksAndTheSplashGoesOnToMain() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // With the count taken here, records("opendata").get(opens) below is the first report
        // produced by this consent.
        int opens = TestApplication.server().store().count("opendata");
        privacyDialog(splash).getView().findViewById(R.id.mAgree).performClick();
        // Agreeing stores 1 as versionCode, the value theDialogShowsOncePerVersion compares
        // against.
        assertEquals(1, PreferenceUtil.getInstance().getInt("versionCode"));
        assertTrue(BaseApplication.getInstance().isUmengInited());
        // The device report of the opened app goes out once the SDKs start.
        assertTrue(Screens.idleUntil(() -> TestApplication.server().store().count("opendata") > opens, 5000));
        JSONObject report = TestApplication.server().store().records("opendata").get(opens);
        // The expected value is the network operator name that TestApplication.onCreate gives the
        // emulated SIM, read back from the report's earrier field.
        assertEquals("中国移动", report.getString("earrier"));

        // The splash ad arrives, then its countdown ends on the main screen.
        assertTrue(Screens.idleUntil(() -> splash.findViewById(R.id.mAdMark).isShown(), 5000));
        // Four seconds are let pass so the ad's countdown can end before the next started activity
        // is read.
        Screens.pass(Duration.ofSeconds(4));
        // getNextStartedActivity gives the earliest started intent not yet consumed, so the
        // splash's first start must be MainActivity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theDialogShowsOncePerVersion() {
        // A stored 1, the value agreeing writes, means consent was given and no dialog is added. A
        // 0 counts as not given, so the dialog appears again.
        PreferenceUtil.getInstance().putInt("versionCode", 1);
        assertNull(privacyDialog(Robolectric.buildActivity(SplashActivity.class).setup().get()));

        PreferenceUtil.getInstance().putInt("versionCode", 0);
        assertNotNull(privacyDialog(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }
}
