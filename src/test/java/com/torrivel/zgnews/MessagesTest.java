/*
 * Builds a user with notices of each kind in the test server's store, opens the message centre
 * from the 我 tab and checks its per-category counts, each category screen and follow-back.
 * userWithNotices writes users, comments, a like, a square post and its comment, a follow and
 * three stored messages; the screens then read these from the server. Started screens are caught
 * from the recorded intents and built by hand with open(). texts() lays a list out at a fixed size
 * so its rows can be read without a window. forget() removes everything the four test users left
 * behind.
 */
package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torrivel.zgnews.ui.MainActivity;

import java.util.ArrayList;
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
import cmj.app_mine.user.CommentNoticeActivity;
import cmj.app_mine.user.CreatorMessageActivity;
import cmj.app_mine.user.MessageActivity;
import cmj.app_mine.user.NewAttentionMessageActivity;
import cmj.app_mine.user.SupportNoticeActivity;
import cmj.app_mine.user.SystemMessageActivity;
import cmj.app_mine.weight.GovernFllowOrangeView;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;

/**
 * Jobs 83 (the message centre: unread counts per category, mark all read) and 84 (the notices of each
 * category, from what others did with the user's comments and account), from the 我 tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * The same store serves the app's requests, so records added here are what the screens load.
     */
    private final Store store = TestApplication.server().store();
    private MainActivity main;

    @Before
    public void openTheMainScreen() {
        // Consent is recorded before the main screen starts so it opens straight to its tabs.
        Screens.consentGiven();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** What the tests' users (83001/2, 84001/2) did is removed from the store. */
    @After
    public void forget() {
        // The pattern covers 83001, 83002, 84001 and 84002.
        Screens.forget("8[34]00[12]", "user", "comment", "squarepost", "userfollow", "message", "messageread");
        // Likes are keyed by liker, not userid, so they are removed on their own.
        store.remove("commentsupport", r -> String.valueOf(r.getString("liker")).matches("8[34]00[12]"));
    }

    @Test
    public void countsPerCategoryThenNoneAfterMarkAllRead() {
        String me = userWithNotices("83001", "83002");
        MessageActivity centre = messageCentre();
        RecyclerView list = centre.findViewById(R.id.mRecyclerView);
        assertTrue(Screens.idleUntil(() -> texts(list, R.id.tv_message_title).size() == 5, 10000));
        // Counts by category: two unread system messages, two comments on the user's content (the
        // reply and the one on the square post), one like, one creator message and one follow.
        assertEquals(List.of("系统通知", "评论", "点赞", "创作", "关注"), texts(list, R.id.tv_message_title));
        // The user's own reply to the own comment is no notice.
        assertEquals(List.of("2", "2", "1", "1", "1"), texts(list, R.id.tv_message_list_item_hint));

        // The right-hand text marks everything read; the badges must then disappear while all five
        // rows stay.
        centre.findViewById(R.id.mRightTextView).performClick();
        assertTrue(Screens.idleUntil(() -> texts(list, R.id.tv_message_list_item_hint).isEmpty(), 5000));
        assertEquals(5, texts(list, R.id.tv_message_title).size());
        // Reading is stored server side: no message of the user remains unread.
        assertEquals(0, store.count("message", r -> me.equals(r.getString("userid")) && r.getIntValue("isread") == 0));
    }

    @Test
    public void eachCategoryListsItsNoticesAndATapOpensTheSource() {
        userWithNotices("84001", "84002");
        MessageActivity centre = messageCentre();
        RecyclerView rows = centre.findViewById(R.id.mRecyclerView);
        assertTrue(Screens.idleUntil(() -> texts(rows, R.id.tv_message_title).size() == 5, 10000));

        // Row 1 is 评论; the comment screen lists the reply under the user's own comment.
        CommentNoticeActivity comments = category(rows, 1, CommentNoticeActivity.class);
        RecyclerView replies = shownList(comments, R.id.tv_comment_reply);
        assertEquals(List.of("说得对"), texts(replies, R.id.tv_comment_reply));
        assertEquals(List.of("我的看法"), texts(replies, R.id.mContent));
        replies.getChildAt(0).findViewById(R.id.mTitle).performClick();
        // Tapping the title opens the news the comment belongs to, 1001.
        assertEquals("1001", opened().getStringExtra("newsid"));

        SupportNoticeActivity likes = category(rows, 2, SupportNoticeActivity.class);
        RecyclerView liked = shownList(likes, R.id.tv_support_state);
        assertEquals(List.of("赞了你的评论"), texts(liked, R.id.tv_support_state));
        assertEquals(List.of("读者84002"), texts(liked, R.id.mName));
        liked.getChildAt(0).findViewById(R.id.mTitle).performClick();
        assertEquals("1001", opened().getStringExtra("newsid"));

        // System messages are listed newest first.
        SystemMessageActivity system = category(rows, 0, SystemMessageActivity.class);
        assertEquals(List.of("系统消息二", "系统消息一"), texts(shownList(system, R.id.mContent), R.id.mContent));
        CreatorMessageActivity creator = category(rows, 3, CreatorMessageActivity.class);
        assertEquals(List.of("你的稿件已通过审核"), texts(shownList(creator, R.id.mContent), R.id.mContent));

        NewAttentionMessageActivity followers = category(rows, 4, NewAttentionMessageActivity.class);
        RecyclerView follows = shownList(followers, R.id.mName);
        assertEquals(List.of("读者84002"), texts(follows, R.id.mName));
        // Following back: the follow is stored, the button turns to followed and the user is told.
        follows.getChildAt(0).findViewById(R.id.mState).performClick();
        assertTrue(Screens.idleUntil(() -> ((GovernFllowOrangeView) follows.getChildAt(0).findViewById(R.id.mState)).isChecked(), 5000));
        // The follow back adds exactly one follow record from the user to the follower.
        assertEquals(1, store.count("userfollow", r -> "84001".equals(r.getString("userid")) && "84002".equals(r.getString("followuserid"))));
        assertTrue(Screens.idleUntil(() -> ShadowToast.getLatestToast() != null
                && "关注成功".equals(text(ShadowToast.getLatestToast().getView(), R.id.tv_hint)), 3000));
    }

    // ---- the way there

    /** A user whose comment another user answered and liked, who follows the user, with stored notices. */
    private String userWithNotices(String me, String other) {
        // Creates both users and logs in as the first.
        signIn(me, other);
        String mine = comment(me, null, "我的看法");
        comment(other, mine, "说得对");
        // The user's own reply, which must not count as a notice.
        comment(me, mine, "谢谢");
        JSONObject like = new JSONObject(true);
        like.put("cid", mine);
        like.put("liker", other);
        like.put("time", "2024-06-03 09:00:00");
        store.add("commentsupport", like);
        // A comment on the user's square post counts with the comments.
        JSONObject post = new JSONObject(true);
        // The user id doubles as the post id, so the post's comment can point at it.
        post.put("pid", me);
        post.put("userid", me);
        post.put("notes", "周末去海边");
        post.put("addtime", "2024-06-03 08:00:00");
        store.add("squarepost", post);
        JSONObject onPost = new JSONObject(true);
        // For user 83001 this cid is "830011", far above the cids comment() numbers from 1, so
        // they do not clash.
        onPost.put("cid", me + "1");
        onPost.put("conntype", 14);
        onPost.put("connid", me);
        onPost.put("userid", other);
        onPost.put("bodys", "真不错");
        onPost.put("addtime", "2024-06-03 10:00:00");
        store.add("comment", onPost);
        JSONObject follow = new JSONObject(true);
        follow.put("userid", other);
        follow.put("followuserid", me);
        follow.put("time", "2024-06-04 09:00:00");
        store.add("userfollow", follow);
        // Each row gives dotype, title and time: two system messages and one creator message.
        String[][] stored = {{"0", "系统消息一", "2024-06-01 08:00:00"}, {"0", "系统消息二", "2024-06-02 08:00:00"},
                {"4", "你的稿件已通过审核", "2024-06-02 09:00:00"}};
        for (String[] s : stored) {
            JSONObject m = new JSONObject(true);
            m.put("userid", me);
            m.put("dotype", Integer.parseInt(s[0]));
            m.put("title", s[1]);
            m.put("isread", 0);
            m.put("time", s[2]);
            store.add("message", m);
        }
        return me;
    }

    private String comment(String userid, String replyTo, String text) {
        // Next cid is the largest stored one plus 1, or 1 on an empty store.
        int cid = store.records("comment").stream().mapToInt(r -> r.getIntValue("cid")).max().orElse(0) + 1;
        JSONObject r = new JSONObject(true);
        r.put("cid", String.valueOf(cid));
        r.put("conntype", 1);
        r.put("connid", "1001");
        r.put("newsid", "1001");
        r.put("userid", userid);
        r.put("locke", "读者" + userid);
        r.put("bodys", text);
        // Replies are stamped one second after top-level comments.
        r.put("addtime", "2024-06-02 10:00:0" + (replyTo == null ? 0 : 1));
        if (replyTo != null) {
            // A reply points at its parent through both headid and replayid.
            r.put("headid", replyTo);
            r.put("replayid", replyTo);
        }
        store.add("comment", r);
        return String.valueOf(cid);
    }

    private MessageActivity messageCentre() {
        BottomNavigationBar bar = main.findViewById(R.id.bottomNavigationBar);
        bar.tabs.get(4).performClick();
        // The 我 tab is built lazily, so its message entry is polled for.
        Screens.idleUntil(() -> main.findViewById(R.id.mMineMessage) != null, 2000);
        main.findViewById(R.id.mMineMessage).performClick();
        return open(MessageActivity.class);
    }

    /** Taps a row of the message centre and opens the screen it starts. */
    private <T extends Activity> T category(RecyclerView rows, int row, Class<T> type) {
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        return open(type);
    }

    /**
     * Checks the started screen is of the expected class before building it from the same intent.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent = opened();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Intent opened() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Starts made from a non-activity context are recorded on the application, so that is
        // checked when the main screen has none.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The list of a screen (or of its first tab) once it shows rows with the view id. */
    private static RecyclerView shownList(Activity page, int id) {
        // A one-slot array lets the polled lambda hand the list back.
        RecyclerView[] found = new RecyclerView[1];
        assertTrue(Screens.idleUntil(() -> (found[0] = currentList(page)) != null && !texts(found[0], id).isEmpty(), 5000));
        return found[0];
    }

    /** The list of the page shown: a screen's own, or the current page's of its tabs (the next page is made ahead). */
    private static RecyclerView currentList(Activity page) {
        ViewPager2 pager = page.findViewById(R.id.mViewPager);
        if (pager == null) {
            return page.findViewById(R.id.mRecyclerView);
        }
        // Child 0 of a ViewPager2 is its inner RecyclerView; since the next page is built ahead,
        // the current item's holder is picked explicitly.
        RecyclerView.ViewHolder shown = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem());
        return shown == null ? null : shown.itemView.findViewById(R.id.mRecyclerView);
    }

    /** The texts of one view of each shown row, in order. */
    private static List<String> texts(RecyclerView list, int id) {
        // With no item animator and a forced layout of 1080 by 5000, all rows are laid out at once
        // and readable without a window.
        list.setItemAnimator(null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // Only visible TextViews count, so hidden badges read as absent.
            if (v instanceof TextView && v.isShown()) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    private void signIn(String userid, String other) {
        for (String id : new String[]{userid, other}) {
            // An older record with the same id is removed first, so byField finds exactly this
            // one.
            store.remove("user", r -> id.equals(r.getString("userid")));
            JSONObject user = new JSONObject(true);
            user.put("userid", id);
            // Accounts are "137" plus the id plus "000", e.g. "13783001000".
            user.put("account", "137" + id + "000");
            user.put("locke", "读者" + id);
            user.put("state", 1);
            store.add("user", user);
        }
        // The store record is converted through JSON into the member the app keeps, which logs the
        // user in.
        BaseApplication.getInstance().setMemberMessage(JSON.parseObject(store.byField("user", "userid", userid).toJSONString(),
                GetMemberMessageResult.class));
    }
}
