/*
 * Robolectric tests drive the app from its main screen through the news feed into an article, its
 * comment list and its whole-thread sheets, and check both what the screens show and what the app
 * writes to the record store reached through Screens.store(). Each test calls startApp, which can
 * log READER in by writing a user record and the in-memory member message, then taps views and
 * polls with Screens.idleUntil until the screen or the store reaches the expected state. The
 * helpers openArticle, openComments, send and popupAction hold the tap sequences and the waits
 * between them. Some tests seed the store before startApp (extra replies, a topic, a delay on the
 * detail method). cleanUp deletes what the tests add and restores the counts they change, so the
 * next test starts from the seeded data again.
 */
package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.adapter;
import static com.torrivel.zgnews.Screens.fragment;
import static com.torrivel.zgnews.Screens.layOut;
import static com.torrivel.zgnews.Screens.list;
import static com.torrivel.zgnews.Screens.opened;
import static com.torrivel.zgnews.Screens.row;
import static com.torrivel.zgnews.Screens.rowOf;
import static com.torrivel.zgnews.Screens.store;
import static com.torrivel.zgnews.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torrivel.zgnews.ui.MainActivity;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app_news.ui.dialog.FontSizeDialog;
import cmj.app_mine.user.LoginActivity;
import cmj.app_news.ui.news.AltasActivity;
import cmj.app_news.ui.news.CommentListActivity;
import cmj.app_news.ui.news.HomeNewsListFragment;
import cmj.app_news.ui.news.NewsDeatailsActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.dialog.BaseBottomSheetDialogFragment;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.weight.web.TWebView;

