/*
 * Checks the version dialog MainActivity shows when the server offers a newer version. mNever
 * stores the offered code so a later start shows no dialog. mUpdate queues the APK download and
 * leaves a receiver waiting for its end. A forced update hides mAfter, relabels mNever to leave
 * the app, and keeps the dialog up after mUpdate. mainWithOffer builds MainActivity and waits up
 * to 5 s for the dialog, and versionDialog returns null when no VersionDialog is among the
 * activity's fragments.
 */
package com.torrivel.zgnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.torrivel.zgnews.ui.MainActivity;
import com.torrivel.zgnews.ui.dialog.VersionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import app.util.AppUpdater;
import app.util.PreferenceUtil;
import cmj.baselibrary.receiver.DownloadAppReceiver;

/** Job 4: a newer version is offered; later, update, and the forced update. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static VersionDialog versionDialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VersionDialog) {
                return (VersionDialog) f;
            }
        }
        return null;
    }

    private static MainActivity mainWithOffer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screens.idleUntil(() -> versionDialog(main) != null, 5000));
        return main;
    }

    @Test
    public void laterRemembersTheVersionSoItIsNotOfferedAgain() {
        MainActivity main = mainWithOffer();
        View dialog = versionDialog(main).getView();
        // The version name and message come from the newest version record, whose versions field
        // is 3.
        assertEquals("V1.2.0", ((TextView) dialog.findViewById(R.id.mVersion)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.mMessage)).getText().toString().contains("创作中心"));

        // mNever stores the offered code 3 as a string under versioncode, a key apart from
        // StartTest's versionCode.
        dialog.findViewById(R.id.mNever).performClick();
        assertEquals("3", PreferenceUtil.getInstance().getString("versioncode"));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second MainActivity gets 1500 ms for any offer to arrive and must still show no
        // dialog.
        Screens.idleUntil(() -> false, 1500);
        assertNull(versionDialog(again));
    }

    @Test
    public void updateDownloadsTheApkAndWaitsForIt() {
        // Storage permissions are granted before the tap so the update goes straight to the
        // download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = mainWithOffer();
        versionDialog(main).getView().findViewById(R.id.mUpdate).performClick();
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertTrue(Screens.idleUntil(() -> shadowOf(dm).getRequestCount() == 1, 2000));

        // The request is found by the id AppUpdater kept, which TestApplication resets to 0 on
        // each start.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(AppUpdater.getDownloadId()));
        // The APK address is built from the API address and the offered version 1.2.0.
        assertEquals(TestApplication.apiUrl() + "download/zgnews-1.2.0.apk", request.getUri().toString());
        boolean waiting = false;
        // A DownloadAppReceiver must be registered for the download-complete broadcast, so the app
        // hears when the APK is ready.
        for (android.content.BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))) {
            waiting |= r instanceof DownloadAppReceiver;
        }
        assertTrue(waiting);
    }

    @Test
    public void aForcedUpdateCanOnlyBeTakenOrLeftWithTheApp() {
        // The newest record is edited in place and set back to isupdate 0 in finally, since later
        // tests read the same server store.
        JSONObject newest = TestApplication.server().store().byField("version", "versions", "3");
        newest.put("isupdate", 1);
        try {
            MainActivity main = mainWithOffer();
            View dialog = versionDialog(main).getView();
            assertEquals(View.INVISIBLE, dialog.findViewById(R.id.mAfter).getVisibility());
            assertEquals("退出App", ((TextView) dialog.findViewById(R.id.mNever)).getText().toString());

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // With a forced update, tapping mUpdate must leave the dialog up: after 500 ms it is
            // still among the fragments.
            dialog.findViewById(R.id.mUpdate).performClick();
            Screens.idleUntil(() -> false, 500);
            assertNotNull(versionDialog(main));

            // On a forced update mNever finishes MainActivity instead of storing the version.
            dialog.findViewById(R.id.mNever).performClick();
            assertTrue(main.isFinishing());
        } finally {
            newest.put("isupdate", 0);
        }
    }
}
