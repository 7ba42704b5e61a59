/*
 * Robolectric tests for the account application flow and the page the publish button opens for
 * each application status, all run for user 1402 on MainActivity's fourth bottom tab. Each test
 * first gives the user an agency row in Screens.store(), or leaves them with none. It then calls
 * signIn, which loads the status through AppUsageHelper.loadUserInfo, and startTab, which opens
 * the tab and swipes its pager to position 1. The loaded status shows up as BaseApplication's
 * channel id, and the publish button chooses its next screen from that. Agency rows for the user
 * are removed both before and after each test, so every test starts with no application.
 */
package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.calls;
import static com.torrivel.zgnews.Screens.opened;
import static com.torrivel.zgnews.Screens.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.torrivel.zgnews.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.util.AppUsageHelper;
import cmj.app_mine.user.AuditHintActivity;
import cmj.app_mine.user.AuditNotPassHintActivity;
import cmj.app_mine.user.AuditPassHintActivity;
import cmj.app_mine.user.PublishActivity;
import cmj.app_mine.user.WritingCenterActivity;
import cmj.app_news.ui.goverment.AddGovernActivity;
import cmj.app_news.ui.goverment.GovermentsFragments;
import cmj.app_news.ui.goverment.GovernNewsListFragment;
import cmj.app_news.ui.goverment.SelectGovernTypeActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetGovernNewsList;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.dialog.SelectLooperDialog;
import cmj.baselibrary.dialog.address.SelectAddressDialog;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;

/** Jobs 47 and 48: applying for a 晨光号 account, and the pages an application's status leads to; the publish button's choice. */
@RunWith(RobolectricTestRunner.class)
public class AgencyApplyTest {

    /**
     * The one userid that ties together the member set in signIn, the agency rows written by apply
     * and the rows removed around each test.
     */
    private static final String USER = "1402";

    /**
     * Set by startTab; job48 searches this activity's fragment manager for the 政务 page.
     */
    private MainActivity main;
    /**
     * Assigned inside the wait in startTab once the tab's fragment exists, so it is only usable
     * after startTab returns.
     */
    private GovermentsFragments tab;

    @Before
    public void consentGiven() {
        // The agency rows are cleared after consent so that a row left by an earlier run cannot
        // set the status this test starts from.
        Screens.consentGiven();
        store().remove("agency", r -> USER.equals(r.getString("userid")));
    }

    @After
    public void forget() {
        // Removes whatever row the test created, whether the form submitted it or apply stored it.
        store().remove("agency", r -> USER.equals(r.getString("userid")));
    }

