/*
 * Robolectric tests drive the settings, feedback and menu screens reached from MainActivity's
 * fifth bottom tab, and check what each action leaves in the views, in BaseApplication, in
 * PreferenceUtil and in the server store. Each test first calls signIn, which writes a user record
 * into the store and hands the same record to BaseApplication as member data. It then reaches a
 * screen through showMineTab, menu or settings, which tap real views and rebuild the started
 * activity from the intent Robolectric captured. Screens.consentGiven runs before MainActivity is
 * built, and forget clears the tests' users and feedback afterwards.
 */
package com.torrivel.zgnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torrivel.zgnews.push.PushUtil;
import com.torrivel.zgnews.ui.AgreementActivity;
import com.torrivel.zgnews.ui.MainActivity;
import com.torrivel.zgnews.ui.WebActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.Store;
import app.util.PreferenceUtil;
import cmj.app_mine.MineFragment;
import cmj.app_mine.adapter.MineFragmentAdapter;
import cmj.app_mine.user.FeedbackActivity;
import cmj.app_mine.user.SystemSetActivity;
import cmj.app_mine.user.UserTaskListActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.WebMessage;
import cmj.baselibrary.dialog.CommonPickDialog;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;

/** Jobs 80 (feedback) and 81 (settings: kept across a restart, links, log out, clear cache), from the 我 tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Records the app's requests read and write: tests seed users here and read submitted feedback
     * back.
     */
    private final Store store = TestApplication.server().store();
    /**
     * Built fresh for each test in openTheMainScreen.
     */
    private MainActivity main;
    /**
     * Set only by showMineTab, so it is null until a test reaches the 我 tab through menu or
     * settings.
     */
    private MineFragment mine;

    @Before
    public void openTheMainScreen() {
        Screens.consentGiven();
        // setup() takes the activity through create, start and resume, so its views exist before
        // any tap.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The tests' users (80001, 81001-81004) and their feedback are removed. */
    @After
    public void forget() {
        // The pattern matches 80001-80004 and 81001-81004, which covers every userid the tests
        // sign in with.
        Screens.forget("8[01]00[1-4]", "user", "feedback");
    }

    @Test
    public void feedbackNeedsContentAndIsStoredWithTheEmail() {
        // The phone number must differ from the other tests' numbers, because signIn also removes
        // any record with the same account.
        signIn("80001", "13780000001");
        menu("意见反馈");
        FeedbackActivity page = open(FeedbackActivity.class);
        // Submitting with no content must only show a toast; the page stays open.
        page.findViewById(R.id.mRightTextView).performClick();
        // idleUntil polls for up to 2000 ms, so a toast posted after the click still counts.
        assertTrue(Screens.idleUntil(() -> "请输入您的宝贵建议~".equals(ShadowToast.getTextOfLatestToast()), 2000));
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.content)).setText("希望增加本地天气频道");
        ((EditText) page.findViewById(R.id.mail)).setText("reader80@example.com");
        // A second submit, now with content and mail filled in.
        page.findViewById(R.id.mRightTextView).performClick();
        // Closing the page is the sign that the request came back; 5000 ms leaves room for the
        // round trip.
        assertTrue(Screens.idleUntil(page::isFinishing, 5000));
        assertTrue(Screens.idleUntil(() -> "感谢您的反馈！".equals(ShadowToast.getTextOfLatestToast()), 2000));
        // Exactly one record for this userid shows the first, empty submit sent nothing.
        List<JSONObject> sent = store.find("feedback", r -> "80001".equals(r.getString("userid")));
        assertEquals(1, sent.size());
        assertEquals("希望增加本地天气频道", sent.get(0).getString("userfeedback"));
        assertEquals("reader80@example.com", sent.get(0).getString("useremail"));
    }

    @Test
    public void everySettingIsKeptAcrossARestart() {
        // This user's settings start from whatever the app holds, so the switches below are
        // compared with their own earlier states, not with fixed values.
        signIn("81001", "13781000001");
        SystemSetActivity settings = settings();
        // Option index 2 of the font picker is the one shown as "大".
        pick(settings, R.id.mSystemFontLayout, 2);
        // Option index 1 of the voice picker is the one shown as "普通话男" after the restart.
        pick(settings, R.id.mSystemVoiceLayout, 1);
        assertEquals("大", text(settings, R.id.mSystemFontMsg));
        // Push starts switched on for a signed-in user.
        assertTrue(check(settings, R.id.mSystemPushSwitch).isChecked());
        settings.findViewById(R.id.mSystemPushLayout).performClick();
        // Polled rather than asserted at once, so a switch that changes after a posted callback
        // still passes.
        assertTrue(Screens.idleUntil(() -> !check(settings, R.id.mSystemPushSwitch).isChecked(), 2000));
        // Each pair is {row to tap, checkbox to read}; the rows are tapped, as a user would,
        // rather than the checkboxes.
        int[][] switches = {{R.id.mSystemImageLayout, R.id.mSystemImageSwitch}, {R.id.mSystemVideoLayout, R.id.mSystemVideoSwitch},
                {R.id.mNighModeLayout, R.id.mNightModeSwitch}, {R.id.mImgModeLayout, R.id.mImageModeSwitch},
                {R.id.mPersonalRcmdLayout, R.id.mPersonalRcmdSwitch}};
        // The state of each switch before its tap, so the check after the restart does not depend
        // on the starting values.
        boolean[] before = new boolean[switches.length];
        for (int i = 0; i < switches.length; i++) {
            before[i] = check(settings, switches[i][1]).isChecked();
            settings.findViewById(switches[i][0]).performClick();
        }
        // Finishing the first screen before building the second means the second can only know the
        // choices from what was stored.
        settings.finish();

        // The screen opened again reads each from what was kept.
        SystemSetActivity again = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        assertEquals("大", text(again, R.id.mSystemFontMsg));
        assertEquals("普通话男", text(again, R.id.mSystemVoiceMsg));
        assertFalse(check(again, R.id.mSystemPushSwitch).isChecked());
        for (int i = 0; i < switches.length; i++) {
            // Each switch is expected flipped from its state before the tap.
            assertNotEquals(before[i], check(again, switches[i][1]).isChecked());
        }
        // The two read into memory at the app's start are stored for the next one.
        assertEquals(!before[0], PreferenceUtil.getInstance().getBoolean("IMAGE_SWITCH"));
        assertEquals(!before[1], PreferenceUtil.getInstance().getBoolean("WIFI_AUTO_PLAY"));

        // Push turns on again once the push service accepts, and is kept on.
        again.findViewById(R.id.mSystemPushLayout).performClick();
        // The toast comes only once the push service has accepted, hence the wait.
        assertTrue(Screens.idleUntil(() -> "推送开启".equals(ShadowToast.getTextOfLatestToast()), 2000));
        assertTrue(check(again, R.id.mSystemPushSwitch).isChecked());
        assertTrue(PushUtil.getPushSwitch());
    }

    @Test
    public void settingsLinkToTheAgreementsAndLogOut() {
        signIn("81002", "13781000002");
        SystemSetActivity settings = settings();
        // signIn names the user "用户" plus the phone number from index 9, so "13781000002" gives
        // "用户02".
        assertEquals("用户02", text(settings, R.id.mUserName));
        settings.findViewById(R.id.mSystemPrivacyProtocol).performClick();
        Intent agreement = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement screen tells its documents apart by the int extra "type"; the privacy row
        // sends 2.
        assertEquals(2, agreement.getIntExtra("type", 0));

        // The same row logs out when signed in; afterwards its label turns to "登录".
        settings.findViewById(R.id.mSystemLoginOrExit).performClick();
        assertFalse(BaseApplication.getInstance().isLoggedIn());
        assertEquals("登录", text(settings, R.id.mSystemLoginOrExit));
        settings.onBackPressed();
        // Leaving the screen after logging out hands USER_EXIT back to the screen that opened it
        // for a result.
        assertEquals(SystemSetActivity.USER_EXIT, shadowOf(settings).getResultCode());
    }

    @Test
    public void clearTheCacheFromTheMenu() throws IOException {
        signIn("81003", "13781000003");
        // One file under the app's files directory and one under its external cache, so both
        // places are covered by the one menu action.
        File page = new File(main.getFilesDir(), "zgnews/web/page.bin");
        File image = new File(main.getExternalCacheDir(), "image_manager_disk_cache/a.0");
        for (File f : new File[]{page, image}) {
            f.getParentFile().mkdirs();
            // createNewFile returning true proves the file did not exist before, so its absence
            // afterwards shows the menu removed it.
            assertTrue(f.createNewFile());
        }
        menu("清除缓存");
        assertFalse(page.exists());
        assertFalse(image.exists());
    }

    @Test
    public void aMenuLinkOpensItsWebPageOrItsScreenAndTheHeaderTurnsNightOnAndOff() {
        signIn("81004", "13781000004");
        menu("晨光读报季");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web row's address is the API base URL plus a relative path, carried in the
        // WebMessage extra "message".
        assertEquals(TestApplication.apiUrl() + "page/active/reading", ((WebMessage) web.getSerializableExtra("message")).getUrl());
        menu("每日任务");
        // A row can also open a native screen instead of a web page.
        assertEquals(UserTaskListActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The day/night toggle sits in the 我 tab's header, not in the menu list.
        CheckedTextView dayNight = mine.getView().findViewById(R.id.mDayNight);
        dayNight.performClick();
        assertTrue(BaseApplication.getInstance().isNightMode());
        assertTrue(dayNight.isChecked());
        // The second tap returns to day mode, so night mode does not carry over into the tests
        // that follow.
        dayNight.performClick();
        assertFalse(BaseApplication.getInstance().isNightMode());
        assertFalse(dayNight.isChecked());
    }

    // ---- the way there

    private void showMineTab() {
        BottomNavigationBar bar = main.findViewById(R.id.bottomNavigationBar);
        // Tab index 4 is the fifth tab, the 我 tab.
        bar.tabs.get(4).performClick();
        // The result is not asserted; a missing fragment shows up as a failure of the get() that
        // follows.
        Screens.idleUntil(() -> main.findViewById(R.id.mMineSet) != null, 2000);
        // get() throws if no MineFragment is attached, which fails the test at this point.
        mine = (MineFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
    }

    /** Taps a row of the 我 tab's menu. */
    private void menu(String title) {
        // Re-taps the tab on every call, so mine always holds the fragment currently attached.
        showMineTab();
        RecyclerView list = mine.getView().findViewById(R.id.mRecyclerView);
        MineFragmentAdapter adapter = (MineFragmentAdapter) list.getAdapter();
        // Waits up to 5000 ms for the menu data to arrive and include the title; that guarantee
        // also stops the loop below from running past the list's end.
        assertTrue(Screens.idleUntil(() -> adapter.getData().stream().anyMatch(item -> title.equals(item.getTitle())), 5000));
        // Adapter positions count header views before the data, so the search starts at the first
        // data row.
        int row = adapter.getHeaderLayoutCount();
        // Maps each adapter position back to its data index; with one header and the title at data
        // index 3, row ends at 4.
        while (!title.equals(adapter.getData().get(row - adapter.getHeaderLayoutCount()).getTitle())) {
            row++;
        }
        // A RecyclerView binds view holders only during layout, and
        // findViewHolderForAdapterPosition returns null for rows it has not bound.
        list.measure(0, 0);
        // A 5000-pixel-tall layout binds rows far down the menu, not just those a phone screen
        // would show.
        list.layout(0, 0, 1080, 5000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private SystemSetActivity settings() {
        showMineTab();
        // The settings screen is opened for a result, so its intent is read from the for-result
        // queue.
        main.findViewById(R.id.mMineSet).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        // Building from the captured intent passes on any extras MainActivity put in it.
        return Robolectric.buildActivity(SystemSetActivity.class, open).setup().get();
    }

    private <T extends Activity> T open(Class<T> type) {
        // Takes the activity most recently started from the application and checks it is the
        // expected screen before building it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens a picker row and chooses its option at index. */
    private static void pick(SystemSetActivity settings, int row, int index) {
        // The click opens a CommonPickDialog fragment.
        settings.findViewById(row).performClick();
        // A condition that is never true makes idleUntil run the looper for the whole 100 ms,
        // letting the dialog attach.
        Screens.idleUntil(() -> false, 100);
        // Only the dialog that is visible now, in case an earlier picker fragment is still
        // attached.
        Fragment dialog = settings.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommonPickDialog && f.isVisible()).findFirst().get();
        ((RadioGroup) dialog.getView().findViewById(R.id.mRadioGroup)).check(index);
        // The choice takes effect only on confirming with mSure.
        dialog.getView().findViewById(R.id.mSure).performClick();
        // Gives the screen time to show the new choice before the caller reads it.
        Screens.idleUntil(() -> false, 100);
    }

    private static CheckBox check(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void signIn(String userid, String phone) {
        // Removing any record with the same userid or account keeps reruns and other tests from
        // leaving two matching users.
        store.remove("user", r -> userid.equals(r.getString("userid")) || phone.equals(r.getString("account")));
        // The true argument makes the object keep its keys in insertion order.
        JSONObject user = new JSONObject(true);
        user.put("userid", userid);
        user.put("account", phone);
        // For "13780000001" substring(9) is "01", so the name becomes "用户01".
        user.put("locke", "用户" + phone.substring(9));
        user.put("state", 1);
        store.add("user", user);
        // Round-tripping the record through a JSON string gives the app the same member data the
        // store holds, without a login request.
        BaseApplication.getInstance().setMemberMessage(JSON.parseObject(user.toJSONString(), GetMemberMessageResult.class));
    }
}
