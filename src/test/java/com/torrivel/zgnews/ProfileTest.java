/*
 * Edits a signed-in user's profile through the real screens and checks both the user record in the
 * test server's store and the values shown on the profile rows. Each test first puts a fresh user
 * record in the store and hands the same data to the app as its member message, then walks from
 * the main screen's fifth tab through settings to the profile page. Screens started for a result
 * are built by hand from the recorded intent, and their results are fed back with receiveResult,
 * since Robolectric does not run that round trip itself. After each test, users whose ids match
 * 7300[1-3] are removed.
 */
package com.torrivel.zgnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.torrivel.zgnews.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import apiserver.Store;
import cmj.app_mine.dialog.ChangeHeaderDialog;
import cmj.app_mine.dialog.NotifySexDialog;
import cmj.app_mine.user.ModifyUserIntroActivity;
import cmj.app_mine.user.ModifyUserNameActivity;
import cmj.app_mine.user.SystemSetActivity;
import cmj.app_mine.user.UserMessageActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.dialog.DatePickerDialog;
import cmj.baselibrary.dialog.SelectLooperDialog;
import cmj.baselibrary.dialog.address.CitysFragment;
import cmj.baselibrary.dialog.address.ProvincesFragment;
import cmj.baselibrary.dialog.address.SelectAddressDialog;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;

