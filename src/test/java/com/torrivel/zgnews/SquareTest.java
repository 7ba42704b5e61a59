/*
 * Robolectric tests drive the app's main screen to its third bottom tab and check the
 * city-services page, the square feed, a post's screen, topic screens and user pages against the
 * shared data store reached through Screens.store(). Each test starts the main activity with
 * startAtSquare, which waits until the chosen page's list has rows, then taps views and opens each
 * started intent as a real activity with follow. Logging in never goes through the login screen:
 * logIn puts a member straight onto the application object. After every test the member is logged
 * out, rows the tests wrote are deleted and topic read counts are restored through the Runnable
 * built with the instance.
 */
package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.adapter;
import static com.torrivel.zgnews.Screens.list;
import static com.torrivel.zgnews.Screens.store;
import static com.torrivel.zgnews.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrivel.zgnews.ui.MainActivity;
import com.torrivel.zgnews.ui.WebActivity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cmj.app_mine.user.LoginActivity;
import cmj.app_news.ui.news.ScanNewsImageActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.dialog.ShareLinkDialog;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.data.result.GetConvenFollowData;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetConvenienceSerResult;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.GetSquareTalkList;
import cmj.baselibrary.weight.CheckedImageView;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;
import cmj.convenience.ui.ConvenienceMoreServiceActivity;
import cmj.convenience.ui.ConvenienceServiceFragment;
import cmj.convenience.ui.FollowFunListActivity;
import cmj.convenience.ui.FollowFunListFragment;
import cmj.convenience.ui.SquareFragment;
import cmj.convenience.ui.SquareTalkDetailsActivity;
import cmj.convenience.ui.TalkUserMainActivity;
import cmj.convenience.weight.FollowView;
import cmj.convenience.weight.vote.VoteView;
import cmj.convenience.ui.TopicDetailsActivity;
import cmj.convenience.ui.TopicListActivity;
import cmj.convenience.ui.TopicListFragment;
import cmj.convenience.ui.dialog.HorVideoTalkDialog;

