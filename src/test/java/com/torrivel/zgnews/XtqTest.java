/*
 * Drives the XTQ screens end to end under Robolectric: each test starts MainActivity, waits for
 * the home feed, taps an item, and then follows every screen start by taking the started intent
 * and building that activity from it. Lists are checked by forcing a tall layout and reading the
 * TextViews of the rows by id. Results between screens are delivered by hand through
 * receiveResult, using the intents that started them. Tests that add rows to the shared store (a
 * feed card or a new question) remove them in finally blocks, so the other tests see the seed
 * unchanged.
 */
package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.torrivel.zgnews.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cmj.app_mine.user.LoginActivity;
import cmj.app_news.adapter.NewsListAdapter;
import cmj.app_news.ui.news.NewsFragment;
import cmj.app_xtq.ui.AskAddActivity;
import cmj.app_xtq.ui.AskDetailsActivity;
import cmj.app_xtq.ui.UserAskActivity;
import cmj.app_xtq.ui.XtqGovernListActivity;
import cmj.app_xtq.ui.XtqGovernSearchActivity;
import cmj.app_xtq.ui.XtqMainActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.GetNewsListResult;

/**
 * Jobs 59-62, XTQ 心通桥, reached from the home feed's item of conntype 22: browse the questions and
 * the latest replies, a question with its replies, the member's own questions, and asking one.
 */
@RunWith(RobolectricTestRunner.class)
public class XtqTest {

    /** The member of the seed whose XTQ questions are 1001 and 1002 (account 13800000002). */
    private static final String MEMBER = "10002";

    /**
     * Runs before every test, so each test starts after the step that Screens.consentGiven
     * performs.
     */
    @Before
    public void consentGiven() {
        Screens.consentGiven();
    }

    /**
     * The store's user row for MEMBER is serialised and parsed as GetMemberMessageResult, so only
     * the fields that class declares carry over. The order of calls matters: in job61 the same tap
     * opens LoginActivity before this call and the member's questions after it.
     */
    private static void logIn() {
        BaseApplication.getInstance().setMemberMessage(JSON.parseObject(
                store().byField("user", "userid", MEMBER).toJSONString(), GetMemberMessageResult.class));
    }

    /** The app's start: the 推荐 feed, scrolled down until it holds the item newsid. */
    private static RecyclerView homeFeed(String newsid) {
        // setup() takes MainActivity through create, start and resume, so its fragments are
        // attached and the NewsFragment can be found. get() on the Optional throws
        // NoSuchElementException if there is none.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsFragment news = (NewsFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewsFragment).findFirst().get();
        // A one-slot array lets the lambda hand out the list it found, because a lambda can only
        // capture effectively final locals.
        RecyclerView[] home = new RecyclerView[1];
        assertTrue(Screens.idleUntil(() -> {
            // The first page is looked up by tag f0, as page() does with f plus the position. The
            // wait goes on while that page has no view or its adapter has no data yet.
            Fragment page = news.getChildFragmentManager().findFragmentByTag("f0");
            home[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.mRecyclerView);
            if (home[0] == null || ((NewsListAdapter) home[0].getAdapter()).getData().isEmpty()) {
                return false;
            }
            // Scrolling to the last row on each round lets the feed load its next page. An item
            // that is not on the first page, such as 1011, therefore turns up after some rounds,
            // and the wait ends once any loaded item has the newsid.
            home[0].scrollToPosition(home[0].getAdapter().getItemCount() - 1);
            return ((NewsListAdapter) home[0].getAdapter()).getData().stream().anyMatch(n -> newsid.equals(n.newsid));
        }, 8000));
        return home[0];
    }

    /** The feed's row of the item newsid, looked up as it is used: the home's recommended items can come in later and shift the rows. */
    private static View feedRow(RecyclerView home, String newsid) {
        // Screens.rowOf is given a predicate on the adapter's items, and the cast assumes that
        // every feed item is a GetNewsListResult.
        return Screens.rowOf(home, n -> newsid.equals(((GetNewsListResult) n).newsid));
    }