    @Test
    public void job47_applyForAnAccount_typeThenTheForm() throws IOException {
        // signIn comes before startTab so the status is already loaded when the publish button is
        // first tapped.
        signIn();
        startTab();
        // No application yet: the publish button leads to choosing the type; next without one is refused.
        tab.getView().findViewById(R.id.iv_news_publish).performClick();
        // With no agency row the status is 0, and index 0 of the page list in
        // publishButton_choosesByAccountStatus is this type screen.
        SelectGovernTypeActivity type = opened(SelectGovernTypeActivity.class);
        type.findViewById(R.id.iv_select_govern_next).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), toastSays("请选择主体类型"));
        type.findViewById(R.id.mOrganization).performClick();
        // The call count is taken before next is tapped, so the wait below can only pass once the
        // form itself asks for the category list.
        int lists = calls("govaffair.personal.agencycatelist");
        type.findViewById(R.id.iv_select_govern_next).performClick();
        AddGovernActivity form = opened(AddGovernActivity.class);
        assertTrue(Screens.idleUntil(() -> calls("govaffair.personal.agencycatelist") > lists, 5000));

        // The app's own check: the name is required.
        form.findViewById(R.id.mAddGovern).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), toastSays("请输入正确的云帆号名称！"));

        input(form, R.id.mAccountNameLayout, "城市骑手联盟");
        input(form, R.id.mAccountSubDescriptionLayout, "城市骑手联盟官方晨光号");
        ((EditText) form.findViewById(R.id.mContentValue)).setText("分享骑行路线与安全知识");
        // The region: a province, then a city.
        Screens.idleUntil(() -> false, 500);
        form.findViewById(R.id.mLocationLayout).performClick();
        // shown returns the newest SelectAddressDialog, and index 0 picks the first province and
        // then the first city.
        SelectAddressDialog address = shown(form, SelectAddressDialog.class);
        address.onProvinceClick(0);
        address.onCityClick(0);
        // Confirming the dialog writes the region into the form; the stored row is later checked
        // for a provincename.
        address.getView().findViewById(R.id.mSure).performClick();
        // The category: the wheel's first.
        form.findViewById(R.id.mAreaLayout).performClick();
        // The wheel is confirmed without being moved, which gives classid 1 in the stored row.
        shown(form, SelectLooperDialog.class).getView().findViewById(R.id.mSure).performClick();
        input(form, R.id.mUserNameLayout, "李晨");
        input(form, R.id.mUserPhoneLayout, "13900001402");
        input(form, R.id.mUserIDCardLayout, "11010119900101123X");
        input(form, R.id.mAccountSubjectLayout, "城市骑手联盟协会");
        // Each slot opens the picker, and each picked file triggers an upload; the four field
        // names polled below must match these slots.
        pickPhoto(form, form.findViewById(R.id.mLogoValue), "logo.jpg");
        pickPhoto(form, form.findViewById(R.id.mGongHanLayout).findViewById(R.id.mImageView), "letter.jpg");
        pickPhoto(form, form.findViewById(R.id.mAccountSubjectImgLayout).findViewById(R.id.mImageView), "licence.jpg");
        pickPhoto(form, form.findViewById(R.id.mIDCardImgLayout).findViewById(R.id.mImageView), "idcard.jpg");
        // Each photo is uploaded; the form keeps the names the uploads report.
        assertTrue(Screens.idleUntil(() -> List.of("logoUrl", "proveUrl", "accountSubUrl", "idCardUrl").stream()
                .allMatch(slot -> field(form, slot) != null), 5000));

        // The terms must be accepted.
        form.findViewById(R.id.mAddGovern).performClick();

        // Every other field is filled by now, so the unchecked agreement box is what stops the
        // submit.
        assertTrue(ShadowToast.getTextOfLatestToast(), toastSays("请先勾选《云帆资讯“云帆号”服务条例》"));
        ((CheckBox) form.findViewById(R.id.mAgreementCheck)).setChecked(true);
        form.findViewById(R.id.mAddGovern).performClick();
        // Submitting adds the agency row asynchronously, so the test polls for it before reading
        // its fields.
        assertTrue(Screens.idleUntil(() -> store().byField("agency", "userid", USER) != null, 5000));
        JSONObject applied = store().byField("agency", "userid", USER);
        // A new application is stored with status 2, the value that maps to AuditHintActivity in
        // the status loop.
        assertEquals(2, applied.getIntValue("status"));
        // Choosing mOrganization on the type screen gives applytype 2, while rows written by apply
        // use 1.
        assertEquals(2, applied.getIntValue("applytype"));
        assertEquals("城市骑手联盟", applied.getString("agencyname"));
        assertEquals(1, applied.getIntValue("classid"));
        assertNotNull(applied.getString("provincename"));
        assertTrue(applied.getString("logo") != null && applied.getString("idcardimg") != null && applied.getString("proveimg") != null);
        // After a successful submit the form finishes itself.
        assertTrue(Screens.idleUntil(form::isFinishing, 5000));

        // Now the publish button says it is under review.
        assertTrue(Screens.idleUntil(() -> "2".equals(BaseApplication.getInstance().getChannelId()), 5000));
        // The channel id has become "2", so the same button now opens the under-review page.
        tab.getView().findViewById(R.id.iv_news_publish).performClick();
        opened(AuditHintActivity.class);
    }

    @Test
    public void job48_applicationStatusPages() {
        // Refused: the page offers to apply again.
        apply(3);
        // apply(3) runs before signIn, so the status that gets loaded is 3 and the button opens
        // AuditNotPassHintActivity.
        signIn();
        startTab();
        tab.getView().findViewById(R.id.iv_news_publish).performClick();
        AuditNotPassHintActivity refused = opened(AuditNotPassHintActivity.class);
        refused.findViewById(R.id.btn_audit_not_pass_again).performClick();
        opened(SelectGovernTypeActivity.class);

        // Passed: the feed's "open an account" button leads to the writing centre.
        store().byField("agency", "userid", USER).put("status", 1);
        // The stored row is changed in place to status 1, and reloading the user info makes the
        // channel id "1".
        AppUsageHelper.loadUserInfo();
        assertTrue(Screens.idleUntil(() -> "1".equals(BaseApplication.getInstance().getChannelId()), 5000));
        // startTab already swiped the pager to position 1, so the 政务 page is present in the
        // activity's fragment manager.
        GovernNewsListFragment page = (GovernNewsListFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GovernNewsListFragment).findFirst().get();
        RecyclerView feed = page.getView().findViewById(R.id.mRecyclerView);
        // The strip row only exists once the feed's first page has arrived.
        assertTrue(Screens.idleUntil(() -> stripRow(feed) != null, 5000));
        stripRow(feed).findViewById(R.id.mAddGovern).performClick();
        AuditPassHintActivity passed = opened(AuditPassHintActivity.class);
        passed.findViewById(R.id.btn_audit_pass).performClick();
        // The writing centre is started through the application context, so it is read from the
        // application's started-activity queue.
        assertEquals(WritingCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void publishButton_choosesByAccountStatus() {
        signIn();
        startTab();
        // The list is indexed by status: 0 (no row) goes to the type screen, 1 to PublishActivity,
        // 2 to AuditHintActivity and 3 to AuditNotPassHintActivity.
        List<Class<? extends Activity>> pages = List.of(SelectGovernTypeActivity.class, PublishActivity.class,
                AuditHintActivity.class, AuditNotPassHintActivity.class);
        for (int status = 0; status <= 3; status++) {
            // Each pass begins with no row; status 0 is the case where no row is stored at all.
            store().remove("agency", r -> USER.equals(r.getString("userid")));
            if (status > 0) {
                apply(status);
            }
            AppUsageHelper.loadUserInfo();
            String channel = String.valueOf(status);
            // The channel id is the status as a string, for example "3" after apply(3); waiting
            // for it means the tap below sees the new status.
            assertTrue(Screens.idleUntil(() -> channel.equals(BaseApplication.getInstance().getChannelId()), 5000));
            // The count is taken before the tap so that the tap's own status request can be told
            // apart from earlier ones.
            int asked = calls("govaffair.newsmanage.myagency");
            tab.getView().findViewById(R.id.iv_news_publish).performClick();
            assertEquals("status " + status, pages.get(status).getName(), nextStarted().getComponent().getClassName());
            // The tap asks for the status again: its answer lands before the next status is stored.
            assertTrue(Screens.idleUntil(() -> calls("govaffair.newsmanage.myagency") > asked, 5000));
            // Gives the tap's answer time to settle before the next pass removes and rewrites the
            // row.
            Screens.idleUntil(() -> false, 300);
        }
        // Logged out, it asks to log in first.
        BaseApplication.getInstance().logout();
        // Once logged out, the button opens the login screen instead of any status page.
        tab.getView().findViewById(R.id.iv_news_publish).performClick();
        assertEquals("cmj.app_mine.user.LoginActivity", nextStarted().getComponent().getClassName());
    }

    // ---- the way there

    /** Logged in, with the account status loaded as LoginPresenter leaves it. */
    private void signIn() {
        // Only the userid is set on the member; the agency status comes from the request that
        // loadUserInfo makes.
        GetMemberMessageResult member = new GetMemberMessageResult();
        member.setUserid(USER);
        // The count is taken before setting the member, so the wait requires a fresh myagency
        // call.
        int asked = calls("govaffair.newsmanage.myagency");
        BaseApplication.getInstance().setMemberMessage(member);
        AppUsageHelper.loadUserInfo();
        assertTrue(Screens.idleUntil(() -> calls("govaffair.newsmanage.myagency") > asked, 5000));
        // The wait ends when the request has been sent, and this extra 300 ms lets its answer be
        // applied.
        Screens.idleUntil(() -> false, 300);
    }

    /**
     * Stores an agency row for USER with the given status. Rows from here always have applytype 1,
     * and JSONObject(true) keeps the keys in insertion order.
     */
    private static void apply(int status) {
        JSONObject agency = new JSONObject(true);
        agency.put("userid", USER);
        agency.put("status", status);
        agency.put("applytype", 1);
        agency.put("agencyname", "晨光骑行");
        store().add("agency", agency);
    }

    private void startTab() {
        // setup() takes MainActivity through create, start and resume, so its bottom bar already
        // exists.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationBar bar = main.findViewById(R.id.bottomNavigationBar);
        // Tab index 3 holds GovermentsFragments; after the wait the pager is moved to position 1
        // without animation.
        bar.tabs.get(3).performClick();
        assertTrue(Screens.idleUntil(() -> (tab = (GovermentsFragments) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GovermentsFragments).findFirst().orElse(null)) != null, 5000));
        ((ViewPager2) tab.getView().findViewById(R.id.mViewPager)).setCurrentItem(1, false);
    }

    /** The strip of accounts in the 政务 feed (it carries the "open an account" button). */
    @SuppressWarnings("unchecked")
    private static View stripRow(RecyclerView feed) {
        // Walks the adapter's data for the first entry with a non-null recmdlist, scrolls to it
        // and waits up to 2 s for its holder to be bound. Returns null when no such entry exists
        // yet, which is what the poll in job48 relies on.
        List<GetGovernNewsList> data = ((BaseQuickAdapter<GetGovernNewsList, ?>) feed.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getRecmdlist() != null) {
                feed.scrollToPosition(i);
                int position = i;
                Screens.idleUntil(() -> feed.findViewHolderForAdapterPosition(position) != null, 2000);
                return feed.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        return null;
    }

    /**
     * getNextStartedActivity takes the intent off the application's queue, so each call reads the
     * next screen to have been started; null fails the assertion.
     */
    private static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen was opened", intent);
        return intent;
    }

    /**
     * Lets 100 ms run first so a dialog shown just before is attached. reduce keeps the last
     * matching fragment, the most recent one, and an AssertionError is thrown when none is found.
     */
    private static <T> T shown(FragmentActivity screen, Class<T> type) {
        Screens.idleUntil(() -> false, 100);
        return type.cast(screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance)
                .reduce((a, b) -> b).orElseThrow(() -> new AssertionError(type.getSimpleName() + " is shown")));
    }

    /**
     * Each form row is a layout that contains its own EditText with the id mInputValue.
     */
    private static void input(Activity form, int row, String text) {
        ((EditText) form.findViewById(row).findViewById(R.id.mInputValue)).setText(text);
    }

    /** Taps a photo slot, then the picker answers with one photo, as PictureSelector does. */
    private static void pickPhoto(AddGovernActivity form, View slot, String name) throws IOException {
        // A small file is written to the cache directory so the picker result points at a path
        // that really exists.
        File photo = new File(form.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // A second is allowed to pass before the tap, so one slot's tap follows the previous one's
        // upload.
        Screens.pass(Duration.ofSeconds(1));
        slot.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        // The tap has to start the picker for a result; that same intent is then answered with
        // RESULT_OK and the one-item list PictureSelector packs.
        assertEquals(PictureSelectorSupporterActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<LocalMedia> picked = new ArrayList<>(List.of(LocalMedia.generateLocalMedia(photo.getPath(), "image/jpeg")));
        picked.get(0).setRealPath(photo.getPath());
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    /** The app's toasts are shown a moment after they are asked for. */
    private static boolean toastSays(String text) {
        // Polls for up to 2 s and returns false if the text never appears, so callers put the
        // latest toast in the failure message.
        return Screens.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 2000);
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField only looks at the runtime class itself, so a field declared in a
            // superclass raises AssertionError.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