/** Job 73: the profile, edited from 我 → settings → 编辑资料, field by field; then the name's length check. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The store the application's test server answers from; records added or changed here are what
     * the app reads back.
     */
    private final Store store = TestApplication.server().store();
    /**
     * Built anew before each test; profile() starts its walk from it.
     */
    private MainActivity main;

    @Before
    public void openTheMainScreen() {
        Screens.consentGiven();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void forget() {
        // The pattern matches the three user ids the tests here create, in the user table.
        Screens.forget("7300[1-3]", "user");
    }

    @Test
    public void editEveryFieldAndSeeItStoredAndShown() throws IOException {
        JSONObject user = signIn("73001", "13773000001");
        // Counts profession requests before the profile opens; the education and job rows are
        // tapped only after this count rises.
        int asked = Screens.calls("uservip.member.profession");
        UserMessageActivity page = profile();

        // The name and the intro each have a screen of their own.
        tap(page, R.id.mNameLayout);
        // open() checks that the next screen started for a result is the name screen and builds it
        // from that same intent.
        ModifyUserNameActivity name = open(page, ModifyUserNameActivity.class);
        ((EditText) name.findViewById(R.id.mUserName)).setText("七三新名字");
        name.findViewById(R.id.mSure).performClick();
        // Waits for the name screen to finish after saving, then hands its result to the profile
        // page.
        back(page, name);
        tap(page, R.id.mIntroLayout);
        ModifyUserIntroActivity intro = open(page, ModifyUserIntroActivity.class);
        ((EditText) intro.findViewById(R.id.mUserIntro)).setText("爱读本地新闻");
        intro.findViewById(R.id.mRightTextView).performClick();
        back(page, intro);

        tap(page, R.id.mGenderLayout);
        dialog(page, NotifySexDialog.class).getView().findViewById(R.id.mMale).performClick();
        // Gender is saved straight from the dialog, so the test waits for the record's sex to
        // become 1, which the later visit shows as 男.
        assertTrue(Screens.idleUntil(() -> user.getIntValue("sex") == 1, 5000));

        tap(page, R.id.mBirthdateLayout);
        DialogFragment date = dialog(page, DatePickerDialog.class);
        ((DatePicker) date.getView().findViewById(R.id.mDatePicker)).updateDate(1995, 4, 6);
        date.getView().findViewById(R.id.mSure).performClick();

        // Education and job: the first choice of each list.
        assertTrue(Screens.idleUntil(() -> Screens.calls("uservip.member.profession") > asked, 5000));
        // Tapped only once the profession request counted at the start has risen, within 5000 ms.
        tap(page, R.id.mEducationLayout);
        dialog(page, SelectLooperDialog.class).getView().findViewById(R.id.mSure).performClick();
        assertTrue(Screens.idleUntil(() -> "初中及以下".equals(user.getString("education")), 5000));
        tap(page, R.id.mOccupationLayout);
        dialog(page, SelectLooperDialog.class).getView().findViewById(R.id.mSure).performClick();
        assertTrue(Screens.idleUntil(() -> "学生".equals(user.getString("profession")), 5000));

        tap(page, R.id.mLocationLayout);
        SelectAddressDialog region = (SelectAddressDialog) dialog(page, SelectAddressDialog.class);
        // The province and city positions are chosen by calling the dialog directly, not by
        // tapping its lists; the checks below expect 湖南省 and 湘潭市.
        region.onProvinceClick(1);
        region.onCityClick(2);
        region.getView().findViewById(R.id.mSure).performClick();

        // The avatar: 相册 in the sheet, then the picker answers with a photo.
        tap(page, R.id.mUserHeaderTV);
        dialog(page, ChangeHeaderDialog.class).getView().findViewById(R.id.mAlbums).performClick();
        // The album button starts the picker for a result; the test answers that request itself
        // with a small file written to the cache directory.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        File photo = new File(page.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The picked media carries the file's path as both its path and its real path, and
        // PictureSelector.putIntentResult packs the list into the result intent.
        ArrayList<LocalMedia> picked = new ArrayList<>(List.of(LocalMedia.generateLocalMedia(photo.getPath(), "image/png")));
        picked.get(0).setRealPath(photo.getPath());
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // String.valueOf turns a still missing headimg into "null", so the poll only passes once
        // the upload has stored a URL containing "upload/".
        assertTrue(Screens.idleUntil(() -> String.valueOf(user.getString("headimg")).contains("upload/"), 5000));

        // The province is waited on last; once it is stored, the other fields are checked straight
        // away.
        assertTrue(Screens.idleUntil(() -> "湖南省".equals(user.getString("province")), 5000));
        assertEquals("七三新名字", user.getString("locke"));
        assertEquals("爱读本地新闻", user.getString("intro"));
        assertEquals("1995-5-6", user.getString("birthday"));
        assertEquals("湘潭市", user.getString("city"));
        assertEquals("七三新名字", value(page, R.id.mNameLayout));
        assertEquals("爱读本地新闻", value(page, R.id.mIntroLayout));
        assertEquals("1995-5-6", value(page, R.id.mBirthdateLayout));
        assertEquals("初中及以下", value(page, R.id.mEducationLayout));
        assertEquals("学生", value(page, R.id.mOccupationLayout));
        assertTrue(Screens.idleUntil(() -> "湖南省 湘潭市".equals(value(page, R.id.mLocationLayout)), 5000));

        // Shown again on the next visit, from what the app kept.
        page.finish();
        // A fresh profile page, built without an intent, must show gender and job from the app's
        // member message.
        UserMessageActivity again = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        assertEquals("男", value(again, R.id.mGenderLayout));
        assertEquals("学生", value(again, R.id.mOccupationLayout));
        // The avatar URL in the store must end up in the app's member message as well.
        assertTrue(Screens.idleUntil(() -> user.getString("headimg").equals(BaseApplication.getInstance().getMemberMessage().getHeadimg()), 5000));
    }

    @Test
    public void aNameOverTenCharactersIsRefused() {
        JSONObject user = signIn("73002", "13773000002");
        UserMessageActivity page = profile();
        tap(page, R.id.mNameLayout);
        ModifyUserNameActivity name = open(page, ModifyUserNameActivity.class);
        ((EditText) name.findViewById(R.id.mUserName)).setText("一二三四五六七八九十一");
        name.findViewById(R.id.mSure).performClick();
        // A condition that never holds just runs the main looper for 300 ms, giving the app time
        // to react before the checks.
        Screens.idleUntil(() -> false, 300);
        // An eleven-character name leaves the name screen open, and the record keeps its starting
        // name, 用户 plus the phone's last two digits (13773000002 gives 用户02).
        assertFalse(name.isFinishing());
        assertEquals("用户02", user.getString("locke"));
    }

    @Test
    public void theRegionWaitsForAProvinceAndACityBeforeClosing() {
        JSONObject user = signIn("73003", "13773000003");
        // Counts province-city requests before the profile opens, so the wait below sees the
        // page's own request.
        int asked = Screens.calls("govaffair.personal.provincecity");
        UserMessageActivity page = profile();
        assertTrue(Screens.idleUntil(() -> Screens.calls("govaffair.personal.provincecity") > asked, 5000));
        Screens.idleUntil(() -> false, 300);
        tap(page, R.id.mLocationLayout);
        SelectAddressDialog region = (SelectAddressDialog) dialog(page, SelectAddressDialog.class);
        region.getView().findViewById(R.id.mSure).performClick();
        // With nothing chosen, 确定 leaves the same dialog showing and a toast asks for a province.
        assertSame(region, dialog(page, SelectAddressDialog.class));
        assertTrue(Screens.idleUntil(() -> "请选择省份/直辖市".equals(ShadowToast.getTextOfLatestToast()), 2000));
        // Swiped to the city page before any province: a city tapped there is ignored.
        ((ViewPager2) region.getView().findViewById(R.id.mContent)).setCurrentItem(1);
        row(page, CitysFragment.class, 0).performClick();
        assertSame(region, dialog(page, SelectAddressDialog.class));
        // After mRB0 is tapped, province row 2 and city row 0 are picked, which the checks expect
        // as 北京市 北京市.
        region.getView().findViewById(R.id.mRB0).performClick();
        row(page, ProvincesFragment.class, 2).performClick();
        row(page, CitysFragment.class, 0).performClick();
        region.getView().findViewById(R.id.mSure).performClick();
        // The stand-in stores the region before its answer reaches the page, which then shows it.
        assertTrue(Screens.idleUntil(() -> "北京市 北京市".equals(value(page, R.id.mLocationLayout)), 5000));
        assertEquals("北京市", user.getString("province"));
    }

    // ---- the way there

    /** The row at a position of a list page (fragment of type) in the dialog's pager. */
    private static View row(FragmentActivity page, Class<? extends Fragment> type, int at) {
        // Waits up to 3000 ms for a fragment of that type, then takes the row at that position
        // from the list in its view.
        assertTrue(Screens.idleUntil(() -> Screens.fragment(page, type) != null, 3000));
        return Screens.row(Screens.list(Screens.fragment(page, type).getView()), at);
    }

    /** 我 tab → settings → 编辑资料. */
    private UserMessageActivity profile() {
        BottomNavigationBar bar = main.findViewById(R.id.bottomNavigationBar);
        // Index 4 is the fifth tab of the bottom bar, read from its public tabs list.
        bar.tabs.get(4).performClick();
        // The settings entry may appear only after the tab's content is created; if the wait runs
        // out, the next line fails on a null view.
        Screens.idleUntil(() -> main.findViewById(R.id.mMineSet) != null, 2000);
        main.findViewById(R.id.mMineSet).performClick();
        SystemSetActivity settings = open(main, SystemSetActivity.class);
        settings.findViewById(R.id.mUserEdit).performClick();
        return open(settings, UserMessageActivity.class);
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Each call consumes one recorded start, so it must be called once per screen started; the
        // target is built with that same intent so its extras and request reach it.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The edit screen closed after saving: its result goes back to the profile. */
    private static void back(Activity page, Activity edit) {
        assertTrue(Screens.idleUntil(edit::isFinishing, 5000));
        // The edit screen's own intent stands for the request, and its result code and data come
        // from its shadow, as the profile page would receive them.
        shadowOf(page).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /** Taps a row's value, as the user taps the row. */
    private static void tap(Activity page, int row) {
        // Rows with a value label take the tap on that label; a row without one is tapped itself.
        View value = page.findViewById(row).findViewById(R.id.mValuesTV);
        (value != null ? value : page.findViewById(row)).performClick();
    }

    private static String value(Activity page, int row) {
        return ((TextView) page.findViewById(row).findViewById(R.id.mValuesTV)).getText().toString();
    }

    private static DialogFragment dialog(FragmentActivity page, Class<? extends DialogFragment> type) {
        // The looper first runs for 100 ms so a dialog shown by the last tap is added; the first
        // fragment of the type that has a view is returned, otherwise the error names the dialog
        // and the latest toast.
        Screens.idleUntil(() -> false, 100);
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown; toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** A user of the stand-in, logged in on the app as LoginPresenter leaves it. */
    private JSONObject signIn(String userid, String phone) {
        // Removes any earlier record with the same id or the same phone, so each test starts from
        // a single user holding only the fields below.
        store.remove("user", r -> userid.equals(r.getString("userid")) || phone.equals(r.getString("account")));
        // Passing true makes fastjson keep the keys in insertion order.
        JSONObject user = new JSONObject(true);
        user.put("userid", userid);
        user.put("account", phone);
        // substring(9) keeps the last two digits of an eleven-digit phone: 13773000001 gives 用户01.
        user.put("locke", "用户" + phone.substring(9));
        user.put("state", 1);
        store.add("user", user);
        // The member message is made by a JSON round trip of the same record, so the app's copy
        // starts with the same fields as the store's.
        BaseApplication.getInstance().setMemberMessage(JSON.parseObject(user.toJSONString(), GetMemberMessageResult.class));
        return user;
    }
}