    /** The app's start, then a tap on the feed's 心通桥 item (conntype 22, on the feed's second page): the XTQ screen. */
    private static XtqMainActivity openXtq() {
        RecyclerView home = homeFeed("1011");
        // The condition is never true and the result is not asserted, so this only lets the app
        // run for the 600 limit. That gives the late recommended items time to come in before the
        // row is looked up and clicked.
        Screens.idleUntil(() -> false, 600);
        feedRow(home, "1011").performClick();
        // In Robolectric the click only records the intent, and opened builds the activity from
        // it.
        return opened(XtqMainActivity.class);
    }

    /** The screen the app started last, set up from the intent it was started with. */
    private static <T extends Activity> T opened(Class<T> screen) {
        // getNextStartedActivity takes the intent off the shadow's queue. Each start can be used
        // once, and calls must follow the order in which the app started the screens; job60 takes
        // XtqMainActivity before AskDetailsActivity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing opened, " + screen.getSimpleName() + " expected", intent);
        // The class name is compared, so the start of any other screen fails here instead of
        // failing later with a wrong cast.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The activity is built from that same intent, so its extras, such as a question's tid,
        // reach the screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The list of the pager's page at position once it shows at least min rows. */
    private static RecyclerView page(FragmentActivity activity, int position, int min) {
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(Screens.idleUntil(() -> {
            // Pages are found in the activity's fragment manager by tag f plus position. The wait
            // fails the test after 5000 unless that page's adapter holds at least min items; it
            // counts data, not laid-out rows.
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f" + position);
            list[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.mRecyclerView);
            return list[0] != null && list[0].getAdapter() != null && ((BaseQuickAdapter<?, ?>) list[0].getAdapter()).getData().size() >= min;
        }, 5000));
        return list[0];
    }

    /** The texts of the TextViews with this id in the list's rows (laid out tall enough to hold them). */
    private static List<String> texts(RecyclerView list, int id) {
        // A RecyclerView binds only the rows that fit, so the list is measured and laid out at
        // 1080 by 20000 to bind every row the tests check. Rows beyond that height would still be
        // left out of the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a view of this id are skipped, so the result can be shorter than the
            // child count.
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    /**
     * Searches the view tree depth first and returns true at the first TextView whose whole text
     * equals text.
     */
    private static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        // The loop condition gives a plain View zero rounds, because only a ViewGroup has
        // children.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the child row whose mTitle is exactly title. texts is called only for its layout
     * pass, which binds the rows so they can be searched. When no row matches, the test fails with
     * an AssertionError instead of getting null.
     */
    private static View row(RecyclerView list, String title) {
        texts(list, R.id.mTitle);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.mTitle);
            if (text != null && title.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * The tab layout's first child holds one view per tab, and clicking the view at index selects
     * that tab as a tap would.
     */
    private static void tab(SlidingTabLayout tabs, int index) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
    }

    /** Waits for the app's toast (a view of its own) with this text. */
    private static void assertToast(String text) {
        // Only the latest toast is checked, for up to 3000. If the app gave the toast its own
        // view, the text is read from that view's tv_hint; otherwise it is the toast's plain text.
        assertTrue("toast " + text, Screens.idleUntil(() -> ShadowToast.getLatestToast() != null && text.equals(
                ShadowToast.getLatestToast().getView() == null ? ShadowToast.getTextOfLatestToast()
                        : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_hint)).getText().toString()), 3000));
    }

    /** The question's header row of the details screen (the title bar has an mTitle of its own). */
    private static View header(AskDetailsActivity details) {
        // texts is called only to lay out the list. Child 0 is then the header row, as long as the
        // list is not scrolled.
        RecyclerView list = details.findViewById(R.id.mRecyclerView);
        texts(list, R.id.mTitle);
        return list.getChildAt(0);
    }

