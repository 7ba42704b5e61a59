/*
 * Checks the writing centre reached from the main screen. Each test signs in its own account whose
 * seven stored articles cover five release states. It opens the centre and checks which tab lists
 * which titles, then follows a row into its details screen to share a poster, edit and resubmit,
 * be refused an edit, or delete; drafts get the same treatment. Screens started for a result are
 * built by hand from the intent the previous screen asked for, and results are handed back by hand
 * in reverse order. Helpers read titles from the shown tab's adapter and lay a row out before
 * touching it.
 */
package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.layOut;
import static com.torrivel.zgnews.Screens.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrivel.zgnews.ui.MainActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cmj.app_mine.user.NewsDetailsActivity;
import cmj.app_mine.user.PublishActivity;
import cmj.app_mine.user.PublishNextActivity;
import cmj.app_mine.user.WritingCenterActivity;
import cmj.app_mine.user.WritingDraftsActivity;
import cmj.baselibrary.data.result.GetCenterListInfoBean;
import cmj.baselibrary.dialog.CenterShareDialog;
import cmj.baselibrary.dialog.ShareQRcodeImageDialog;
import cmj.baselibrary.weight.TopHeadView;
import cmj.baselibrary.weight.rich.view.RichEditor;

/**
 * Jobs 50 (my articles: the four lists, opening one, editing, deleting, the poster) and 51 (drafts:
 * the list, reopening one to edit, deleting), from 我 → 创作中心; then which list an article lands in
 * by its state.
 */
@RunWith(RobolectricTestRunner.class)
public class WritingCenterTest {

    private MainActivity main;