/**
 * Jobs 18, 85 and 86: reading an article from the news feed, commenting on it (write, reply,
 * delete, report) and liking or collecting it and its comments; the comment threads and the login
 * gate these rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /** The users these tests log in as; what they leave in the store is removed after each test. */
    private static final String READER = "73101";

    /**
     * Built by startApp; feedRow reads the feed fragment from it, so startApp has to run before
     * openArticle or feedRow.
     */
    private MainActivity main;

    /**
     * Runs after every test, whether it passed or failed, and undoes each kind of record the tests
     * below add or change.
     */
    @After
    public void cleanUp() {
        // The logged-in user record written by signIn.
        store().remove("user", r -> READER.equals(r.getString("userid")));
        // Likes by READER, and device-based likes ("mobid:" likers) on article 1001 from the
        // logged-out like test.
        store().remove("support", r -> READER.equals(r.getString("liker"))
                || r.getString("liker").startsWith("mobid:") && "1001".equals(r.getString("connid")));
        // Collects made through the article's more menu.
        store().remove("collect", r -> READER.equals(r.getString("userid")));
        // Comment likes from likeACommentAndAReplyInTheCommentList.
        store().remove("commentsupport", r -> READER.equals(r.getString("liker")));
        // Reports filed in commentThenReplyDeleteAndReport.
        store().remove("commentreport", r -> READER.equals(r.getString("reporter")));
        // READER's own comments plus the cids 9701 to 9703 that addReply inserts for the thread
        // and gallery tests.
        store().remove("comment", r -> READER.equals(r.getString("userid")) || List.of("9701", "9702", "9703").contains(r.getString("cid")));
        // Liking 9007 raises its count from 2 to 3, so it is put back to 2.
        store().byField("comment", "cid", "9007").put("support", 2);
        // Liking reply 9009 raises its count from 0 to 1, so it is put back to 0.
        store().byField("comment", "cid", "9009").put("support", 0);
        // The topic the topic-pages test attaches to article 1001.
        store().byField("article", "newsid", "1001").remove("aboutspecial");
        // Share records from the platform-share test.
        store().remove("share", r -> READER.equals(r.getString("userid")));
        // The delay the platform-share test puts on the detail method; if it stayed, every later
        // openArticle would load 2000 ms late.
        store().remove("delay", r -> "news.information.detail".equals(r.getString("method")));
    }

    // ---- the way in: 新闻 → a news item → the article ----

    /** The app at its main screen after an earlier start's consent; READER logged in when asked. */
    private void startApp(boolean loggedIn) {
        // Recorded before the activity is built so the main screen starts without asking for
        // consent again.
        Screens.consentGiven();
        if (loggedIn) {
            // The user has to exist before MainActivity is built, so the app starts already logged
            // in.
            signIn();
        }
        // setup() takes the activity through create, start and resume; the feed still loads after
        // this, which is why feedRow waits.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** READER, logged in as LoginPresenter leaves a user: the server's member record stored by the app. */
    private static void signIn() {
        // The true argument makes fastjson keep the keys in insertion order.
        JSONObject user = new JSONObject(true);
        user.put("userid", READER);
        user.put("guserid", "zg" + READER);
        user.put("account", "13700003101");
        user.put("locke", "读者3101");
        user.put("state", 1);
        // The store record is what the request handlers find by userid when READER comments, likes
        // or collects.
        store().add("user", user);
        // The round trip through JSON text maps the same fields onto GetMemberMessageResult; this
        // in-memory member is what the app checks to decide whether someone is logged in.
        BaseApplication.getInstance().setMemberMessage(JSON.parseObject(user.toJSONString(), GetMemberMessageResult.class));
    }

    /** Taps the feed item of the news newsid and waits for its article page to be shown. */
    private NewsDeatailsActivity openArticle(String newsid) {
        // The tap starts NewsDeatailsActivity; opened() returns that started screen.
        feedRow(n -> newsid.equals(n.newsid)).performClick();
        NewsDeatailsActivity article = opened(NewsDeatailsActivity.class);
        // While it loads, the page shows a loading view in place of the article, web view included;
        // the body's web page finishes loading (Robolectric's WebView never does it on its own).
        WebView web = (WebView) field(article, "mWebView");
        // Waits up to 5000 ms for the app to pass the article's HTML to loadDataWithBaseURL; the
        // shadow records only the last such call.
        assertTrue(Screens.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 5000));
        // Delivers the page-finished callback that a real web view would send, using the recorded
        // base URL; without it the title never becomes visible and the next wait times out.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        // The title view must exist and be visible, i.e. the loading view has been replaced by the
        // article.
        assertTrue(Screens.idleUntil(() -> article.findViewById(R.id.mNewsTitleTV) != null
                && article.findViewById(R.id.mNewsTitleTV).getVisibility() == View.VISIBLE, 5000));
        return article;
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so the field has to be declared
     * there and not in a superclass.
     */
    private static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test as an assertion instead of a checked
            // exception the tests would have to declare.
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the feed row for the first news item that passes the predicate, after the feed has
     * loaded.
     */
    private View feedRow(Predicate<GetNewsListResult> test) {
        // Both the fragment and its RecyclerView are created after MainActivity starts, so each is
        // polled for up to 5000 ms.
        assertTrue(Screens.idleUntil(() -> fragment(main, HomeNewsListFragment.class) != null
                && list(fragment(main, HomeNewsListFragment.class).getView()) != null, 5000));
        RecyclerView feed = list(fragment(main, HomeNewsListFragment.class).getView());
        // The instanceof check skips feed entries of other types, so the cast handed to the
        // predicate cannot fail.
        return rowOf(feed, o -> o instanceof GetNewsListResult && test.test((GetNewsListResult) o));
    }

    // ---- comments ----

    /** The article's comment list, opened from its comment button, once it shows its comments. */
    private static CommentListActivity openComments(NewsDeatailsActivity article) {
        // This button, not the comment field, opens the separate comment list screen.
        article.findViewById(R.id.mCommentsBtn).performClick();
        CommentListActivity comments = opened(CommentListActivity.class);
        // Polls until the list exists and holds at least one comment; an article without comments
        // would time out here and fail.
        assertTrue(Screens.idleUntil(() -> commentList(comments) != null && adapter(commentList(comments)).getData().size() > 0, 5000));
        return comments;
    }

    private static RecyclerView commentList(Activity screen) {
        // The comment screen's RecyclerView, found by searching its whole window.
        return list(screen.getWindow().getDecorView());
    }

    /**
     * Linear search of the adapter's items by cid, casting every item to GetCommentListResult;
     * returns -1 when the cid is absent, which the delete check relies on.
     */
    private static int indexOfComment(RecyclerView list, String cid) {
        List<?> data = adapter(list).getData();
        for (int i = 0; i < data.size(); i++) {
            if (cid.equals(((GetCommentListResult) data.get(i)).getCid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Cids in adapter order, so position 0 is the comment shown first.
     */
    private static List<String> cids(RecyclerView list) {
        return adapter(list).getData().stream().map(o -> ((GetCommentListResult) o).getCid()).collect(Collectors.toList());
    }

    /** Types text into the comment dialog shown on the screen and taps send. */
    private static void send(FragmentActivity screen, String text) {
        // A condition that is never true just lets the main looper run for 100 ms so the dialog
        // opened by the previous tap gets attached.
        Screens.idleUntil(() -> false, 100);
        // If an earlier comment dialog is still listed, the last one in the fragment manager's
        // list is taken.
        WriteCommentDialog dialog = (WriteCommentDialog) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WriteCommentDialog).reduce((a, b) -> b).orElse(null);
        assertNotNull("the comment dialog is shown", dialog);
        View view = dialog.getView();
        ((EditText) view.findViewById(R.id.mEditText)).setText(text);
        view.findViewById(R.id.mSend).performClick();
        // Gives the send or refusal 300 ms to run; callers still poll the store, because the
        // request can take longer.
        Screens.idleUntil(() -> false, 300);
    }

    /** The action popup of a comment row (… button): taps its button btn (copy, reply, delete/report). */
    private static void popupAction(View commentRow, int btn) {
        // Tapping the row's … button shows a PopupWindow, which Robolectric records on the
        // application shadow.
        commentRow.findViewById(R.id.mMore).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        popup.getContentView().findViewById(btn).performClick();
        // Lets the tapped action open its dialog or send its request before the caller checks.
        Screens.idleUntil(() -> false, 200);
    }

    /**
     * Read straight from the store, not from the screen, so it shows what the app actually sent.
     */
    private static List<JSONObject> myComments() {
        return store().find("comment", r -> READER.equals(r.getString("userid")));
    }

    // ---- the jobs ----

    @Test
    public void readAnArticleWithItsRelatedNewsThenLikeAndCollectIt() {
        // Logged in, because collecting needs a login while liking does not.
        startApp(true);
        NewsDeatailsActivity article = openArticle("1001");
        // Title, byline and time fields filled from the article record of 1001.
        assertEquals("地铁3号线北延段今日开通运营", text(article.getWindow().getDecorView(), R.id.mNewsTitleTV));
        assertEquals("记者 王明", text(article.getWindow().getDecorView(), R.id.mFromOrAthor));
        assertEquals("2024-05-20 08:30", text(article.getWindow().getDecorView(), R.id.mScanAndTime));
        WebView web = article.findViewById(R.id.mWebView);
        // The body arrives as HTML passed to the web view, not as text in a TextView.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("地铁3号线北延段正式开通运营"));
        // Related news: the other articles of its column.
        RecyclerView related = list(article.getWindow().getDecorView());
        assertTrue(Screens.idleUntil(() -> adapter(related).getData().size() > 0, 5000));
        // Expected titles and their order as the related list loads them from the seeded data.
        assertEquals(List.of("本周末气温回升，最高可达24℃", "市图书馆“夜读”延时服务启动", "长图｜一图读懂今年政府工作报告",
                "看生活｜街角的修鞋铺", "城市文化周活动日程公布"),
                adapter(related).getData().stream().map(o -> ((GetNewsListResult) o).title).collect(Collectors.toList()));
        // The related-news heading is shown only when there are related items.
        assertEquals(View.VISIBLE, article.findViewById(R.id.mAboutNewsTip).getVisibility());

        // Like: two readers liked it before.
        assertEquals("2", text(article.findViewById(R.id.mBottomLayout), R.id.mSupportNum));
        // The count rises from 2 to 3 once the like request succeeds.
        article.findViewById(R.id.mSupportBtn).performClick();
        assertTrue(Screens.idleUntil(() -> "3".equals(text(article.findViewById(R.id.mBottomLayout), R.id.mSupportNum)), 5000));
        // Exactly one like record by READER, so a single tap stores a single like.
        assertEquals(1, store().count("support", r -> READER.equals(r.getString("liker")) && "1001".equals(r.getString("connid"))));
        assertTrue(((Checkable) article.findViewById(R.id.mSupportBtn)).isChecked());

        // Collect, from the … menu.
        article.findViewById(R.id.mMore).performClick();
        Screens.idleUntil(() -> false, 200);
        View more = ((Fragment) article.getSupportFragmentManager().findFragmentByTag("app_news.ui.dialog.MoreDialog")).getView();
        assertFalse(((Checkable) more.findViewById(R.id.mCollect)).isChecked());
        more.findViewById(R.id.mCollect).performClick();
        // Polled because the collect request answers asynchronously.
        assertTrue(Screens.idleUntil(() -> store().count("collect", r -> READER.equals(r.getString("userid"))
                && "1001".equals(r.getString("connid"))) == 1, 5000));
        // The stand-in stores the collect a moment before its answer reaches the screen.
        assertTrue(Screens.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // The collect toggle turns checked only after the success answer.
        assertTrue(((Checkable) more.findViewById(R.id.mCollect)).isChecked());

        // Back on the article later, the count and both states come from the store.
        article.finish();
        Screens.idleUntil(() -> false, 600); // a moment later: the feed ignores a second tap within half a second
        // A fresh article screen that reads its like count and collect state from the store again.
        NewsDeatailsActivity again = openArticle("1001");
        assertEquals("3", text(again.findViewById(R.id.mBottomLayout), R.id.mSupportNum));
        again.findViewById(R.id.mMore).performClick();
        Screens.idleUntil(() -> false, 200);
        View more2 = ((Fragment) again.getSupportFragmentManager().findFragmentByTag("app_news.ui.dialog.MoreDialog")).getView();
        // The collect state survives reopening the article.
        assertTrue(((Checkable) more2.findViewById(R.id.mCollect)).isChecked());
    }

    @Test
    public void commentThenReplyDeleteAndReport() {
        startApp(true);
        NewsDeatailsActivity article = openArticle("1001");

        // An empty comment is refused by the app before anything is sent.
        article.findViewById(R.id.mCommentsLayout).performClick();
        // Three spaces, treated as empty.
        send(article, "   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // Nothing reached the store, so the refusal happened in the app.
        assertTrue(myComments().isEmpty());

        send(article, "希望周末也加开班次。");
        assertTrue(Screens.idleUntil(() -> myComments().size() == 1, 5000));
        // The cid is assigned when the store saves the comment, so it is read back instead of
        // being known in advance.
        String cid = myComments().get(0).getString("cid");
        assertEquals("1001", myComments().get(0).getString("connid"));

        // It is in the article's comment list, after the hot one.
        CommentListActivity comments = openComments(article);
        RecyclerView list = commentList(comments);
        // 9001 is the seeded hot comment, listed ahead of the newer ones.
        assertEquals("9001", cids(list).get(0));
        int mine = indexOfComment(list, cid);
        // Greater than 0: READER's comment comes after the hot one, not before it.
        assertTrue(mine > 0);
        View row = row(list, mine);
        assertEquals("读者3101", text(row, R.id.mNameTV));
        assertEquals("希望周末也加开班次。", text(row, R.id.mCommentTV));

        // A reply to it goes into its thread.
        row.findViewById(R.id.tv_comment_reply).performClick();
        send(comments, "补充：节假日也是。");
        // The reply's headid is the cid of the top-level comment it belongs to.
        assertTrue(Screens.idleUntil(() -> store().count("comment", r -> cid.equals(r.getString("headid"))) == 1, 5000));
        // The row is looked up again on each poll, because refreshing the list can rebind its
        // rows.
        assertTrue(Screens.idleUntil(() -> adapter(row(list, indexOfComment(list, cid)).findViewById(R.id.nsr_double_deck)).getData().size() == 1, 5000));
        RecyclerView thread = row(list, indexOfComment(list, cid)).findViewById(R.id.nsr_double_deck);
        assertEquals("补充：节假日也是。", ((GetCommentListResult) adapter(thread).getData().get(0)).getBodys());

        // Report another reader's comment with one of the server's reasons.
        popupAction(row(list, indexOfComment(list, "9007")), R.id.rv_popup_btn_3);
        Dialog reasons = ShadowDialog.getLatestDialog();
        // The first reason offered sits in the view with id btn_cancel.
        TextView reason = reasons.findViewById(R.id.btn_cancel);
        assertEquals("色情低俗", reason.getText().toString());
        reason.performClick();
        // One report record with this comment, reporter and reason.
        assertTrue(Screens.idleUntil(() -> store().count("commentreport", r -> "9007".equals(r.getString("cid"))
                && READER.equals(r.getString("reporter")) && "色情低俗".equals(r.getString("reason"))) == 1, 5000));

        // Delete one's own: gone from the store with its thread, and from the list.
        popupAction(row(list, indexOfComment(list, cid)), R.id.rv_popup_btn_3);
        // The store holds no comment of READER's, the reply included, since both were written by
        // READER.
        assertTrue(Screens.idleUntil(() -> myComments().isEmpty(), 5000));
        // -1 is what indexOfComment returns for a cid not in the list.
        assertEquals(-1, indexOfComment(list, cid));
    }

    @Test
    public void likeACommentAndAReplyInTheCommentList() {
        startApp(true);
        CommentListActivity comments = openComments(openArticle("1001"));
        RecyclerView list = commentList(comments);
        View row = row(list, indexOfComment(list, "9007"));
        // 9007 is seeded with 2 likes.
        assertEquals("2", text(row, R.id.mSupportNum));
        // The like count view is itself the tap target.
        row.findViewById(R.id.mSupportNum).performClick();
        assertTrue(Screens.idleUntil(() -> store().count("commentsupport", r -> "9007".equals(r.getString("cid"))
                && READER.equals(r.getString("liker"))) == 1, 5000));
        // The stored count goes from 2 to 3.
        assertEquals(3, store().byField("comment", "cid", "9007").getIntValue("support"));
        assertTrue(Screens.idleUntil(() -> "3".equals(text(row(list, indexOfComment(list, "9007")), R.id.mSupportNum)), 5000));

        // A reply in a comment's thread: 9009, the newest reply to 9006.
        RecyclerView thread = row(list, indexOfComment(list, "9006")).findViewById(R.id.nsr_double_deck);
        // Lays out the nested list so position 0 has a view holder to tap.
        layOut(thread, 0);
        View reply = thread.findViewHolderForAdapterPosition(0).itemView;
        reply.findViewById(R.id.mSupportNum).performClick();
        assertTrue(Screens.idleUntil(() -> store().count("commentsupport", r -> "9009".equals(r.getString("cid"))
                && READER.equals(r.getString("liker"))) == 1, 5000));
        // 9009 had 0 likes, now 1.
        assertEquals(1, store().byField("comment", "cid", "9009").getIntValue("support"));
        // Reads the same reply view, which the app updates in place.
        assertTrue(Screens.idleUntil(() -> "1".equals(text(reply, R.id.mSupportNum)), 5000));
    }

    @Test
    public void aReplyInAThreadGoesUnderItsOwnComment() {
        startApp(true);
        CommentListActivity comments = openComments(openArticle("1001"));
        RecyclerView list = commentList(comments);
        // The reply dialog opened in 9001's thread is closed unsent; then 9009 in 9006's thread is answered.
        threadRow(list, "9001").findViewById(R.id.tv_comment_reply).performClick();
        Screens.idleUntil(() -> false, 100);
        // A click on the dialog's root view closes it without sending anything.
        Screens.fragment(comments, WriteCommentDialog.class).getView().performClick();
        Screens.idleUntil(() -> false, 300);
        // Reply on the first reply in 9006's thread.
        threadRow(list, "9006").findViewById(R.id.tv_comment_reply).performClick();
        // The last WriteCommentDialog is the one opened for 9006's thread.
        send(comments, "周末也挤。");
        assertTrue(Screens.idleUntil(() -> myComments().size() == 1, 5000));
        // The new comment belongs to 9006, not to 9001 from the dismissed dialog.
        assertEquals("9006", myComments().get(0).getString("headid"));
        // The list item for 9006 carries its replies in getSondata, and the new reply is first.
        assertEquals("周末也挤。", ((GetCommentListResult) adapter(list).getData().get(indexOfComment(list, "9006")))
                .getSondata().get(0).getBodys());
    }

    /** The first reply shown in the thread of the comment cid. */
    private static View threadRow(RecyclerView list, String cid) {
        // threadRow looks the row up by cid at call time, so it follows the comment to wherever
        // the list has moved it.
        RecyclerView thread = row(list, indexOfComment(list, cid)).findViewById(R.id.nsr_double_deck);
        // Without a layout pass the nested list has no view holders, and
        // findViewHolderForAdapterPosition returns null.
        layOut(thread, 0);
        return thread.findViewHolderForAdapterPosition(0).itemView;
    }

    // ---- rules ----

    @Test
    public void aThreadShowsWhomEachReplyAnswers() {
        // Two more replies in 9006's thread: with more than two, the row offers the whole thread.
        addReply("9701", "9006", "9009", "10001", "晨读者", "那就好。", "2024-05-20 11:00:00");
        // replayid 9006 answers the thread's top comment; 9701's replayid 9009 answers another
        // reply.
        addReply("9702", "9006", "9006", "20002", "晨风", "支持加密班次。", "2024-05-20 11:05:00");
        // Logged out, since this only reads.
        startApp(false);
        CommentListActivity comments = openComments(openArticle("1001"));
        RecyclerView list = commentList(comments);
        View row = row(list, indexOfComment(list, "9006"));
        RecyclerView thread = row.findViewById(R.id.nsr_double_deck);
        layOut(thread, 0);
        // The row shows two of the thread's four replies.
        assertEquals(2, adapter(thread).getData().size());
        // Newest first: 9702 is later than 9701, and a reply to the top comment has no @ name.
        assertEquals("晨风：支持加密班次。", text(thread.findViewHolderForAdapterPosition(0).itemView, R.id.mCommentTV));
        // 9701 answers 9009, so its text is prefixed with @ and the author of 9009.
        assertEquals("晨读者：@李华 那就好。", text(thread.findViewHolderForAdapterPosition(1).itemView, R.id.mCommentTV));
        // Four replies in all: 9702, 9701 and the seeded 9009 and 9008.
        assertEquals("展开全部4条", text(row, R.id.tv_total_double_deck));

        // The "all replies" bar opens the bottom sheet with the whole thread.
        row.findViewById(R.id.lv_total_double_deck).performClick();
        Screens.idleUntil(() -> false, 300);
        BaseBottomSheetDialogFragment sheet = (BaseBottomSheetDialogFragment) comments.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof BaseBottomSheetDialogFragment).findFirst().orElse(null);
        assertNotNull(sheet);
        RecyclerView all = sheet.getView().findViewById(R.id.rv_bottom_sheet_comment_list);
        List<String> shown = adapter(all).getData().stream().map(o -> ((GetCommentListResult) o).getCid()).collect(Collectors.toList());
        // The sheet lists the top comment, then a heading item whose cid field holds its label,
        // then every reply newest first.
        assertEquals(List.of("9006", "全部回复", "9702", "9701", "9009", "9008"), shown);
        // Position 4 is 9009, laid out so its view can be read.
        layOut(all, 4);
        // In the sheet, a reply's answered name is prefixed with @ but without an author label.
        assertEquals("@晨读者 听说下个月就会加车。", text(all.findViewHolderForAdapterPosition(4).itemView, R.id.mCommentTV));
        // Position 0 is the top comment's own text, with no prefix.
        assertEquals("希望早晚高峰加密班次。", text(all.findViewHolderForAdapterPosition(0).itemView, R.id.mCommentTV));
    }

    /** The whole-thread sheet, open when the comments screen is rebuilt (a turn of the phone), comes back with the thread. */
    @Test
    public void theThreadSheetComesBackWhenTheScreenIsRebuilt() {
        addReply("9701", "9006", "9009", "10001", "晨读者", "那就好。", "2024-05-20 11:00:00");
        addReply("9702", "9006", "9006", "20002", "晨风", "支持加密班次。", "2024-05-20 11:05:00");
        startApp(false);
        // The tap only starts the comment screen; it is built below under a controller so it can
        // be recreated.
        openArticle("1001").findViewById(R.id.mCommentsBtn).performClick();
        Screens.idleUntil(() -> false, 100);
        // nextStarted() supplies the intent the tap sent, so the screen opens on article 1001's
        // comments.
        ActivityController<CommentListActivity> screen = Robolectric.buildActivity(CommentListActivity.class, Screens.nextStarted()).setup();
        assertTrue(Screens.idleUntil(() -> commentList(screen.get()) != null && indexOfComment(commentList(screen.get()), "9006") >= 0, 5000));
        RecyclerView list = commentList(screen.get());
        row(list, indexOfComment(list, "9006")).findViewById(R.id.lv_total_double_deck).performClick();
        Screens.idleUntil(() -> false, 300);

        // recreate destroys the activity and builds a new one from its saved state, as a turn of
        // the phone would.
        screen.recreate();
        // The fragment manager restores the sheet into the new activity.
        BaseBottomSheetDialogFragment sheet = fragment(screen.get(), BaseBottomSheetDialogFragment.class);
        assertNotNull(sheet);
        RecyclerView all = sheet.getView().findViewById(R.id.rv_bottom_sheet_comment_list);
        // The restored sheet reloads the thread in the same order as before the rebuild.
        assertTrue(Screens.idleUntil(() -> adapter(all).getData().stream().map(o -> ((GetCommentListResult) o).getCid())
                .collect(Collectors.toList()).equals(List.of("9006", "全部回复", "9702", "9701", "9009", "9008")), 3000));
    }

    @Test
    public void theWholeThreadOfAGallerysCommentTakesRepliesOnTheGallery() {
        // 9011 is on the gallery 601 (news 1006); with three replies its row offers the whole thread.
        for (String cid : List.of("9701", "9702", "9703")) {
            // addReply writes article 1001 as the target; the next line moves each reply to the
            // gallery.
            addReply(cid, "9011", "9011", "10001", "晨读者", "真美。", "2024-05-20 11:00:00");
            // conntype 2 with connid 601 marks a gallery comment, and newsid 1006 is the feed item
            // that opens that gallery.
            store().byField("comment", "cid", cid).fluentPut("conntype", 2).fluentPut("connid", "601").put("newsid", "1006");
        }
        startApp(true);
        // The 1006 feed item opens AltasActivity, not the article screen.
        feedRow(n -> "1006".equals(n.newsid)).performClick();
        opened(AltasActivity.class).findViewById(R.id.mCommentsBtn).performClick();
        CommentListActivity comments = opened(CommentListActivity.class);
        // Polled until 9011 itself is listed.
        assertTrue(Screens.idleUntil(() -> commentList(comments) != null && indexOfComment(commentList(comments), "9011") >= 0, 5000));
        RecyclerView list = commentList(comments);
        row(list, indexOfComment(list, "9011")).findViewById(R.id.lv_total_double_deck).performClick();
        Screens.idleUntil(() -> false, 300);
        // The sheet's own send field opens the comment dialog for a reply in this thread.
        fragment(comments, BaseBottomSheetDialogFragment.class).getView().findViewById(R.id.mSendTV).performClick();
        send(comments, "赏花的人真多。");
        assertTrue(Screens.idleUntil(() -> myComments().size() == 1, 5000));
        // The reply belongs to 9011's thread.
        assertEquals("9011", myComments().get(0).getString("headid"));
        // It is stored against gallery 601, not against article 1001.
        assertEquals("601", myComments().get(0).getString("connid"));
    }

    /**
     * Writes one reply to article 1001 with no likes and not hot; headid names the top comment and
     * replayid the comment being answered.
     */
    private static void addReply(String cid, String headid, String replayid, String userid, String locke, String text, String time) {
        JSONObject c = new JSONObject(true);
        c.put("cid", cid);
        c.put("conntype", 1);
        c.put("connid", "1001");
        c.put("newsid", "1001");
        c.put("userid", userid);
        c.put("locke", locke);
        c.put("bodys", text);
        c.put("addtime", time);
        c.put("support", 0);
        c.put("ishot", 0);
        c.put("headid", headid);
        c.put("replayid", replayid);
        store().add("comment", c);
    }

    @Test
    public void loggedOutCollectingOrCommentingOpensTheLoginScreenAndStoresNothing() {
        startApp(false);
        NewsDeatailsActivity article = openArticle("1001");
        // Clears the record of started activities, so the checks below see only what these taps
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        article.findViewById(R.id.mMore).performClick();
        Screens.idleUntil(() -> false, 200);
        ((Fragment) article.getSupportFragmentManager().findFragmentByTag("app_news.ui.dialog.MoreDialog")).getView()
                .findViewById(R.id.mCollect).performClick();
        Screens.idleUntil(() -> false, 300);
        // Collecting while logged out starts the login screen.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        article.findViewById(R.id.mCommentsLayout).performClick();
        // Sending a comment while logged out also starts the login screen.
        send(article, "我还没登录。");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Neither action left a record in the store.
        assertEquals(0, store().count("collect", r -> "1001".equals(r.getString("connid"))));
        assertEquals(0, store().count("comment", r -> "我还没登录。".equals(r.getString("bodys"))));

        // A like has no login gate in the app: it counts for the device.
        article.findViewById(R.id.mSupportBtn).performClick();
        // The like is stored under a liker beginning with "mobid:" instead of a user id.
        assertTrue(Screens.idleUntil(() -> store().count("support", r -> "1001".equals(r.getString("connid"))
                && r.getString("liker").startsWith("mobid:")) == 1, 5000));
        // No activity was started for the like.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPageCannotRunTheTextMenusActionsByItself() {
        startApp(false);
        NewsDeatailsActivity article = openArticle("1001");
        // Clears the started-activity record so the check below covers only the callbacks.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The page's script calls the web view's JSInterface.callback(text, action); nobody chose a menu item.
        TWebView web = article.findViewById(R.id.mWebView);
        // A dial action with a number as its text.
        web.callback("13800000000", "拨打电话");
        // A copy action with a link as its text.
        web.callback("https://pay.example/", "复制");
        // No activity, such as a dialer, was started.
        assertNull(Screens.nextStarted());
        // The clipboard stayed empty.
        assertFalse(((ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    @Test
    public void theTopicsPagesUnderAnArticleStopTurningOnceTheArticleIsClosed() {
        // Article 1001 in the topic 7001, shown at its foot with four of the topic's news, two a page.
        JSONObject topic = new JSONObject(true);
        topic.put("sid", "7001");
        topic.put("title", "城市更新进行时");
        topic.put("showtop", 0);
        topic.put("showbottom", 1);
        // Four seeded news records, which the page adapter shows two to a page.
        topic.put("newslist", store().find("news", r -> List.of("1002", "1003", "1008", "1009").contains(r.getString("newsid"))));
        // Attached to article 1001 until cleanUp removes it.
        store().byField("article", "newsid", "1001").put("aboutspecial", List.of(topic));
        startApp(false);
        // The feed tap sends the intent; the activity is then built under a controller below so
        // its lifecycle can be driven.
        feedRow(n -> "1001".equals(n.newsid)).performClick();
        ActivityController<NewsDeatailsActivity> screen = Robolectric.buildActivity(NewsDeatailsActivity.class, Screens.nextStarted()).setup();
        // The topic pager, read by its field name.
        ViewPager pages = (ViewPager) field(screen.get(), "mVpRecommend");
        assertTrue(Screens.idleUntil(() -> pages.getAdapter() != null, 5000));
        // The pages turn every 5 seconds while the article is shown, and not once it is closed.
        Screens.pass(Duration.ofSeconds(5));
        assertEquals(1, pages.getCurrentItem());
        // Pause, stop and destroy, as when the article is closed.
        screen.pause().stop().destroy();
        // Another 5 seconds with the article destroyed leaves the pager on page 1.
        Screens.pass(Duration.ofSeconds(5));
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void aPlatformShareTappedBeforeTheArticleCameSharesTheArticleOnceItHas() {
        JSONObject delay = new JSONObject();
        delay.put("method", "news.information.detail");
        delay.put("ms", 2000);
        // Makes the detail method answer 2000 ms late.
        store().add("delay", delay);
        startApp(true);
        feedRow(n -> "1001".equals(n.newsid)).performClick();
        // openArticle is not used: it waits for the article, which is still on its way.
        NewsDeatailsActivity article = opened(NewsDeatailsActivity.class);
        // A comment sent while the article is on its way shows the page, and its share buttons, early.
        article.findViewById(R.id.mCommentsLayout).performClick();
        send(article, "正文还没出来。");
        // Within 1000 ms, well before the 2000 ms delay ends, the share buttons are already shown.
        assertTrue(Screens.idleUntil(() -> article.findViewById(R.id.mShareWechat) != null, 1000));
        article.findViewById(R.id.mShareWechat).performClick(); // nothing to share yet
        // Polls until the delayed article has filled in its title.
        assertTrue(Screens.idleUntil(() -> "地铁3号线北延段今日开通运营".equals(text(article.getWindow().getDecorView(), R.id.mNewsTitleTV)), 5000));
        article.findViewById(R.id.mShareWechat).performClick();
        // Polls until one share record of article 1001 by READER is stored.
        assertTrue(Screens.idleUntil(() -> store().count("share", r -> READER.equals(r.getString("userid"))
                && "1001".equals(r.getString("connid"))) == 1, 5000));
    }

    @Test
    public void theFontSizeDialogOpensAtTheStoredSize() {
        startApp(false);
        NewsDeatailsActivity article = openArticle("1001");
        WebView web = article.findViewById(R.id.mWebView);
        // The dialog is built directly with the article screen and its web view.
        FontSizeDialog dialog = new FontSizeDialog(article, web);
        dialog.show();
        // The fourth choice, the largest size.
        dialog.findViewById(R.id.textView4).performClick(); // the largest
        dialog.dismiss();
        // The largest choice stores size 22.
        assertEquals(22, BaseApplication.getInstance().getFontSize());
        FontSizeDialog again = new FontSizeDialog(article, web);
        again.show();
        // A new dialog opens with its bar at 60 for size 22.
        assertEquals(60, ((SeekBar) again.findViewById(R.id.seekBar)).getProgress());
        again.dismiss();
        // Set directly, without the dialog, to the smallest size.
        BaseApplication.getInstance().setFontSize(16);
        FontSizeDialog smallest = new FontSizeDialog(article, web);
        smallest.show();
        // Size 16 opens the bar at 0.
        assertEquals(0, ((SeekBar) smallest.findViewById(R.id.seekBar)).getProgress());
    }
}