    @Test
    public void job59_browseTheQuestionsAndTheLatestReplies() {
        XtqMainActivity xtq = openXtq();
        SlidingTabLayout tabs = xtq.findViewById(R.id.mTabLayout);
        // 最新反映: the questions, newest first, with their state.
        RecyclerView asks = page(xtq, 0, 6);
        List<String> seeds = List.of("自来水发黄", "河道有异味", "老旧小区加装电梯怎么申请", "学校周边早高峰拥堵",
                "公交12路能否延长末班时间", "小区门口路灯坏了一个月");
        assertEquals(seeds, texts(asks, R.id.mTitle).stream().filter(seeds::contains).collect(Collectors.toList()));
        // row lays the list out again on every call, so each lookup stands on its own.
        assertEquals("待处理", ((TextView) row(asks, "自来水发黄").findViewById(R.id.mState)).getText().toString());
        assertEquals("已完成", ((TextView) row(asks, "小区门口路灯坏了一个月").findViewById(R.id.mState)).getText().toString());

        // 最新回复: the replied questions, the latest replied first, each with its latest reply.
        tab(tabs, 1);
        RecyclerView replied = page(xtq, 1, 4);
        // subList(0, 4) asserts the first four rows exactly. This needs at least four bound rows,
        // which the minimum of 4 given to page is there to secure.
        assertEquals(List.of("老旧小区加装电梯怎么申请", "公交12路能否延长末班时间", "学校周边早高峰拥堵", "小区门口路灯坏了一个月"),
                texts(replied, R.id.mTitle).subList(0, 4));
        // On this tab, a row's mContent shows the question's latest reply. For the lamp question
        // that is the second of the two replies that job60 reads on its details screen.
        assertEquals("路灯已修复，感谢您的反映。", ((TextView) row(replied, "小区门口路灯坏了一个月").findViewById(R.id.mContent)).getText().toString());
    }