/**
 * Jobs 53 to 57, from the 广场 section of the main screen: the city services, the M广场 feed, a post,
 * a topic's posts and a user's page with follows and fans.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {

    /**
     * Set by startAtSquare and replaced on every call, so tests that call it twice (the survey
     * test, openUserPage callers) act on the newest main screen; page, follow and several
     * assertions read it.
     */
    MainActivity main;
    private final Runnable topicReads = Screens.keep("squaretopic", "readnum");

    @Before
    public void consentGiven() {
        // Runs before every test, so it happens before any activity in the test is built.
        Screens.consentGiven();
    }

    /** Logged out; what 10001 did on the square (posts, comments on post 1, likes, follows, votes) is removed, topics' reads put back. */
    @After
    public void loggedOut() {
        // Undoes logIn, which set the member on the application object, so the next test begins as
        // a visitor.
        BaseApplication.getInstance().logout();
        // The tests rely on seeded posts 1 to 5 (the feed test expects 1, 2 and 5; others open 3
        // and 4), so any pid above 5 is one a test added, such as the post from
        // SquarePublishTest.post.
        store().remove("squarepost", r -> r.getIntValue("pid") > 5);
        // Conntype 14 with connid 1 is the pair used for comments on square post 1; this also
        // deletes the rows the comment helper seeds for the thread test.
        store().remove("comment", r -> r.getIntValue("conntype") == 14 && "1".equals(r.getString("connid")));
        // Only likes by 10001 on square content go; likes of other users in the store stay.
        store().remove("support", r -> "10001".equals(r.getString("liker")) && r.getIntValue("conntype") == 14);
        // Clears both follows made through the screens and the follow row seeded directly by the
        // follow-state test.
        store().remove("userfollow", r -> "10001".equals(r.getString("userid")));
        // Removes the survey vote the survey test casts as 10001; the earlier vote of 10002 that
        // the test relies on is kept.
        store().remove("surveyjoin", r -> "10001".equals(r.getString("userid")));
        topicReads.run();
    }

    /**
     * The member carries only userid and locke; the user must exist in the store, since byField
     * returns null for a missing row and getString on it would throw.
     */
    static void logIn(String userid) {
        GetMemberMessageResult member = new GetMemberMessageResult();
        member.setUserid(userid);
        member.setLocke(store().byField("user", "userid", userid).getString("locke"));
        BaseApplication.getInstance().setMemberMessage(member);
    }

    /** The main screen on the 广场 section, on its page i (0 the services, 1 M广场), shown once its list has rows. */
    <T extends Fragment> T startAtSquare(int i, Class<T> type) {
        // setup() takes the activity through create, start and resume, so its views exist when
        // findViewById runs next.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationBar bar = main.findViewById(R.id.bottomNavigationBar);
        // Tab index 2 is the square section; its page tabs only exist once that section's fragment
        // is attached, hence the wait that follows.
        bar.tabs.get(2).performClick();
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.mTabLayout) != null, 3000));
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.mTabLayout)).getChildAt(0)).getChildAt(i).performClick();
        // The tab layout's first child is the strip of tab views, so child i of it is page i.
        // page(type) is looked up again on each poll because the fragment may be attached late;
        // the wait ends only when its list holds at least one data item.
        assertTrue(Screens.idleUntil(() -> page(type) != null && list(page(type).getView()) != null
                && adapter(list(page(type).getView())).getData().size() > 0, 5000));
        return page(type);
    }

    private <T extends Fragment> T page(Class<T> type) {
        // A fragment counts only once its view and list exist, so instances not yet inflated are
        // skipped; when none match, Class.cast(null) returns null and the caller keeps polling.
        Fragment f = Screens.find(main.getSupportFragmentManager().getFragments(), x -> type.isInstance(x) && x.getView() != null && list(x.getView()) != null);
        return type.cast(f);
    }

    /** The row of the list showing its data item i (after the header). */
    static View row(RecyclerView list, int i) {
        // Positions in the list include header views, so data item i sits at i plus the header
        // count; with one header, item 0 is at position 1.
        BaseQuickAdapter<?, ?> adapter = adapter(list);
        int position = i + adapter.getHeaderLayoutCount();
        // Scrolling first makes the list bind a view holder for a position that may be off screen.
        list.scrollToPosition(position);
        // The wait's result is not checked; if the holder never appears, the next line fails with
        // a NullPointerException instead of an assertion message.
        Screens.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // can be followed only once, and an earlier unconsumed start would be returned first.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The new activity is built with the captured intent, so it receives the same extras the
        // app sent.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static void assertToast(String text) {
        // String.valueOf turns a missing toast into the text "null", so polling never throws; the
        // wait result is ignored and the assertion below reports the actual text.
        Screens.idleUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 2000);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    static Dialog dialog() {
        // Waits until the latest dialog is both created and showing, then returns it, so callers
        // can tap its buttons at once.
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 2000));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cityServicesOpenAWebPageARouteOrAMiniProgramAndListMoreServices() {
        // Page 0 is the services page; no one is logged in, which the account-only tile check
        // further down relies on.
        ConvenienceServiceFragment services = startAtSquare(0, ConvenienceServiceFragment.class);
        View page = services.getView();
        // The four tiles are the top group's services; below them the service page's groups.
        assertEquals("公积金", text(page.findViewById(R.id.item0), R.id.mTitle));
        // item0 and item3 are the first and last of the four tiles the comment above refers to.
        assertEquals("违章查询", text(page.findViewById(R.id.item3), R.id.mTitle));
        // The list's data holds only the lower groups, so its names show which groups were left
        // out of it.
        assertEquals(List.of("生活缴费", "交通出行"), adapter(list(page)).getData().stream()
                .map(g -> ((GetConvenienceSerResult) g).getCname()).collect(Collectors.toList()));

        // A web service opens the web page with its address.
        page.findViewById(R.id.item0).performClick();
        // A web service starts the web screen directly rather than through a dialog, so the next
        // started intent is the one to check.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The address is accepted either in the intent's URI form or anywhere in its extras, so
        // the check does not depend on how the screen receives it.
        assertTrue(web.toUri(0).contains("serve?cid=1") || String.valueOf(web.getExtras()).contains("serve?cid=1"));

        // A zgnews route opens the app's own screen: the topic it names.
        page.findViewById(R.id.item2).performClick();
        TopicDetailsActivity topic = follow(main, TopicDetailsActivity.class);
        // The title may come with or without the surrounding hash signs.
        assertTrue(Screens.idleUntil(() -> "#城市随手拍#".equals(text(topic.getWindow().getDecorView(), R.id.mTitle)) || "城市随手拍".equals(text(topic.getWindow().getDecorView(), R.id.mTitle)), 5000));

        // A mini-program asks first, then hands over to WeChat, which is not installed here.
        page.findViewById(R.id.item1).performClick();
        Dialog ask = dialog();
        assertEquals("提醒", text(ask.getWindow().getDecorView(), R.id.mTitle));
        // mSure is the confirm button of the reminder dialog; the toast only appears after it,
        // since WeChat is absent under Robolectric.
        ask.findViewById(R.id.mSure).performClick();
        assertToast("请先安装微信");

        // A service that needs an account sends a visitor to the login screen instead.
        page.findViewById(R.id.item3).performClick();
        // No logIn ran in this test, so the tap on tile 3 starts the login screen instead of the
        // service.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // "更多" lists every group but the top one, 政务办事 among them.
        row(list(page), 0).findViewById(R.id.mMore).performClick();
        // mMore sits in the first group's row; its screen loads on its own, hence the wait for
        // three groups.
        ConvenienceMoreServiceActivity more = follow(main, ConvenienceMoreServiceActivity.class);
        assertTrue(Screens.idleUntil(() -> list(more.getWindow().getDecorView()) != null
                && adapter(list(more.getWindow().getDecorView())).getData().size() == 3, 5000));
        // Index 2 is the third of the three groups listed.
        assertEquals("政务办事", ((GetConvenienceSerResult) adapter(list(more.getWindow().getDecorView())).getData().get(2)).getCname());
    }

    /**
     * Works for any list whose adapter holds square posts; the feed, a topic's screen and a user's
     * page all pass through it.
     */
    static List<String> pids(RecyclerView list) {
        return adapter(list).getData().stream().map(o -> ((GetSquareTalkList) o).getPid()).collect(Collectors.toList());
    }

    @Test
    public void theSquareFeedListsPostsAndLetsOneLikeFollowAndDeleteOwnPosts() {
        // Logged in before the screen starts, so the feed loads with 10001's like and follow
        // states.
        logIn("10001");
        // Added before the screen opens so it is in the first load; its pid is above 5, so
        // teardown deletes it even when the delete step below fails.
        JSONObject mine = SquarePublishTest.post("10001", "我的第一条广场动态");
        SquareFragment square = startAtSquare(1, SquareFragment.class);
        RecyclerView list = list(square.getView());
        // Newest first; the header holds the hot topics and the place banners.
        assertEquals(mine.getString("pid"), pids(list).get(0));
        // containsAll ignores order and extra rows, so only the presence of seeded posts is
        // checked.
        assertTrue(pids(list).containsAll(List.of("1", "2", "5")));
        assertTrue(Screens.idleUntil(() -> square.getView().findViewById(R.id.mHotTopicLayout).getVisibility() == View.VISIBLE, 3000));
        // Each hot topic shows once, also after a pull to refresh.
        Screens.pullDown(square.getView().findViewById(R.id.mRefreshLayout));
        // The condition never holds, so the call only lets the refresh run for the full second.
        Screens.idleUntil(() -> false, 1000);
        // Two children after a refresh means the hot topics were replaced rather than appended to
        // the first load's.
        assertEquals(2, ((ViewGroup) square.getView().findViewById(R.id.mNoticeLayout)).getChildCount());

        // A vertical video plays in a dialog over the feed.
        row(list, pids(list).indexOf("4")).findViewById(R.id.layoutContainer).performClick();
        assertTrue(Screens.idleUntil(() -> square.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HorVideoTalkDialog), 2000));

        // A like on someone else's post counts it.
        int post2 = pids(list).indexOf("2");
        row(list, post2).findViewById(R.id.mSupportTV).performClick();
        assertTrue(Screens.idleUntil(() -> store().count("support", r -> r.getIntValue("conntype") == 14
                && "2".equals(r.getString("connid")) && "10001".equals(r.getString("liker"))) == 1, 3000));
        // The adapter's own item is read again on each poll, so this checks that the shown count
        // was updated, not only the store.
        assertTrue(Screens.idleUntil(() -> "1".equals(((GetSquareTalkList) adapter(list).getData().get(post2)).getSupportnum()), 3000));

        // Following the author of post 2 (10002) marks every post of that author followed.
        row(list, post2).findViewById(R.id.mState).performClick();
        // Post 1 is checked rather than post 2 because it is another post by the same author, so
        // this shows the change spread beyond the tapped row.
        assertTrue(Screens.idleUntil(() -> ((GetSquareTalkList) adapter(list).getData().get(pids(list).indexOf("1"))).getIsorder() == 1, 3000));
        assertEquals(1, store().count("userfollow", r -> "10001".equals(r.getString("userid")) && "10002".equals(r.getString("followuserid"))));

        // On one's own post the button deletes it, after asking.
        row(list, 0).findViewById(R.id.mState).performClick();
        dialog().findViewById(R.id.mSure).performClick();
        assertTrue(Screens.idleUntil(() -> !pids(list).contains(mine.getString("pid")), 3000));
        // byField returns null once the row is gone, so this confirms the delete reached the
        // store.
        assertEquals(null, store().byField("squarepost", "pid", mine.getString("pid")));

        // Unfollow again, leaving the store as it was.
        row(list, pids(list).indexOf("2")).findViewById(R.id.mState).performClick();
        assertTrue(Screens.idleUntil(() -> store().count("userfollow", r -> "10001".equals(r.getString("userid"))) == 0, 3000));
    }

    @Test
    public void aVisitorWhoFollowsFromTheFeedIsSentToLogIn() {
        SquareFragment square = startAtSquare(1, SquareFragment.class);
        RecyclerView list = list(square.getView());
        // Counts every follow row, not just 10001's, so any follow written by the tap would show.
        int follows = store().count("userfollow", r -> true);
        row(list, pids(list).indexOf("2")).findViewById(R.id.mState).performClick();
        // A visitor's tap starts the login screen, and the count below must be unchanged.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(follows, store().count("userfollow", r -> true));
    }

    @Test
    public void aPictureTappedInAPostsGridOpensTheViewerWithThePostsPictures() {
        RecyclerView feed = list(startAtSquare(1, SquareFragment.class).getView());
        int post1 = pids(feed).indexOf("1");
        // Each feed row holds its own nested list of pictures.
        RecyclerView grid = row(feed, post1).findViewById(R.id.image_rv);
        // Lays out the nested grid so the holder at position 1, the second picture, exists before
        // it is tapped.
        Screens.layOut(grid, 1);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanNewsImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets every picture of the post, its comma-separated imgs field split, not
        // only the one tapped.
        assertArrayEquals(((GetSquareTalkList) adapter(feed).getData().get(post1)).getImgs().split(","), viewer.getStringArrayExtra("Base_url"));
    }

    /** Types text into the comment dialog shown on the screen and taps send. */
    static void send(FragmentActivity screen, String text) {
        // The condition never holds, so the call is a short wait that lets the dialog fragment
        // attach.
        Screens.idleUntil(() -> false, 100);
        // reduce keeps the last match, the most recently added dialog, in case an earlier one is
        // still in the manager.
        WriteCommentDialog dialog = (WriteCommentDialog) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WriteCommentDialog).reduce((a, b) -> b).orElse(null);
        assertNotNull("the comment dialog is shown", dialog);
        ((EditText) dialog.getView().findViewById(R.id.mEditText)).setText(text);
        dialog.getView().findViewById(R.id.mSend).performClick();
        // Gives the send request time to reach the store before callers check it.
        Screens.idleUntil(() -> false, 300);
    }

    /** Taps the feed's row of the post pid and follows to the post's screen, shown once loaded. */
    private SquareTalkDetailsActivity openPost(RecyclerView feed, String pid) {
        // A tap on the row itself, not on a button in it, opens the post's screen.
        row(feed, pids(feed).indexOf(pid)).performClick();
        SquareTalkDetailsActivity post = follow(main, SquareTalkDetailsActivity.class);
        // mContentTV is looked up on each poll, so the wait ends once the loaded layout is in
        // place.
        assertTrue(Screens.idleUntil(() -> post.findViewById(R.id.mContentTV) != null, 5000));
        return post;
    }

    @Test
    public void aPostShowsItsTextAndImagesAndTakesCommentsRepliesALikeAFollowAndAShare() {
        logIn("10001");
        RecyclerView feed = list(startAtSquare(1, SquareFragment.class).getView());
        SquareTalkDetailsActivity post = openPost(feed, "1");
        assertTrue(text(post.getWindow().getDecorView(), R.id.mContentTV).startsWith("今天的晚霞真美"));
        RecyclerView images = post.findViewById(R.id.image_rv);
        // Post 1 has two pictures in its nested list.
        assertEquals(2, adapter(images).getData().size());

        // A comment, then a reply to it from its row.
        post.findViewById(R.id.mCommentsLayout).performClick();
        // The comments layout opens the comment dialog that send fills in.
        send(post, "真好看");
        assertTrue(Screens.idleUntil(() -> store().count("comment", r -> "1".equals(r.getString("connid"))
                && r.getIntValue("conntype") == 14 && "真好看".equals(r.getString("bodys"))) == 1, 3000));
        RecyclerView comments = post.findViewById(R.id.mRecyclerView);
        // Only one top comment is expected, the one just sent; replies do not add data items to
        // this list.
        assertTrue(Screens.idleUntil(() -> adapter(comments).getData().size() == 1, 3000));
        row(comments, 0).findViewById(R.id.tv_comment_reply).performClick();
        send(post, "谢谢");
        assertTrue(Screens.idleUntil(() -> store().count("comment", r -> "谢谢".equals(r.getString("bodys"))
                && r.getString("headid") != null) == 1, 3000));

        // Like, follow the author, share.
        post.findViewById(R.id.mSupportBtn).performClick();
        // The like button is read as Checkable, so the check is on its state, not its text.
        assertTrue(Screens.idleUntil(() -> ((Checkable) post.findViewById(R.id.mSupportBtn)).isChecked(), 3000));
        FollowView followAuthor = post.findViewById(R.id.mState);
        followAuthor.performClick();
        assertTrue(Screens.idleUntil(followAuthor::isChecked, 3000));
        post.findViewById(R.id.mShareBtn).performClick();
        // Sharing shows a dialog fragment, not a new activity, so the fragment manager is
        // searched.
        assertTrue(Screens.idleUntil(() -> post.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShareLinkDialog), 2000));
    }

    /** A comment of 10002 on post 1: a top one, or with headid a reply in that thread. */
    private static void comment(String cid, String headid, String text, String time) {
        // The true argument makes fastjson keep keys in insertion order.
        JSONObject c = new JSONObject(true);
        c.put("cid", cid);
        c.put("conntype", 14);
        c.put("connid", "1");
        c.put("userid", "10002");
        // The author's display name is copied from the user record, so 10002 must exist in the
        // store.
        c.put("locke", store().byField("user", "userid", "10002").getString("locke"));
        c.put("bodys", text);
        c.put("addtime", time);
        c.put("support", 0);
        c.put("ishot", 0);
        // A seeded reply sets both headid and replayid to the thread's top comment, so it answers
        // the top comment itself.
        if (headid != null) {
            c.put("headid", headid);
            c.put("replayid", headid);
        }
        // These rows have conntype 14 and connid 1, which teardown deletes.
        store().add("comment", c);
    }

    /** The reply button of the first reply shown in the thread of the post's comment cid. */
    private static View replyInThread(RecyclerView comments, String cid) {
        // indexOf gives a data index; row then adds the header offset before scrolling.
        int i = Screens.indexOf(comments, o -> cid.equals(((GetCommentListResult) o).getCid()));
        RecyclerView thread = row(comments, i).findViewById(R.id.nsr_double_deck);
        // Lays out the nested reply list so its first holder exists.
        Screens.layOut(thread, 0);
        return thread.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_comment_reply);
    }

    @Test
    public void aReplyInAThreadGoesToThatThreadAfterOneBegunInAnotherWasLeft() {
        // Two threads on post 1, each with a single reply.
        comment("9801", null, "在哪拍的？", "2024-05-20 11:00:00");
        comment("9802", "9801", "海边。", "2024-05-20 11:05:00");
        comment("9803", null, "颜色真好。", "2024-05-20 11:10:00");
        comment("9804", "9803", "手机拍的。", "2024-05-20 11:15:00");
        logIn("10001");
        SquareTalkDetailsActivity post = openPost(list(startAtSquare(1, SquareFragment.class).getView()), "1");
        RecyclerView comments = post.findViewById(R.id.mRecyclerView);
        // Two items means only the top comments are rows; each reply is nested in its thread.
        assertTrue(Screens.idleUntil(() -> adapter(comments).getData().size() == 2, 3000));

        // A reply in 9801's thread is begun, then left with a tap beside the field.
        replyInThread(comments, "9801").performClick();
        // The condition never holds, so this is a short wait for the dialog to show before its
        // view is tapped.
        Screens.idleUntil(() -> false, 100);
        Screens.fragment(post, WriteCommentDialog.class).getView().performClick();
        // A longer wait so the dialog is closed before the second reply begins.
        Screens.idleUntil(() -> false, 400);
        // One in 9803's thread is sent: it answers 9804 there.
        replyInThread(comments, "9803").performClick();
        // send takes the newest dialog, the one opened from 9803's thread.
        send(post, "我也想去。");
        assertTrue(Screens.idleUntil(() -> store().count("comment", r -> "我也想去。".equals(r.getString("bodys"))) == 1, 3000));
        JSONObject sent = store().byField("comment", "bodys", "我也想去。");
        // headid names the thread and replayid the reply it was begun on; values from the left
        // 9801 thread would fail here.
        assertEquals(List.of("9803", "9804"), List.of(sent.getString("headid"), sent.getString("replayid")));
        GetCommentListResult thread = (GetCommentListResult) adapter(comments).getData()
                .get(Screens.indexOf(comments, o -> "9803".equals(((GetCommentListResult) o).getCid())));
        // The new reply is expected first among the thread's nested replies.
        assertEquals("我也想去。", thread.getSondata().get(0).getBodys());
    }

    @Test
    public void aSurveyTakesOneVoteAndRefusesASecond() {
        // 10002 already has a vote on post 3 in the store.
        logIn("10002");
        SquareTalkDetailsActivity post = openPost(list(startAtSquare(1, SquareFragment.class).getView()), "3");
        VoteView vote = post.findViewById(R.id.vote_view);
        // Four children, the options of the survey on post 3.
        assertEquals(4, vote.getChildCount());
        // 10002 voted 秋天 before: the results show and a new vote is refused by the screen.
        assertTrue(((TextView) vote.getChildAt(2)).getText().toString().startsWith("✓ 秋天"));
        vote.getChildAt(0).performClick();
        // The screen refuses locally; the store gets no second row from 10002, and teardown only
        // removes 10001's votes.
        assertToast("您已参与过该活动");

        // Replaces the member on the application object, so the next screens load as 10001.
        logIn("10001");
        // A new main screen is built, so main now points to it.
        post = openPost(list(startAtSquare(1, SquareFragment.class).getView()), "3");
        VoteView fresh = post.findViewById(R.id.vote_view);
        fresh.getChildAt(0).performClick();
        assertTrue(Screens.idleUntil(() -> store().count("surveyjoin", r -> "10001".equals(r.getString("userid"))) == 1, 3000));
        // One vote for the first option, the one just cast, since no earlier vote for it exists.
        assertTrue(Screens.idleUntil(() -> ((TextView) fresh.getChildAt(0)).getText().toString().startsWith("✓ 春天  1票"), 3000));
    }

    @Test
    public void aHotTopicListsItsPostsAndAVisitorWhoJoinsItIsSentToLogIn() {
        SquareFragment square = startAtSquare(1, SquareFragment.class);
        ViewGroup topics = square.getView().findViewById(R.id.mNoticeLayout);
        // Two hot topics must be shown before the first can be tapped.
        assertTrue(Screens.idleUntil(() -> topics.getChildCount() == 2, 3000));
        // The count is read before opening, since opening the topic adds a read.
        int read = store().byField("squaretopic", "tid", 1).getIntValue("readnum");
        topics.getChildAt(0).performClick();
        TopicDetailsActivity topic = follow(main, TopicDetailsActivity.class);
        View screen = topic.getWindow().getDecorView();
        assertTrue(Screens.idleUntil(() -> "#城市随手拍#".equals(text(screen, R.id.mTitle)), 5000));
        // Opening the topic adds exactly one read; teardown restores the counts.
        assertEquals("阅读量 " + (read + 1), text(screen, R.id.mReadNum));
        // Only post 1 belongs to the first topic.
        assertTrue(Screens.idleUntil(() -> list(screen) != null && pids(list(screen)).equals(List.of("1")), 3000));

        topic.findViewById(R.id.join_talk_topic).performClick();
        // The join button's start comes from the topic screen, so its shadow is checked, not
        // main's.
        assertEquals(LoginActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());

        // All topics: the 实时话题 page lists every topic; one opens with its own posts.
        square.getView().findViewById(R.id.mHotTopicLayout).performClick();
        // mHotTopicLayout starts the full topic list from the square page.
        TopicListActivity all = follow(main, TopicListActivity.class);
        ((ViewGroup) ((ViewGroup) all.findViewById(R.id.mTabLayout)).getChildAt(0)).getChildAt(1).performClick();
        // One-element array so the lambda can hand the found fragment out.
        Fragment[] page = new Fragment[1];
        // Requires a resumed fragment because the pager may keep other pages' fragments; the
        // second page is the one holding three topics.
        assertTrue(Screens.idleUntil(() -> (page[0] = Screens.find(all.getSupportFragmentManager().getFragments(),
                f -> f instanceof TopicListFragment && f.isResumed() && f.getView() != null && list(f.getView()) != null
                        && adapter(list(f.getView())).getData().size() == 3)) != null, 5000));
        // Row 2 is the third topic; its screen must show only post 4.
        row(list(page[0].getView()), 2).performClick();
        // Followed from the topic list screen, which started it.
        TopicDetailsActivity weekend = follow(all, TopicDetailsActivity.class);
        assertTrue(Screens.idleUntil(() -> list(weekend.getWindow().getDecorView()) != null
                && pids(list(weekend.getWindow().getDecorView())).equals(List.of("4")), 5000));
    }

    /** The page of userid, opened from the name on one of its posts in the feed. */
    TalkUserMainActivity openUserPage(String pid) {
        // Each call starts a fresh main screen, so it reflects whoever is logged in at the time.
        RecyclerView feed = list(startAtSquare(1, SquareFragment.class).getView());
        // mViewOne, the name area of the row, opens the author's page.
        row(feed, pids(feed).indexOf(pid)).findViewById(R.id.mViewOne).performClick();
        TalkUserMainActivity page = follow(main, TalkUserMainActivity.class);
        // The page counts as loaded once the name text is no longer empty.
        assertTrue(Screens.idleUntil(() -> !text(page.getWindow().getDecorView(), R.id.mName).isEmpty(), 5000));
        return page;
    }

    @Test
    public void aUsersPageShowsTheirPostsFollowsAndFansAndFollowsThem() {
        logIn("10001");
        TalkUserMainActivity page = openUserPage("2");
        View screen = page.getWindow().getDecorView();
        assertEquals("李华", text(screen, R.id.mName));
        // Follow and fan counts are read before this test's follow.
        assertEquals("1", text(screen, R.id.mFollowNum));
        assertEquals("0", text(screen, R.id.mFunNum));
        assertTrue(Screens.idleUntil(() -> list(screen) != null && adapter(list(screen)).getData().size() == 3, 3000));
        // Posts of 10002, in the order the page lists them, 4 then 2 then 1.
        assertEquals(List.of("4", "2", "1"), pids(list(screen)));

        // Follow: the button turns to 已关注 and 10001 is among the fans.
        CheckedImageView followButton = page.findViewById(R.id.mState);
        assertFalse(followButton.isChecked());
        followButton.performClick();
        assertTrue(Screens.idleUntil(followButton::isChecked, 3000));
        page.findViewById(R.id.mFunNum).performClick();
        // The fan count opens the list screen from the user's page.
        FollowFunListActivity lists = follow(page, FollowFunListActivity.class);
        RecyclerView fans = fansList(lists);
        // The first fan's display name is the one stored for 10001.
        assertEquals("晨读者", ((GetConvenFollowData) adapter(fans).getData().get(0)).getLocke());

        // Unfollow from the page again.
        followButton.performClick();
        assertTrue(Screens.idleUntil(() -> !followButton.isChecked(), 3000));
        // After unfollowing, no follow row of 10001 is left, so teardown has nothing to undo here.
        assertEquals(0, store().count("userfollow", r -> "10001".equals(r.getString("userid"))));
    }

    private static RecyclerView fansList(FollowFunListActivity lists) {
        // One-element array so the lambda can hand the found fragment out; resumed excludes pages
        // the pager keeps off screen.
        FollowFunListFragment[] shown = new FollowFunListFragment[1];
        assertTrue(Screens.idleUntil(() -> {
            shown[0] = (FollowFunListFragment) Screens.find(lists.getSupportFragmentManager().getFragments(),
                    f -> f instanceof FollowFunListFragment && f.isResumed() && f.getView() != null
                            && list(f.getView()) != null && adapter(list(f.getView())).getData().size() > 0);
            return shown[0] != null;
        }, 5000));
        return list(shown[0].getView());
    }

    @Test
    public void theFollowStateOnAUsersPageIsTheViewers() {
        // Map.of is immutable, so it is copied into a HashMap before the JSONObject wraps it. The
        // row has userid 10001, which teardown deletes.
        store().add("userfollow", new JSONObject(new java.util.HashMap<>(Map.of("userid", "10001", "followuserid", "10002", "time", "2024-05-06 10:00:00"))));
        // A visitor follows nobody; 10001 follows 10002.
        CheckedImageView visitorSees = openUserPage("2").findViewById(R.id.mState);
        assertFalse(visitorSees.isChecked());
        logIn("10001");
        // A new main screen and page are built after logIn, so this state comes from 10001's
        // follow row.
        CheckedImageView followerSees = openUserPage("2").findViewById(R.id.mState);
        assertTrue(followerSees.isChecked());
        // Its author's own page offers the profile edit instead.
        TalkUserMainActivity own = openUserPage("3");
        assertEquals(View.VISIBLE, own.findViewById(R.id.mEditUser).getVisibility());
    }
}