    /**
     * Consent is given first so the main screen starts without its consent step.
     */
    @Before
    public void openTheMainScreen() {
        Screens.consentGiven();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The regex matches the accounts 5001 to 5005 and 5106 used below, so no test leaves its
     * articles in the store for the next.
     */
    @After
    public void forget() {
        PublishTest.forgetAuthors("500[1-5]|5106");
    }

    @Test
    public void eachListShowsTheArticlesInItsState() {
        // Account 5001's two articles in state 3 give the counts below: 2 articles and 600 + 900 =
        // 1500 reads.
        signInWithArticles("5001", 5001);
        WritingCenterActivity centre = PublishTest.openWritingCentre(main);
        assertEquals("晨光号5001", PublishTest.text(centre, R.id.tv_writing_center_title));
        assertEquals("2", PublishTest.text(centre, R.id.tv_writing_center_article));
        assertEquals("1500", PublishTest.text(centre, R.id.tv_writing_center_read));

        // 全部 (shown first): everything but the drafts, newest first, each with its state.
        assertEquals(List.of("待审的稿", "已发的稿", "被退的稿", "下线的稿", "早先发的稿"), titles(centre));
        // The badges line up with the states set in signInWithArticles: 待审 is state 2 (审核中), 已发 is
        // state 3 (已发布), 被退 is state 1 (未通过). The order follows addtime, so 05-04 comes before
        // 05-03 and 05-02 10:00.
        assertEquals(List.of("审核中", "已发布", "未通过"), states(centre).subList(0, 3));
        tab(centre, R.id.rb_writing_center_published);
        assertEquals(List.of("已发的稿", "早先发的稿"), titles(centre));
        tab(centre, R.id.rb_writing_center_audit);
        assertEquals(List.of("待审的稿"), titles(centre));
        tab(centre, R.id.rb_writing_center_not_pass);
        assertEquals(List.of("被退的稿"), titles(centre));
        // Both state-0 articles, newest first: 草稿二 (05-06) before 草稿一 (05-05).
        assertEquals(List.of("草稿二", "草稿一"), titles(openDrafts(centre)));
    }

    @Test
    public void openAPublishedArticleAndShareItsPoster() {
        signInWithArticles("5002", 5002);
        WritingCenterActivity centre = PublishTest.openWritingCentre(main);
        tab(centre, R.id.rb_writing_center_published);
        // Row 0 of the published tab is 已发的稿 (05-03), the newer of the two state-3 articles.
        NewsDetailsActivity details = open(centre, 0);
        assertTrue(Screens.idleUntil(() -> "已发的稿".equals(PublishTest.text(details, R.id.tv_news_details_title)), 5000));
        assertEquals("晨光号5002", PublishTest.text(details, R.id.tv_news_name));

        CenterShareDialog sheet = more(details);
        sheet.getView().findViewById(R.id.mPaperShare).performClick();
        ShareQRcodeImageDialog poster = PublishTest.shown(details, ShareQRcodeImageDialog.class);
        assertEquals("已发的稿", ((TextView) poster.getView().findViewById(R.id.mTitle)).getText().toString());
        assertNotNull(((ImageView) poster.getView().findViewById(R.id.mQRcodeImageView)).getDrawable());
    }

    @Test
    public void editARejectedArticleAndSubmitItAgain() {
        signInWithArticles("5003", 5003);
        WritingCenterActivity centre = PublishTest.openWritingCentre(main);
        tab(centre, R.id.rb_writing_center_not_pass);
        // A one-slot holder so the intent the centre started can be handed back with the details'
        // result later.
        Intent[] opened = new Intent[1];
        NewsDetailsActivity details = open(centre, 0, opened);
        assertTrue(Screens.idleUntil(() -> "被退的稿".equals(PublishTest.text(details, R.id.tv_news_details_title)), 5000));

        more(details).getView().findViewById(R.id.mEdit).performClick();
        ShadowActivity.IntentForResult edit = PublishTest.startedForResult(details, PublishActivity.class);
        // Built from the intent the details screen asked for, as nothing starts it on its own
        // here.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, edit.intent).setup().get();
        // 下一步 hands on the account's writing settings, which come after the editor opens.
        assertTrue(Screens.idleUntil(() -> ReflectionHelpers.getField(publish, "mUserInfoBean") != null, 5000));
        assertEquals("被退的稿", ((EditText) publish.findViewById(R.id.et_title)).getText().toString());
        assertEquals("<p>被退的稿的正文</p>", ((RichEditor) publish.findViewById(R.id.rich_Editor)).getHtml());
        PublishTest.type(publish, "改过的稿");

        publish.findViewById(R.id.tv_next).performClick();
        ShadowActivity.IntentForResult next = PublishTest.startedForResult(publish, PublishNextActivity.class);
        PublishNextActivity cover = Robolectric.buildActivity(PublishNextActivity.class, next.intent).setup().get();
        // The article's category and declaration are already chosen.
        assertEquals("民生", PublishTest.text(cover, R.id.mInputValue1));
        assertEquals("原创", PublishTest.text(cover, R.id.mInputValue2));
        cover.findViewById(R.id.tv_publish_next_publish).performClick();
        assertTrue(Screens.idleUntil(cover::isFinishing, 5000));
        // 5003 * 100 + 5 is the rejected article; after resubmission it is stored with
        // releasestate 2, the same state as 待审的稿.
        JSONObject sent = store().byField("agencynews", "newsid", 500305);
        assertEquals("改过的稿", sent.getString("title"));
        assertEquals(2, sent.getIntValue("releasestate"));

        // The editor closes; the details screen hands back to the centre, which reloads.
        shadowOf(publish).receiveResult(next.intent, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
        assertTrue(publish.isFinishing());
        shadowOf(details).receiveResult(edit.intent, 104, new Intent());
        assertTrue(details.isFinishing());
        shadowOf(centre).receiveResult(opened[0], shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        tab(centre, R.id.rb_writing_center_audit);
        // The resubmitted article now lists under 审核中 with the other article in review.
        assertEquals(List.of("改过的稿", "待审的稿"), titles(centre));
    }

    @Test
    public void anArticleUnderReviewCannotBeEdited() {
        signInWithArticles("5004", 5004);
        WritingCenterActivity centre = PublishTest.openWritingCentre(main);
        tab(centre, R.id.rb_writing_center_audit);
        NewsDetailsActivity details = open(centre, 0);
        assertTrue(Screens.idleUntil(() -> "待审的稿".equals(PublishTest.text(details, R.id.tv_news_details_title)), 5000));

        more(details).getView().findViewById(R.id.mEdit).performClick();
        // Null means no PublishActivity was asked for.
        assertNull(PublishTest.startedForResult(details, PublishActivity.class));
        // Lets 200 ms pass so the toast has been shown before it is read.
        Screens.idleUntil(() -> false, 200);
        assertEquals("文章正在审核中，暂不能修改。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAnArticleFromItsDetails() {
        signInWithArticles("5005", 5005);
        WritingCenterActivity centre = PublishTest.openWritingCentre(main);
        tab(centre, R.id.rb_writing_center_published);
        Intent[] opened = new Intent[1];
        NewsDetailsActivity details = open(centre, 0, opened);
        assertTrue(Screens.idleUntil(() -> "已发的稿".equals(PublishTest.text(details, R.id.tv_news_details_title)), 5000));

        more(details).getView().findViewById(R.id.mDelete).performClick();
        assertTrue(Screens.idleUntil(details::isFinishing, 5000));
        // 5005 * 100 + 2 is 已发的稿, the article just deleted.
        assertNull(store().byField("agencynews", "newsid", 500502));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        shadowOf(centre).receiveResult(opened[0], shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        // Once the centre has the details' result and reloads, only the older published article is
        // left in the tab.
        assertTrue(Screens.idleUntil(() -> titles(centre).equals(List.of("早先发的稿")), 5000));
    }

    @Test
    public void reopenADraftWithItsTextThenDeleteAnother() {
        signInWithArticles("5106", 5106);
        WritingDraftsActivity drafts = openDrafts(PublishTest.openWritingCentre(main));
        assertEquals(List.of("草稿二", "草稿一"), titles(drafts));

        // A draft opens in its details; 编辑 puts its title and text back in the editor.
        RecyclerView list = drafts.findViewById(R.id.mRecyclerView);
        // Row 1 is 草稿一, the older draft; the tap goes on mContent, the part of the row that
        // slides.
        row(list, 1).findViewById(R.id.mContent).performClick();
        Intent open = PublishTest.startedForResult(drafts, NewsDetailsActivity.class).intent;
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, open).setup().get();
        assertTrue(Screens.idleUntil(() -> "草稿一".equals(PublishTest.text(details, R.id.tv_news_details_title)), 5000));
        more(details).getView().findViewById(R.id.mEdit).performClick();
        Intent edit = PublishTest.startedForResult(details, PublishActivity.class).intent;
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, edit).setup().get();
        assertEquals("草稿一", ((EditText) publish.findViewById(R.id.et_title)).getText().toString());
        assertEquals("<p>草稿一的正文</p>", ((RichEditor) publish.findViewById(R.id.rich_Editor)).getHtml());

        // Swiping a row to the left uncovers its delete button.
        View first = row(list, 0);
        // Row 0 is 草稿二, whose newsid is 5106 * 100 + 7, checked gone below.
        swipeLeft(list, first);
        assertTrue(first.findViewById(R.id.mContent).getTranslationX() < 0);
        first.findViewById(R.id.tv_slide_delete).performClick();
        assertTrue(Screens.idleUntil(() -> titles(drafts).equals(List.of("草稿一")), 5000));
        assertNull(store().byField("agencynews", "newsid", 510607));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    // ---- the way there

    /** A user with a passed account and one article in each state (newsid agencyid*100 + n). */
    private static void signInWithArticles(String userid, int agencyid) {
        // Signs in first so the articles stored next belong to the account's agency.
        PublishTest.signInWithAccount(userid, agencyid);
        // State 0 marks a draft, 1 rejected, 2 under review, 3 published and 4 offline, as the
        // tabs and badges in the tests above show.
        article(agencyid, 1, "早先发的稿", 3, "2024-05-01 08:00:00", 600);
        article(agencyid, 2, "已发的稿", 3, "2024-05-03 08:00:00", 900);
        article(agencyid, 3, "待审的稿", 2, "2024-05-04 08:00:00", 0);
        article(agencyid, 4, "下线的稿", 4, "2024-05-02 09:00:00", 0);
        article(agencyid, 5, "被退的稿", 1, "2024-05-02 10:00:00", 0);
        article(agencyid, 6, "草稿一", 0, "2024-05-05 08:00:00", 0);
        article(agencyid, 7, "草稿二", 0, "2024-05-06 08:00:00", 0);
    }

    /**
     * Stores one article with newsid agencyid * 100 + n, for example 5003 * 100 + 5 = 500305. Its
     * body is the title wrapped in a paragraph, which the editor checks read back.
     */
    private static void article(int agencyid, int n, String title, int state, String time, int reads) {
        JSONObject news = new JSONObject(true);
        news.put("newsid", agencyid * 100 + n);
        news.put("agencyid", agencyid);
        news.put("title", title);
        news.put("bodys", "<p>" + title + "的正文</p>");
        news.put("classid", 2);
        news.put("iscopyright", 1);
        // A cover image under the test server's address; n keeps each article's image apart.
        news.put("breviaryimges", TestApplication.apiUrl() + "img/cover_" + n + ".png?w=640&h=360");
        news.put("releasestate", state);
        news.put("clicknum", reads);
        news.put("addtime", time);
        store().add("agencynews", news);
    }

    /**
     * Taps a tab's radio button, then lets 100 ms pass so the tab's fragment is shown.
     */
    private static void tab(WritingCenterActivity centre, int id) {
        centre.findViewById(id).performClick();
        Screens.idleUntil(() -> false, 100);
    }

    /** The list of the tab shown, once it has answered (null while it shows its loading or empty view). */
    static RecyclerView list(WritingCenterActivity centre) {
        // The shown tab is the first fragment that is added, not hidden and has a view.
        Fragment shown = centre.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isAdded() && !f.isHidden() && f.getView() != null).findFirst().orElse(null);
        // Null while the shown tab has no view with this id, as while it shows a loading or empty
        // state.
        return shown == null ? null : shown.getView().findViewById(R.id.mRecyclerView);
    }

    /** The titles the shown tab lists, once it shows rows (none after a while if it shows none). */
    static List<String> titles(WritingCenterActivity centre) {
        // Waits up to 3 s for rows. A tab with none just costs the wait and gives an empty list,
        // whether its list view is missing or has no data.
        Screens.idleUntil(() -> list(centre) != null && !rows(list(centre)).isEmpty(), 3000);
        return list(centre) == null ? List.of() : rows(list(centre)).stream().map(GetCenterListInfoBean::getTitle).collect(Collectors.toList());
    }

    private static List<String> titles(WritingDraftsActivity drafts) {
        // Waits only for the list view, not for rows, then reads its data as it stands.
        Screens.idleUntil(() -> drafts.findViewById(R.id.mRecyclerView) != null, 3000);
        return rows(drafts.findViewById(R.id.mRecyclerView)).stream().map(GetCenterListInfoBean::getTitle).collect(Collectors.toList());
    }

    /** The state badges of the shown tab's rows. */
    private static List<String> states(WritingCenterActivity centre) {
        RecyclerView list = list(centre);
        // Each data item is mapped to its adapter position and read from the laid-out row at that
        // position.
        return rows(list).stream().map(b -> ((TextView) row(list, rows(list).indexOf(b)).findViewById(R.id.tv_center_list_item_state))
                .getText().toString()).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static List<GetCenterListInfoBean> rows(RecyclerView list) {
        // The adapter is taken to hold GetCenterListInfoBean items; getData gives its data list.
        return ((BaseQuickAdapter<GetCenterListInfoBean, ?>) list.getAdapter()).getData();
    }

    /** The row of a data item, laid out. */
    private static View row(RecyclerView list, int index) {
        // The row is laid out first, because otherwise no view holder may exist for that position.
        layOut(list, index);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    /** A finger moved from the row's right end leftwards across the list, then lifted. */
    private static void swipeLeft(RecyclerView list, View row) {
        // Every event is sent at the row's vertical middle so the swipe lands on that row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, y, 0));
        // Ten moves, one every 16 ms, each 60 px further left, take the finger from x 1000 to 400,
        // a 600 px swipe.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 1000 - i * 60, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 400, y, 0));
        // Lets 100 ms pass, then draws the list onto a 1080 x 1920 bitmap so the drawing pass has
        // run before the caller reads the row's translation.
        Screens.idleUntil(() -> false, 100);
        list.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
    }

    /**
     * For callers that do not need the started intent.
     */
    private static NewsDetailsActivity open(WritingCenterActivity centre, int index) {
        return open(centre, index, new Intent[1]);
    }

    /** Taps a row of the shown tab; opened[0] is the intent it started. */
    private static NewsDetailsActivity open(WritingCenterActivity centre, int index, Intent[] opened) {
        row(list(centre), index).performClick();
        // Only a started NewsDetailsActivity is accepted; its intent is kept in the slot and used
        // to build the screen.
        opened[0] = PublishTest.startedForResult(centre, NewsDetailsActivity.class).intent;
        return Robolectric.buildActivity(NewsDetailsActivity.class, opened[0]).setup().get();
    }

    /** The details' more button: the sheet with share, poster, edit and delete. */
    private static CenterShareDialog more(NewsDetailsActivity details) {
        // The more button sits at the right of the details' top bar; the sheet comes up as a
        // dialog fragment.
        details.findViewById(R.id.mRightImageView).performClick();
        return PublishTest.shown(details, CenterShareDialog.class);
    }

    /** The centre's 草稿箱. */
    private static WritingDraftsActivity openDrafts(WritingCenterActivity centre) {
        ((TopHeadView) centre.findViewById(R.id.mTopHeadView)).triggerRightClick();
        // The right action of the centre's top bar starts the drafts screen; its intent is read
        // from the application's started queue.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WritingDraftsActivity.class, open).setup().get();
    }
}
