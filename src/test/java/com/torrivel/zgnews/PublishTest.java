/*
 * Drives the article editor from the main screen's fifth tab through the writing centre and checks
 * what reaches the agencynews table of the test server's store. Each test signs in an author whose
 * agency record is copied from agency 501, opens the editor, sets the title and feeds HTML to the
 * rich editor through its JavaScript bridge, since page scripts do not run under Robolectric.
 * Pictures go through the picker by answering its result intent with a small file, after which the
 * uploaded URL is read from the store. The submit test fills the next screen's cover, category and
 * declaration; the others save a draft or see a short title refused. The static helpers are shared
 * with WritingCenterTest.
 */
package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.torrivel.zgnews.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.Store;
import cmj.app_mine.dialog.AgreementAlertDialog;
import cmj.app_mine.dialog.SelectTypeListDialog;
import cmj.app_mine.user.PublishActivity;
import cmj.app_mine.user.PublishNextActivity;
import cmj.app_mine.user.WritingCenterActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;
import cmj.baselibrary.weight.rich.view.RichEditor;

/**
 * Job 49, writing an article: from 我 → 创作中心 → the publish button, a title and a body with pictures,
 * then the cover, category and declaration → under review in the writing centre, or kept as a draft;
 * a title the app's own check refuses is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * Built anew before each test; every walk to the writing centre starts from it.
     */
    private MainActivity main;

    @Before
    public void openTheMainScreen() {
        Screens.consentGiven();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void forget() {
        // The pattern matches the three author ids the tests here use, which are also their agency
        // ids.
        forgetAuthors("490[1-3]");
    }

    @Test
    public void writeAnArticleWithTwoPicturesAndSubmitItForReview() throws IOException {
        // The agency id is the user id as a number, as forgetAuthors expects when it removes the
        // articles.
        signInWithAccount("4901", 4901);
        WritingCenterActivity centre = openWritingCentre(main);
        PublishActivity publish = openEditor(centre);

        type(publish, "社区新开了一家便民书屋");
        RichEditor editor = publish.findViewById(R.id.rich_Editor);
        page(editor, "<p>书屋每天开放到晚上九点。</p>");
        String first = insertPicture(publish, "shelf.jpeg");
        String second = insertPicture(publish, "desk.jpeg");
        // Both uploaded picture URLs must be in the editor's HTML before the next step.
        assertTrue(editor.getHtml().contains(first) && editor.getHtml().contains(second));

        publish.findViewById(R.id.tv_next).performClick();
        // Other screens started earlier, such as the picker, are passed over until the next step's
        // screen.
        ShadowActivity.IntentForResult next = startedForResult(publish, PublishNextActivity.class);
        PublishNextActivity cover = Robolectric.buildActivity(PublishNextActivity.class, next.intent).setup().get();
        assertEquals("社区新开了一家便民书屋", text(cover, R.id.tv_publish_next_title));

        // Without a cover the app asks for one and sends nothing.
        int before = store().count("agencynews");
        // With no cover picked, publishing leaves the agencynews count where it was.
        cover.findViewById(R.id.tv_publish_next_publish).performClick();
        assertEquals(before, store().count("agencynews"));

        String coverUrl = pickCover(cover, "cover.jpeg");
        choose(cover, R.id.cv_type1, "民生");
        choose(cover, R.id.cv_type2, "原创");
        assertEquals("民生", text(cover, R.id.mInputValue1));
        // 原创 has a note the question mark shows.
        cover.findViewById(R.id.iv_publish_next_question).performClick();
        AgreementAlertDialog note = shown(cover, AgreementAlertDialog.class);
        assertEquals("本文为本机构原创，未经授权不得转载。", ((TextView) note.getView().findViewById(R.id.mContent)).getText().toString());
        note.getView().findViewById(R.id.mSure).performClick();

        cover.findViewById(R.id.tv_publish_next_publish).performClick();
        assertTrue(Screens.idleUntil(cover::isFinishing, 5000));
        JSONObject sent = store().byField("agencynews", "title", "社区新开了一家便民书屋");
        // A submitted article has releasestate 2, where a draft in the next test has 0; classid 2
        // and iscopyright 1 follow from picking 民生 and 原创.
        assertEquals(2, sent.getIntValue("releasestate"));
        assertEquals(4901, sent.getIntValue("agencyid"));
        assertEquals(2, sent.getIntValue("classid"));
        assertEquals(1, sent.getIntValue("iscopyright"));
        // The cover is stored under the same URL the picture upload produced.
        assertEquals(coverUrl, sent.getString("breviaryimges"));
        assertTrue(sent.getString("bodys").contains(first) && sent.getString("bodys").contains(second));

        // The editor closes with the next step, and the article waits under 审核中.
        shadowOf(publish).receiveResult(next.intent, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
        assertTrue(publish.isFinishing());
        centre.findViewById(R.id.rb_writing_center_audit).performClick();
        // The 审核中 list must hold only this title, read through WritingCenterTest's helper.
        assertEquals(List.of("社区新开了一家便民书屋"), WritingCenterTest.titles(centre));
    }

    @Test
    public void leaveTheEditorAndKeepTheArticleAsADraft() {
        signInWithAccount("4902", 4902);
        PublishActivity publish = openEditor(openWritingCentre(main));
        type(publish, "周末读书会");
        page(publish.findViewById(R.id.rich_Editor), "<p>本周六下午两点，在书屋见。</p>");

        // Back asks whether to keep the article; confirming saves it as a draft and closes the
        // editor.
        publish.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_confirm).performClick();
        assertTrue(Screens.idleUntil(publish::isFinishing, 5000));
        JSONObject draft = store().byField("agencynews", "title", "周末读书会");
        assertEquals(0, draft.getIntValue("releasestate"));
        assertEquals("<p>本周六下午两点，在书屋见。</p>", draft.getString("bodys"));
    }

    @Test
    public void anEmptyTitleIsRefusedAndNothingIsSent() {
        signInWithAccount("4903", 4903);
        PublishActivity publish = openEditor(openWritingCentre(main));
        // One character and then an empty title are typed; the hint then reads 标题不可少于2个字.
        type(publish, "书");
        type(publish, "");
        page(publish.findViewById(R.id.rich_Editor), "<p>正文</p>");
        assertEquals("标题不可少于2个字", text(publish, R.id.tv_hint));

        publish.findViewById(R.id.tv_next).performClick();
        // Null means the next step's screen was never started.
        assertNull(startedForResult(publish, PublishNextActivity.class));

        publish.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Screens.idleUntil(() -> false, 300);
        assertEquals("标题不符合规范，保存失败", ShadowToast.getTextOfLatestToast());
        // No article of this author's agency reached the store, neither sent nor as a draft.
        assertEquals(0, store().count("agencynews", r -> r.getIntValue("agencyid") == 4903));
    }

    // ---- the way there (also used by WritingCenterTest)

    /**
     * A user of the stand-in with a passed 晨光号 account (agency record id agencyid), logged in on the
     * app as LoginPresenter leaves it.
     */
    static void signInWithAccount(String userid, int agencyid) {
        Store store = store();
        // Clears the user, the agency and its articles left by an earlier run, so each test starts
        // with an empty writing centre.
        store.remove("user", r -> userid.equals(r.getString("userid")));
        store.remove("agency", r -> userid.equals(r.getString("userid")));
        store.remove("agencynews", r -> r.getIntValue("agencyid") == agencyid);
        JSONObject user = new JSONObject(true);
        user.put("userid", userid);
        // The account is "1390000" plus the id, so 4901 gives 13900004901.
        user.put("account", "1390000" + userid);
        user.put("locke", "作者" + userid);
        user.put("state", 1);
        store.add("user", user);
        // The JSON round trip copies agency 501, so the stored record 501 is left as it is; only
        // the copy gets the new id, owner, name and status 1.
        JSONObject agency = JSON.parseObject(store.byField("agency", "id", 501).toJSONString());
        agency.put("id", agencyid);
        agency.put("userid", userid);
        agency.put("agencyname", "晨光号" + userid);
        agency.put("status", 1);
        store.add("agency", agency);
        BaseApplication.getInstance().setMemberMessage(JSON.parseObject(user.toJSONString(), GetMemberMessageResult.class));
    }

    /** Removes the authors whose userid matches, their accounts and the accounts' articles (agencyid = userid). */
    static void forgetAuthors(String userids) {
        Screens.forget(userids, "user", "agency");
        // String.valueOf makes a missing agencyid read "null", which the pattern never matches;
        // matches needs the whole id to fit, so 4901 matches 490[1-3].
        store().remove("agencynews", r -> String.valueOf(r.getString("agencyid")).matches(userids));
    }

    /** 我 tab → 创作中心, once the account's card and its first list are in. */
    static WritingCenterActivity openWritingCentre(MainActivity main) {
        BottomNavigationBar bar = main.findViewById(R.id.bottomNavigationBar);
        bar.tabs.get(4).performClick();
        // The 创作中心 entry may appear only after the tab's content is created, so this waits up to
        // 2000 ms.
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.mWriteCenter) != null, 2000));
        main.findViewById(R.id.mWriteCenter).performClick();
        // A one-element array lets the lambda keep the intent it polls for; starts are read from
        // the application's shadow, and the loop stops at the first one.
        Intent[] open = new Intent[1];
        assertTrue(Screens.idleUntil(() -> (open[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000));
        WritingCenterActivity centre = Robolectric.buildActivity(WritingCenterActivity.class, open[0]).setup().get();
        // Waits until the account's title text is filled in and the list's refresh layout exists,
        // up to 5000 ms.
        assertTrue(Screens.idleUntil(() -> text(centre, R.id.tv_writing_center_title).length() > 0
                && centre.findViewById(R.id.mRefreshLayout) != null, 5000));
        return centre;
    }

    /** The writing centre's publish button; the editor's page has loaded. */
    static PublishActivity openEditor(WritingCenterActivity centre) {
        centre.findViewById(R.id.iv_writing_center_publish).performClick();
        Intent open = startedForResult(centre, PublishActivity.class).intent;
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, open).setup().get();
        RichEditor editor = publish.findViewById(R.id.rich_Editor);
        // Robolectric's WebView does not finish loading pages by itself, so the editor's own
        // client is told the last loaded URL has finished.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, shadowOf(editor).getLastLoadedUrl());
        Screens.idleUntil(() -> false, 300);
        return publish;
    }

    static void type(PublishActivity publish, String title) {
        EditText field = publish.findViewById(R.id.et_title);
        // setText runs the field's text watchers just as typing would.
        field.setText(title);
    }

    /** What the editor's page script reports after the user typed or an insert: the HTML and the styles at the caret. */
    static void page(RichEditor editor, String html) {
        try {
            // Looks up the object registered under "RichEditorBridge" and calls its onChange(html,
            // "") by reflection, with setAccessible so a non-public class does not stop the call;
            // any reflection failure becomes an AssertionError.
            Object bridge = shadowOf(editor).getJavascriptInterface("RichEditorBridge");
            Method onChange = bridge.getClass().getMethod("onChange", String.class, String.class);
            onChange.setAccessible(true);
            onChange.invoke(bridge, html, "");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The looper then runs for 100 ms so the editor handles the change.
        Screens.idleUntil(() -> false, 100);
    }

    /** The picture button, the picker's answer, the upload; then the page shows the inserted picture. Its URL. */
    private static String insertPicture(PublishActivity publish, String name) throws IOException {
        RichEditor editor = publish.findViewById(R.id.rich_Editor);
        // Reset before each picture, or a second opening within 600 ms of the first would be
        // ignored.
        forgetLastPickerOpening();
        publish.findViewById(R.id.button_image).performClick();
        answerPicker(publish, name);
        // The insert is taken as done once RE.focus() is the last JavaScript the editor evaluated.
        assertTrue(Screens.idleUntil(() -> shadowOf(editor).getLastEvaluatedJavascript().equals("RE.focus()"), 5000));
        String url = uploaded(name);
        // Reports to the editor the HTML it would hold after the insert: the old HTML with the
        // image tag appended.
        page(editor, editor.getHtml() + "<img src=\"" + url + "\" alt=\"\"><br><br>");
        return url;
    }

    private static String pickCover(PublishNextActivity cover, String name) throws IOException {
        forgetLastPickerOpening();
        cover.findViewById(R.id.iv_publish_upload).performClick();
        answerPicker(cover, name);
        // The cover counts as set once its delete icon is visible.
        assertTrue(Screens.idleUntil(() -> cover.findViewById(R.id.iv_publish_delete).getVisibility() == View.VISIBLE, 5000));
        return uploaded(name);
    }

    /**
     * The picker ignores an opening within 600 ms of the last one, timed by the clock, which starts
     * again at each test while the library keeps the last time: forget it.
     */
    private static void forgetLastPickerOpening() {
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    }

    /** The picker answers the screen's request with one photo, as PictureSelector does. */
    private static void answerPicker(Activity screen, String name) throws IOException {
        File photo = new File(screen.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A few fixed bytes give the file some content for the picker and the upload.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // Finds the picker's request among the screen's starts, passing over any others, and
        // answers it with RESULT_OK.
        ShadowActivity.IntentForResult picker = startedForResult(screen, PictureSelectorSupporterActivity.class);
        ArrayList<LocalMedia> picked = new ArrayList<>(List.of(LocalMedia.generateLocalMedia(photo.getPath(), "image/jpeg")));
        picked.get(0).setRealPath(photo.getPath());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    /** The URL the stand-in serves the last picture of that name at. */
    private static String uploaded(String name) {
        List<JSONObject> pictures = store().find("picture", r -> name.equals(r.getString("name")));
        // The last match is taken because the same name may be uploaded more than once; with none,
        // the index is -1 and get throws.
        JSONObject last = pictures.get(pictures.size() - 1);
        // Built from the record's id and the name: id 7 and shelf.jpeg give apiUrl +
        // "upload/7-shelf.jpeg".
        return TestApplication.apiUrl() + "upload/" + last.getString("id") + "-" + name;
    }

    /** Opens a type row's list and picks the entry of that name. */
    private static void choose(PublishNextActivity cover, int row, String name) {
        cover.findViewById(row).performClick();
        SelectTypeListDialog dialog = shown(cover, SelectTypeListDialog.class);
        ListView list = dialog.getView().findViewById(R.id.mListView);
        // Every entry equal to the name is checked; with no match the list's choice is left as it
        // was.
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) {
                list.setItemChecked(i, true);
            }
        }
        dialog.getView().findViewById(R.id.mSure).performClick();
        // The looper runs for 100 ms so the chosen value reaches its row.
        Screens.idleUntil(() -> false, 100);
    }

    /** The next screen of that class started for a result (the others started before it are passed over), or null. */
    static ShadowActivity.IntentForResult startedForResult(Activity from, Class<? extends Activity> type) {
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(from).getNextStartedActivityForResult();
        } while (next != null && !type.getName().equals(next.intent.getComponent().getClassName()));
        return next;
    }

    static <T extends DialogFragment> T shown(FragmentActivity activity, Class<T> type) {
        // Waits up to 3000 ms for the dialog to show.
        assertTrue(Screens.idleUntil(() -> find(activity, type) != null, 3000));
        return find(activity, type);
    }

    private static <T extends DialogFragment> T find(FragmentActivity activity, Class<T> type) {
        // Only a fragment whose dialog is showing counts; among those, the first in the manager's
        // order is returned.
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast)
                .filter(f -> f.getDialog() != null && f.getDialog().isShowing()).findFirst().orElse(null);
    }

    static String text(Activity activity, int id) {
        // Used by WritingCenterTest as well; the view must be a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