    @Test
    public void job60_aQuestionWithItsReplies() {
        // The home feed's XTQ card lists the newest questions; a tap on one opens it through the XTQ screen.
        JSONObject card = new JSONObject(true);
        card.put("newsid", "1096");
        card.put("cateid", 0);
        card.put("title", "心通桥");
        card.put("conntype", 100);
        card.put("connid", "");
        card.put("releasetime", "2024-05-20 09:30:00");
        // The card is added before the feed loads. The finally block removes it even when an
        // assertion fails, so the feeds of later tests do not include it.
        store().add("news", card);
        try {
            RecyclerView questions = feedRow(homeFeed("1096"), "1096").findViewById(R.id.mRecyclerView);
            row(questions, "自来水发黄").performClick();
            // A tap on a question on the card starts two screens, XtqMainActivity and then
            // AskDetailsActivity. Both intents must be taken off the queue in that order.
            opened(XtqMainActivity.class);
            AskDetailsActivity opened = opened(AskDetailsActivity.class);
            // The details load asynchronously, so the header is read again on each round until it
            // shows the title.
            assertTrue(Screens.idleUntil(() -> "自来水发黄".equals(((TextView) header(opened).findViewById(R.id.mTitle)).getText().toString()), 5000));
        } finally {
            store().remove("news", r -> "1096".equals(r.getString("newsid")));
        }

        XtqMainActivity xtq = openXtq();
        row(page(xtq, 0, 6), "小区门口路灯坏了一个月").performClick();
        AskDetailsActivity details = opened(AskDetailsActivity.class);
        assertTrue(Screens.idleUntil(() -> "小区门口路灯坏了一个月".equals(((TextView) header(details).findViewById(R.id.mTitle)).getText().toString()), 5000));
        assertEquals("李华", ((TextView) header(details).findViewById(R.id.mNameTV)).getText().toString());
        assertEquals("已完成", ((TextView) header(details).findViewById(R.id.mState)).getText().toString());
        // The question's text goes to the web view; once its page has loaded, the replies show below.
        WebView web = (WebView) ((ViewGroup) header(details).findViewById(R.id.mContent)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("幸福路12号小区门口"));
        // Robolectric's WebView loads nothing and never calls its client, so onPageFinished is
        // called by hand; the replies show only after this call.
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        RecyclerView replies = details.findViewById(R.id.mRecyclerView);
        // The list now holds the header and then the two replies. mNameTV therefore gives three
        // names: the asker's from the header and the replying unit from each reply. mCommentTV
        // appears only on the reply rows, which gives two texts.
        assertEquals(List.of("李华", "回复单位：市南区人民政府", "回复单位：市南区人民政府"), texts(replies, R.id.mNameTV));
        assertEquals(List.of("您好，已转交街道办城管科，工作人员将于三日内上门维修。", "路灯已修复，感谢您的反映。"), texts(replies, R.id.mCommentTV));

        // A question that is not there: the error view.
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), AskDetailsActivity.class).putExtra("tid", "999");
        AskDetailsActivity none = Robolectric.buildActivity(AskDetailsActivity.class, missing).setup().get();
        RecyclerView empty = none.findViewById(R.id.mRecyclerView);
        assertTrue(Screens.idleUntil(() -> texts(empty, R.id.mTitle) != null && shows(empty, "加载失败"), 5000));
    }

    @Test
    public void job61_myQuestions() {
        XtqMainActivity xtq = openXtq();
        // 我有问题 asks the reader who is not logged in to log in first.
        xtq.findViewById(R.id.mUserQuestion).performClick();
        opened(LoginActivity.class);
        // Logged in, the member is registered with XTQ first, then sees their questions.
        logIn();
        xtq.findViewById(R.id.mUserQuestion).performClick();
        // x1 is the XTQ id this seed gives MEMBER. UserAskActivity is taken from the queue only
        // after the registration has stored it.
        assertTrue(Screens.idleUntil(() -> "x1".equals(BaseApplication.getInstance().getXtqUid()), 5000));
        UserAskActivity mine = opened(UserAskActivity.class);
        // The list must load at least the member's two seed questions.
        RecyclerView list = page(mine, 0, 2);
        // Theirs only, newest first.
        List<String> theirs = List.of("公交12路能否延长末班时间", "小区门口路灯坏了一个月");
        // The filter also keeps 自来水发黄, a question that is not one of the member's. If it appeared,
        // the equality would fail, and that is how the test proves the list holds the member's
        // questions only.
        assertEquals(theirs, texts(list, R.id.mTitle).stream().filter(t -> theirs.contains(t) || t.equals("自来水发黄")).collect(Collectors.toList()));
        assertEquals("处理中", ((TextView) row(list, "公交12路能否延长末班时间").findViewById(R.id.mState)).getText().toString());
        row(list, "公交12路能否延长末班时间").performClick();
        AskDetailsActivity details = opened(AskDetailsActivity.class);
        assertTrue(Screens.idleUntil(() -> "公交12路能否延长末班时间".equals(((TextView) header(details).findViewById(R.id.mTitle)).getText().toString()), 5000));
    }

    /** The member, logged in, taps 我要反映 on the XTQ screen. */
    private static AskAddActivity openAsk(XtqMainActivity xtq) {
        // The XTQ id is set asynchronously after login, so the tap waits for it. The isEmpty call
        // needs getXtqUid to return a string, not null.
        assertTrue(Screens.idleUntil(() -> !BaseApplication.getInstance().getXtqUid().isEmpty(), 5000));
        xtq.findViewById(R.id.mUserReport).performClick();
        return opened(AskAddActivity.class);
    }

    /** Searches the institutions for 公交 and taps its one result, 市公交集团. */
    private static void pickBySearch(XtqGovernSearchActivity search) {
        EditText field = search.findViewById(R.id.mSearchET);
        field.setText("公交");
        // IME_ACTION_SEARCH sent to the field acts as the keyboard's search key and starts the
        // search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results must be exactly the one row 市公交集团, so any other match for 公交 fails the wait.
        assertTrue(Screens.idleUntil(() -> search.findViewById(R.id.mRecyclerView) != null
                && texts(search.findViewById(R.id.mRecyclerView), R.id.mTitle).equals(List.of("市公交集团")), 5000));
        row(search.findViewById(R.id.mRecyclerView), "市公交集团").performClick();
    }

    /** Picks the institution of the list activity's row title, handing the result back to the asking screen. */
    private static void choose(AskAddActivity ask, Activity governs, Intent request) {
        // The list screen must have finished with a result. receiveResult hands its code and data
        // to the asking screen, matched by the request intent that started the list.
        assertTrue(governs.isFinishing());
        shadowOf(ask).receiveResult(request, shadowOf(governs).getResultCode(), shadowOf(governs).getResultIntent());
    }

    private static File picture(String name) throws IOException {
        // The picked media needs a real path, so a small file is written under the cache dir.
        // Try-with-resources closes the stream even if the write fails.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        return file;
    }

    @Test
    public void job62_askAQuestion() throws IOException {
        logIn();
        XtqMainActivity xtq = openXtq();
        AskAddActivity ask = openAsk(xtq);
        try {
            // Nothing filled in: refused before anything is sent.
            int asks = store().count("xtqask");
            ask.findViewById(R.id.mSubmit).performClick();
            // Each submit refuses on the first empty field: the institution first, then, once a
            // title is set, the content.
            assertToast("请选择反映的机构");

            // The institution: a first category's tab, then one of its institutions.
            ask.findViewById(R.id.mGovernTV).performClick();
            // peekNextStartedActivity leaves the intent queued for opened but keeps the same
            // instance. receiveResult later needs that instance to find the request the list was
            // started with.
            Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            XtqGovernListActivity governs = opened(XtqGovernListActivity.class);
            SlidingTabLayout tabs = governs.findViewById(R.id.mTabLayout);
            // Waiting for three tabs makes sure the categories have loaded before tab 2, the
            // third, is clicked.
            assertTrue(Screens.idleUntil(() -> ((ViewGroup) tabs.getChildAt(0)).getChildCount() == 3, 5000));
            tab(tabs, 2);
            RecyclerView list = page(governs, 2, 2);
            assertEquals(List.of("市供水集团", "市公交集团"), texts(list, R.id.mTitle));
            row(list, "市供水集团").performClick();
            choose(ask, governs, request);
            assertEquals("市供水集团", ((TextView) ask.findViewById(R.id.mGovernTV)).getText().toString());

            // Title, text, and two pictures, uploaded as they are picked.
            ((EditText) ask.findViewById(R.id.mTitleET)).setText("小区停水没有通知");
            ask.findViewById(R.id.mSubmit).performClick();
            assertToast("请输入反映的内容");
            ((EditText) ask.findViewById(R.id.mContentET)).setText("本周二全天停水，事先没有任何通知。");
            ask.findViewById(R.id.mAddImage).performClick();
            // The picker is never built. Its intent only identifies the request, and the two files
            // go back to the asking screen as PictureSelector's result data.
            Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ArrayList<LocalMedia> picked = new ArrayList<>();
            for (String name : new String[]{"notice1.png", "notice2.png"}) {
                LocalMedia media = new LocalMedia();
                media.setRealPath(picture(name).getPath());
                picked.add(media);
            }
            shadowOf(ask).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
            RecyclerView images = ask.findViewById(R.id.mImageRV);
            // Null items are left out of the count. The wait passes once the adapter holds two
            // non-null items, one for each picture.
            assertTrue(Screens.idleUntil(() -> ((BaseQuickAdapter<?, ?>) images.getAdapter()).getData().stream().filter(u -> u != null).count() == 2, 5000));
            // Uploading the pictures has added no xtqask row.
            assertEquals(asks, store().count("xtqask"));

            ask.findViewById(R.id.mSubmit).performClick();
            // On success the asking screen finishes itself, and the toast names the chosen
            // institution.
            assertTrue(Screens.idleUntil(ask::isFinishing, 5000));
            assertToast("提交成功，请等待市供水集团回复");
            JSONObject added = store().byField("xtqask", "subject", "小区停水没有通知");
            // The stored question carries the member's XTQ id x1, both pictures and the typed
            // text.
            assertEquals("x1", added.getString("uid"));
            assertEquals(2, added.getJSONArray("pictures").size());
            assertTrue(added.getString("message").contains("本周二全天停水"));

            // It is among the member's questions, first.
            xtq.findViewById(R.id.mUserQuestion).performClick();
            // At least three rows are needed: the member's two seed questions and the new one,
            // which must come first as the newest, with state 待处理.
            RecyclerView mine = page(opened(UserAskActivity.class), 0, 3);
            assertEquals("小区停水没有通知", texts(mine, R.id.mTitle).get(0));
            assertEquals("待处理", texts(mine, R.id.mState).get(0));
        } finally {
            // The question is removed by its title even if an assertion failed, so the other tests
            // keep their seed counts.
            store().remove("xtqask", r -> "小区停水没有通知".equals(r.getString("subject")));
        }
    }

    @Test
    public void theInstitutionFoundBySearchIsSentWithTheQuestion() {
        logIn();
        AskAddActivity ask = openAsk(openXtq());
        try {
            ask.findViewById(R.id.mGovernTV).performClick();
            Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            XtqGovernListActivity governs = opened(XtqGovernListActivity.class);
            governs.findViewById(R.id.mSearchViewLayout).performClick();
            // The search intent is peeked rather than taken, so that receiveResult on the list can
            // match it later.
            Intent searchRequest = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            XtqGovernSearchActivity search = opened(XtqGovernSearchActivity.class);
            pickBySearch(search);
            // The search hands its pick through the institution list back to the asking screen.
            assertTrue(search.isFinishing());
            // Both results are delivered by hand, the innermost first: the list gets the search's
            // pick, finishes with it, and choose then passes it on.
            shadowOf(governs).receiveResult(searchRequest, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
            choose(ask, governs, request);

            ((EditText) ask.findViewById(R.id.mTitleET)).setText("公交站台缺少遮雨棚");
            ((EditText) ask.findViewById(R.id.mContentET)).setText("海滨路站台没有遮雨棚，下雨天候车很不方便。");
            ask.findViewById(R.id.mSubmit).performClick();
            assertTrue(Screens.idleUntil(ask::isFinishing, 5000));
            JSONObject added = store().byField("xtqask", "subject", "公交站台缺少遮雨棚");
            // Both the stored row and the last recorded xtq.ask.add call must carry the id 302 and
            // the name 市公交集团; the call sends the id as type and the name as tag.
            assertEquals("302", added.getString("governid"));
            assertEquals("市公交集团", added.getString("govern"));
            List<JSONObject> calls = store().find("call", c -> "xtq.ask.add".equals(c.getString("method")));
            // The last call is taken because earlier tests may have recorded other calls in the
            // same store. An empty list here would throw IndexOutOfBoundsException.
            JSONObject sent = calls.get(calls.size() - 1).getJSONObject("params");
            assertEquals(List.of("302", "市公交集团"), List.of(sent.getString("type"), sent.getString("tag")));
        } finally {
            store().remove("xtqask", r -> "公交站台缺少遮雨棚".equals(r.getString("subject")));
        }
    }

    @Test
    public void theInstitutionListGoneBackToWithTheSearchPickHandsItOnAndCloses() {
        logIn();
        AskAddActivity ask = openAsk(openXtq());
        ask.findViewById(R.id.mGovernTV).performClick();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Unlike opened, this keeps an ActivityController, so the test can move the list through
        // pause, stop, restart and resume around the search.
        ActivityController<XtqGovernListActivity> list = Robolectric.buildActivity(XtqGovernListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        XtqGovernListActivity governs = list.get();
        governs.findViewById(R.id.mSearchViewLayout).performClick();
        Intent searchRequest = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The search screen covers the list.
        list.pause();
        XtqGovernSearchActivity search = opened(XtqGovernSearchActivity.class);
        list.stop();
        pickBySearch(search);
        // Back on the list, it gets the pick as it comes to the front, passes it on and closes.
        list.restart();
        // The result arrives between restart and resume, so the list must act on it there: pass
        // the pick on and finish, which choose checks with isFinishing.
        shadowOf(governs).receiveResult(searchRequest, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        list.resume();
        choose(ask, governs, request);
        // The asking screen shows the name that was handed back through both screens.
        assertEquals("市公交集团", ((TextView) ask.findViewById(R.id.mGovernTV)).getText().toString());
    }
}
