/*
 * Robolectric tests drive the app from MainActivity into each video screen and check both what the
 * screens show and which records the shared store holds afterwards. Every test calls startApp
 * first, because the navigation helpers read the main field that it sets. Screens are reached by
 * tapping a list row, a feed row or a Router route, then built with opened or from the next
 * started intent. Waits poll with Screens.idleUntil until a screen or store condition holds. The
 * store and the GSY video manager outlive each test, so cleanUp clears the viewer's records, the
 * added news and any playing video.
 */
package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.adapter;
import static com.torrivel.zgnews.Screens.channelPage;
import static com.torrivel.zgnews.Screens.fragment;
import static com.torrivel.zgnews.Screens.layOut;
import static com.torrivel.zgnews.Screens.list;
import static com.torrivel.zgnews.Screens.row;
import static com.torrivel.zgnews.Screens.rowOf;
import static com.torrivel.zgnews.Screens.store;
import static com.torrivel.zgnews.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.torrivel.zgnews.ui.MainActivity;
import com.xiaojinzi.component.impl.Router;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cmj.app_news.ui.news.HomeNewsListFragment;
import cmj.app_news.ui.news.VideoDetailsActivity;
import cmj.app_news.ui.news.WatchListActivity;
import cmj.app_news.ui.video.AllCommentBottomSheetDialogFragment;
import cmj.app_news.ui.video.CommentListBottomSheetDialogFragment;
import cmj.app_news.ui.video.DongguaVideoDetialsActivity;
import cmj.app_news.ui.video.ShortVideoListActivity;
import cmj.app_news.ui.video.VideoRecmdListFragment;
import cmj.app_news.ui.video.WatchVideoDetialsActivity;
import cmj.app_news.ui.video.WatchVideoListActivity;
import cmj.app_news.ui.video.ZGVideoDetialsActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.dialog.ShareDialog;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;

/**
 * Jobs 28, 29, 30, 31 and 33: the video screens, each reached from the main screen (the 视频 tab, the
 * 新闻 feed, or the router for screens no list opens), with their comments, likes, collections and
 * shares; and the rule that each player's share counter counts under its own kind.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    /** The viewer these tests log in as; what is stored for them is removed after each test. */
    private static final String VIEWER = "73201";

    /**
     * Null until startApp builds the main screen; videoTab, newsRow and every Router call use it,
     * so they only work after startApp.
     */
    private MainActivity main;

    /**
     * Runs after every test, even a failed one, so records left by one test cannot change the
     * counts another test asserts.
     */
    @After
    public void cleanUp() {
        store().remove("user", r -> VIEWER.equals(r.getString("userid")));
        store().remove("comment", r -> VIEWER.equals(r.getString("userid")));
        // Likes keep the viewer under "liker" rather than "userid", so they are matched on that
        // key, as count also does.
        store().remove("support", r -> VIEWER.equals(r.getString("liker")));
        store().remove("collect", r -> VIEWER.equals(r.getString("userid")));
        store().remove("share", r -> VIEWER.equals(r.getString("userid")));
        store().remove("videoshare", r -> VIEWER.equals(r.getString("userid")));
        store().remove("goldlog", r -> VIEWER.equals(r.getString("userid")));
        // News 2097 is added by job30 through Screens.addNews and is removed here rather than in a
        // finally block.
        store().remove("news", r -> "2097".equals(r.getString("newsid")));
        // Stops every player so the manager holds no player for the next test, which playing()
        // would otherwise report.
        GSYVideoManager.releaseAllVideos();
    }

    // ---- the way in ----

    /** The app at its main screen after an earlier start's consent, VIEWER logged in as LoginPresenter leaves a user. */
    private void startApp() {
        // Marks consent as given before MainActivity is built, so the main screen opens without
        // asking for it.
        Screens.consentGiven();
        // The true argument makes the fastjson object keep insertion order.
        JSONObject user = new JSONObject(true);
        user.put("userid", VIEWER);
        user.put("guserid", "zg" + VIEWER);
        user.put("account", "13700003201");
        user.put("locke", "观众3201");
        user.put("state", 1);
        // The user goes into the store first, so records written later under VIEWER belong to a
        // known user.
        store().add("user", user);
        // Round-trips the same JSON into GetMemberMessageResult, so the app's logged-in member
        // carries exactly the stored fields.
        BaseApplication.getInstance().setMemberMessage(JSON.parseObject(user.toJSONString(), GetMemberMessageResult.class));
        // setup() takes the activity through create, start and resume, so its views and tabs exist
        // when this returns.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The 视频 tab's 推荐 page once it lists its videos. */
    private RecyclerView videoTab() {
        BottomNavigationBar bar = main.findViewById(R.id.bottomNavigationBar);
        // Index 1 is the second tab of the bottom bar, the 视频 tab.
        bar.tabs.get(1).performClick();
        // The fragment is looked up again on every poll because it may not exist until the tab
        // switch has been processed; the wait ends only once its list has at least one item, or
        // fails after 8000 ms.
        assertTrue(Screens.idleUntil(() -> fragment(main, VideoRecmdListFragment.class) != null
                && list(fragment(main, VideoRecmdListFragment.class).getView()) != null
                && adapter(list(fragment(main, VideoRecmdListFragment.class).getView())).getData().size() > 0, 8000));
        return list(fragment(main, VideoRecmdListFragment.class).getView());
    }

    /** Taps the 视频 tab's row of the video vid. */
    private void tapVideo(String vid) {
        RecyclerView page = videoTab();
        // The instanceof check comes before the cast, so rows holding other item types are skipped
        // rather than throwing.
        rowOf(page, o -> o instanceof GetDongguaVideoListResult && vid.equals(((GetDongguaVideoListResult) o).getVid()))
                .performClick();
    }

    /** The 新闻 feed's row of the news newsid: in the 推荐 feed, or in the channel named. */
    private View newsRow(String channel, String newsid) {
        RecyclerView feed;
        // A null channel means the default 推荐 feed, which is read straight from
        // HomeNewsListFragment without tapping a tab.
        if (channel == null) {
            assertTrue(Screens.idleUntil(() -> fragment(main, HomeNewsListFragment.class) != null
                    && list(fragment(main, HomeNewsListFragment.class).getView()) != null, 5000));
            feed = list(fragment(main, HomeNewsListFragment.class).getView());
        } else {
            com.flyco.tablayout.SlidingTabLayout tabs = main.findViewById(R.id.tabLayout);
            // The tab layout's first child is the strip holding one TextView per channel, which is
            // why each child is cast to read its title.
            android.view.ViewGroup strip = (android.view.ViewGroup) tabs.getChildAt(0);
            // The channels come from the server after the main screen opens: the tab is tapped once it is there.
            assertTrue("no tab " + channel, Screens.idleUntil(() -> java.util.stream.IntStream.range(0, strip.getChildCount())
                    .anyMatch(i -> channel.equals(((TextView) strip.getChildAt(i)).getText().toString())), 5000));
            // Taps every tab whose title matches; with one match this is a single click.
            for (int i = 0; i < strip.getChildCount(); i++) {
                if (channel.equals(((TextView) strip.getChildAt(i)).getText().toString())) {
                    strip.getChildAt(i).performClick();
                }
            }
            // Called only for its wait; the condition is never true and the result is ignored,
            // leaving 200 ms for the page switch to begin.
            Screens.idleUntil(() -> false, 200);
            assertTrue(Screens.idleUntil(() -> channelPage(main) != null && list(channelPage(main).getView()) != null, 5000));
            feed = list(channelPage(main).getView());
        }
        // newsid is read as a field, not through a getter; any item that is not a
        // GetNewsListResult fails the test without a cast.
        Predicate<Object> test = o -> o instanceof GetNewsListResult && newsid.equals(((GetNewsListResult) o).newsid);
        return rowOf(feed, test);
    }

    /** The screen the last tap started, built and shown. */
    private static <T extends Activity> T opened(Class<T> type) {
        // A short wait lets the start request made by the last tap be recorded before
        // Screens.opened builds that screen.
        Screens.idleUntil(() -> false, 100);
        return Screens.opened(type);
    }

    /**
     * getDeclaredField searches only the class given, not its superclasses, so type must be the
     * class that declares the field (GSYBaseVideoPlayer for mUrl). A reflection failure becomes an
     * AssertionError, so the test fails at this point.
     */
    private static Object field(Object owner, Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The URL the player was given to play. */
    private static String urlOf(GSYBaseVideoPlayer player) {
        return (String) field(player, GSYBaseVideoPlayer.class, "mUrl");
    }

    /** The URL the playing player (the one the video manager holds) plays. */
    private static String playing() {
        // The manager's listener is the player it is driving; when there is none, null is returned
        // without reading a URL.
        Object player = GSYVideoManager.instance().listener();
        return player == null ? null : urlOf((GSYBaseVideoPlayer) player);
    }

    private static String base() {
        // Every expected video URL is built on the test server's URL, for example base() +
        // "video/801.mp4".
        return TestApplication.server().url();
    }

    /** Types text into the comment dialog shown through the fragment manager and taps send. */
    private static void send(androidx.fragment.app.FragmentManager fm, String text) {
        Screens.idleUntil(() -> false, 100);
        // reduce((a, b) -> b) keeps the last WriteCommentDialog in the manager's list, so a newer
        // box is used even if an older one is still listed.
        WriteCommentDialog dialog = (WriteCommentDialog) fm.getFragments().stream()
                .filter(f -> f instanceof WriteCommentDialog).reduce((a, b) -> b).orElse(null);
        assertNotNull("the comment dialog is shown", dialog);
        ((EditText) dialog.getView().findViewById(R.id.mEditText)).setText(text);
        dialog.getView().findViewById(R.id.mSend).performClick();
        // Leaves 300 ms for the send to reach the server before the caller starts polling the
        // store.
        Screens.idleUntil(() -> false, 300);
    }

    /** Taps WeChat in the share sheet shown on the screen; the share stand-in reports the share done. */
    private static void shareToWeChat(FragmentActivity screen) {
        Screens.idleUntil(() -> false, 100);
        // Takes the first ShareDialog found, unlike send, which takes the last comment box.
        ShareDialog sheet = (ShareDialog) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShareDialog).findFirst().orElse(null);
        assertNotNull("the share sheet is shown", sheet);
        // The share is expected to be counted after this tap alone; callers then poll the store
        // for the record.
        sheet.getView().findViewById(R.id.mWeChat).performClick();
    }

    /**
     * Matches one kind of record on one target: connid is the video id and conntype the kind the
     * screen posts under. Either userid or liker may hold VIEWER, so the same helper counts
     * comments and collects as well as likes. For example, count("support", "801", 4) counts the
     * viewer's likes on donggua video 801.
     */
    private static int count(String kind, String vid, int conntype) {
        return store().count(kind, r -> vid.equals(r.getString("connid")) && r.getIntValue("conntype") == conntype
                && (VIEWER.equals(r.getString("userid")) || VIEWER.equals(r.getString("liker"))));
    }

    /**
     * Casts every item to GetCommentListResult, so a list holding any other item type throws
     * ClassCastException instead of returning ids.
     */
    private static List<String> cids(RecyclerView list) {
        return adapter(list).getData().stream().map(o -> ((GetCommentListResult) o).getCid()).collect(Collectors.toList());
    }

    private static List<String> bodies(RecyclerView list) {
        return adapter(list).getData().stream().map(o -> ((GetCommentListResult) o).getBodys()).collect(Collectors.toList());
    }

    // ---- the jobs ----

    @Test
    public void job28WatchADongguaVideoThenCommentLikeCollectAndShare() {
        startApp();
        tapVideo("801");
        DongguaVideoDetialsActivity video = opened(DongguaVideoDetialsActivity.class);
        // The title arrives with the video details after the screen opens, so it is polled for
        // before the other fields are read at once.
        assertTrue(Screens.idleUntil(() -> "东瓜视频｜航拍海岸线".equals(text(video.getWindow().getDecorView(), R.id.mVideoTitleTV)), 5000));
        assertEquals(base() + "video/801.mp4", urlOf((GSYBaseVideoPlayer) video.findViewById(R.id.detail_player)));
        assertEquals("航拍海岸线。", text(video.getWindow().getDecorView(), R.id.mContent));
        assertEquals("城市频道", text(video.getWindow().getDecorView(), R.id.mVideoType));
        assertEquals("2024-05-19", text(video.getWindow().getDecorView(), R.id.tv_video_details_time));
        // The hot comment first, then the others.
        RecyclerView comments = video.findViewById(R.id.mFooterRecyclerView);
        // Order matters here: the hot comment 9101 must come before 9102.
        assertTrue(Screens.idleUntil(() -> cids(comments).equals(List.of("9101", "9102")), 5000));

        video.findViewById(R.id.mCommentsLayout).performClick();
        send(video.getSupportFragmentManager(), "海边的风真好。");
        assertTrue(Screens.idleUntil(() -> count("comment", "801", 4) == 1, 5000));
        // The new comment's cid is read back from the store, so the expected order is 9101, then
        // the viewer's comment, then 9102: it is added after the hot comment, not at the end.
        assertEquals(List.of("9101", store().find("comment", r -> VIEWER.equals(r.getString("userid"))).get(0).getString("cid"), "9102"),
                cids(comments));

        video.findViewById(R.id.mSupportBtn).performClick();
        assertTrue(Screens.idleUntil(() -> count("support", "801", 4) == 1, 5000));
        // The count is read from within mBottomLayout; after one like by a viewer with none
        // before, it reads "1".
        assertEquals("1", text(video.findViewById(R.id.mBottomLayout), R.id.mSupportNum));

        video.findViewById(R.id.mCollectBtn).performClick();
        // Polls the button's checked state, which changes once the collect is done; the store must
        // then hold exactly one collect of kind 4.
        assertTrue(Screens.idleUntil(() -> ((Checkable) video.findViewById(R.id.mCollectBtn)).isChecked(), 5000));
        assertEquals(1, count("collect", "801", 4));

        video.findViewById(R.id.mShareBtn).performClick();
        shareToWeChat(video);
        // Only a share marked isok 1 for 801 under kind 4 counts, and exactly one must exist.
        assertTrue(Screens.idleUntil(() -> store().count("share", r -> "801".equals(r.getString("connid"))
                && r.getIntValue("conntype") == 4 && r.getIntValue("isok") == 1 && VIEWER.equals(r.getString("userid"))) == 1, 5000));
    }

    /** A reply typed after the comment box was opened and left again goes into the thread of the comment answered. */
    @Test
    public void aReplyAfterTheCommentBoxWasLeftGoesIntoItsThread() {
        startApp();
        tapVideo("801");
        DongguaVideoDetialsActivity video = opened(DongguaVideoDetialsActivity.class);
        RecyclerView comments = video.findViewById(R.id.mFooterRecyclerView);
        assertTrue(Screens.idleUntil(() -> cids(comments).equals(List.of("9101", "9102")), 5000));
        video.findViewById(R.id.mCommentsLayout).performClick();
        Screens.idleUntil(() -> false, 100);
        WriteCommentDialog box = Screens.fragment(video, WriteCommentDialog.class);
        assertNotNull("the comment box is shown", box);
        // Cancelling closes the box without sending anything, so no comment is stored before the
        // reply.
        box.getDialog().cancel();
        Screens.idleUntil(() -> false, 100);

        // Row 0 is the hot comment 9101, so its reply must be stored with headid 9101.
        row(comments, 0).findViewById(R.id.tv_comment_reply).performClick();
        send(video.getSupportFragmentManager(), "同感，海岸线很美。");
        assertTrue(Screens.idleUntil(() -> count("comment", "801", 4) == 1, 5000));
        assertEquals("9101", store().find("comment", r -> VIEWER.equals(r.getString("userid"))).get(0).getString("headid"));
    }

    @Test
    public void job29SwipeShortVideosAndCommentInTheSheet() {
        startApp();
        tapVideo("901");
        ShortVideoListActivity shorts = opened(ShortVideoListActivity.class);
        // While it loads, the screen shows a loading view in place of the list.
        assertTrue(Screens.idleUntil(() -> shorts.findViewById(R.id.mRecyclerView) != null
                && adapter(shorts.findViewById(R.id.mRecyclerView)).getData().size() == 3, 5000));
        RecyclerView pages = shorts.findViewById(R.id.mRecyclerView);
        assertEquals(List.of("901", "902", "903"), adapter(pages).getData().stream()
                .map(o -> ((GetDongguaVideoListResult) o).getVid()).collect(Collectors.toList()));
        // The first page plays once the list has been laid out (the screen waits 200 ms for that).
        layOut(pages, 0);
        // 300 ms is longer than the screen's 200 ms wait, so the first video is playing by the
        // time it is checked.
        Screens.pass(java.time.Duration.ofMillis(300));
        assertEquals(base() + "video/901.mp4", playing());

        // A swipe up: the next page snaps in and its video plays.
        swipeUp(pages);
        // The swipe moves one page, so the player now held by the manager must play 902 instead of
        // 901.
        assertTrue(Screens.idleUntil(() -> (base() + "video/902.mp4").equals(playing()), 3000));

        // The comment sheet of 902: empty, then the viewer's comment.
        View page = pages.findViewHolderForAdapterPosition(1).itemView;
        page.findViewById(R.id.rv_short_video_comment_list).performClick();
        Screens.idleUntil(() -> false, 300);
        AllCommentBottomSheetDialogFragment sheet = (AllCommentBottomSheetDialogFragment) shorts.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof AllCommentBottomSheetDialogFragment).findFirst().orElse(null);
        assertNotNull(sheet);
        // mSendTV opens the comment box that send then fills; the comment must be stored under
        // kind 6, the short-video kind.
        sheet.getView().findViewById(R.id.mSendTV).performClick();
        send(shorts.getSupportFragmentManager(), "彩虹好美！");
        assertTrue(Screens.idleUntil(() -> count("comment", "902", 6) == 1, 5000));
        RecyclerView sheetList = sheet.getView().findViewById(R.id.rv_bottom_sheet_comment_list);
        // The sheet's list is polled until the sent text appears, proving the sheet reloads after
        // a send.
        assertTrue(Screens.idleUntil(() -> bodies(sheetList).contains("彩虹好美！"), 3000));
    }

    /** In the short videos' comment sheet, a reply box left unsent does not turn the sheet's own comment into a reply. */
    @Test
    public void aShortVideoSheetCommentAfterAReplyLeftUnsentIsTopLevel() {
        // The other reader's comment is added before the screen opens, so the sheet has a row to
        // reply to. The finally block removes it, because cleanUp only removes the viewer's
        // records.
        addOthersCommentOn901();
        try {
            ShortVideoListActivity shorts = openFirstShortVideosSheet().get();
            AllCommentBottomSheetDialogFragment sheet = Screens.fragment(shorts, AllCommentBottomSheetDialogFragment.class);
            assertNotNull(sheet);
            leaveAReplyUnsent(shorts, sheet.getView().findViewById(R.id.rv_bottom_sheet_comment_list));

            sheet.getView().findViewById(R.id.mSendTV).performClick();
            send(shorts.getSupportFragmentManager(), "猫咪也要打卡。");
            assertTrue(Screens.idleUntil(() -> count("comment", "901", 6) == 1, 5000));
            // A null headid means the stored comment is top level, not a reply to 9190.
            assertNull(store().find("comment", r -> VIEWER.equals(r.getString("userid"))).get(0).getString("headid"));
        } finally {
            store().remove("comment", r -> "9190".equals(r.getString("cid")));
        }
    }

    /** The short-video list opened from 901 on the 视频 tab, the first video's comment sheet shown. */
    private ActivityController<ShortVideoListActivity> openFirstShortVideosSheet() {
        startApp();
        tapVideo("901");
        Screens.idleUntil(() -> false, 100);
        // Takes the intent that tapVideo started and builds the screen from it, so the screen gets
        // the extras the 视频 tab passed. Returning the controller lets callers recreate the screen.
        Intent opened = Screens.nextStarted();
        assertNotNull("a screen was opened", opened);
        assertEquals(ShortVideoListActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<ShortVideoListActivity> screen = Robolectric.buildActivity(ShortVideoListActivity.class, opened).setup();
        assertTrue(Screens.idleUntil(() -> screen.get().findViewById(R.id.mRecyclerView) != null
                && adapter(screen.get().findViewById(R.id.mRecyclerView)).getData().size() == 3, 5000));
        RecyclerView pages = screen.get().findViewById(R.id.mRecyclerView);
        layOut(pages, 0);
        // The comment button of the first page, 901, opens the sheet; the list must be laid out
        // first so that page has a view holder.
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_short_video_comment_list).performClick();
        Screens.idleUntil(() -> false, 300);
        return screen;
    }

    /** Another reader's comment 9190 on the short video 901; each test that adds it removes it. */
    private static void addOthersCommentOn901() {
        JSONObject other = new JSONObject(true);
        other.put("cid", "9190");
        // Kind 6 and connid 901 are what the short-video sheet and count("comment", "901", 6) look
        // for.
        other.put("conntype", 6);
        other.put("connid", "901");
        other.put("newsid", "901");
        other.put("userid", "10002");
        other.put("bodys", "小猫上班好认真。");
        other.put("addtime", "2024-05-20 12:00:00");
        store().add("comment", other);
    }

    /** Taps reply on the first comment of a sheet's list, then closes the box by a tap beside it, sending nothing. */
    private static void leaveAReplyUnsent(FragmentActivity screen, RecyclerView sheetList) {
        // Waits for the sheet to list a comment before tapping reply on row 0.
        assertTrue(Screens.idleUntil(() -> adapter(sheetList).getData().size() > 0, 3000));
        row(sheetList, 0).findViewById(R.id.tv_comment_reply).performClick();
        Screens.idleUntil(() -> false, 100);
        WriteCommentDialog box = Screens.fragment(screen, WriteCommentDialog.class);
        assertNotNull("the reply box is shown", box);
        // A click on the dialog's root view, outside its input, is what closes the box here.
        box.getView().performClick();
        Screens.pass(java.time.Duration.ofMillis(300));
        // Proves the box is gone, so the later send goes through a freshly opened box.
        assertNull("the reply box is closed", Screens.fragment(screen, WriteCommentDialog.class));
    }

    /** Drags the list up by a page and lets it settle, as a finger swipe does. */
    private static void swipeUp(RecyclerView list) {
        try {
            // setScrollState is private in RecyclerView, so it is called by reflection. Dragging,
            // scrolling one list height, then idle gives scroll-state listeners the same sequence
            // a finger swipe does.
            Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
            state.setAccessible(true);
            state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
            list.scrollBy(0, list.getHeight());
            state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The 观 card is added before startApp, so the 要闻 feed includes news 2097 when it first loads.
     */
    @Test
    public void job30WatchAGuanVideoFromTheFeedAndTheGuanLists() {
        // A 观 card in the 要闻 feed.
        Screens.addNews("2097", 2, 102, "0", "观视频", "2024-05-20 09:30:00");
        startApp();
        // News 2008 in the 要闻 feed opens the 观 player for video 1402, whose collects are counted
        // under kind 8.
        newsRow("要闻", "2008").performClick();
        WatchVideoDetialsActivity video = opened(WatchVideoDetialsActivity.class);
        assertTrue(Screens.idleUntil(() -> "观视频｜一线执勤的交警".equals(text(video.getWindow().getDecorView(), R.id.mVideoTitleTV)), 5000));
        assertEquals(base() + "video/1402.mp4", urlOf((GSYBaseVideoPlayer) video.findViewById(R.id.detail_player)));
        video.findViewById(R.id.mCollectBtn).performClick();
        assertTrue(Screens.idleUntil(() -> count("collect", "1402", 8) == 1, 5000));
        // Finishing the player brings the main screen's feed back for the next row lookup.
        video.finish();

        // The card's picture opens the 观 video grid; a tap on a cell plays that video.
        newsRow("要闻", "2097").findViewById(R.id.mImageView).performClick();
        WatchVideoListActivity grid = opened(WatchVideoListActivity.class);
        assertTrue(Screens.idleUntil(() -> list(grid.getWindow().getDecorView()) != null
                && adapter(list(grid.getWindow().getDecorView())).getData().size() == 3, 5000));
        // Row 2 is the third cell, video 1403, which the next screen must play.
        row(list(grid.getWindow().getDecorView()), 2).performClick();
        WatchVideoDetialsActivity cell = opened(WatchVideoDetialsActivity.class);
        assertTrue(Screens.idleUntil(() -> "观视频｜凌晨的环卫工".equals(text(cell.getWindow().getDecorView(), R.id.mVideoTitleTV)), 5000));
        assertEquals(base() + "video/1403.mp4", urlOf((GSYBaseVideoPlayer) cell.findViewById(R.id.detail_player)));

        // The card's last cell opens the guan list.
        RecyclerView cards = newsRow("要闻", "2097").findViewById(R.id.mRecyclerView);
        // The last item of the card's inner list is the cell that opens WatchListActivity.
        row(cards, adapter(cards).getData().size() - 1).performClick();
        WatchListActivity watchList = opened(WatchListActivity.class);
        assertTrue(Screens.idleUntil(() -> list(watchList.getWindow().getDecorView()) != null
                && adapter(list(watchList.getWindow().getDecorView())).getData().size() == 3, 5000));
        RecyclerView rows = list(watchList.getWindow().getDecorView());
        // The list must hold 1401, 1402 and 1403 in that order.
        assertEquals(List.of("1401", "1402", "1403"), adapter(rows).getData().stream()
                .map(o -> ((GetDongguaVideoListResult) o).getVid()).collect(Collectors.toList()));
    }

    @Test
    public void job31WatchANewsVideoFromTheFeed() {
        startApp();
        // News 1005 in the 推荐 feed opens the news video player for video 501.
        newsRow(null, "1005").performClick();
        VideoDetailsActivity video = opened(VideoDetailsActivity.class);
        assertTrue(Screens.idleUntil(() -> "视频｜老城区改造后的新面貌".equals(text(video.getWindow().getDecorView(), R.id.mVideoTitleTV)), 5000));
        assertEquals(base() + "video/news_501.mp4", urlOf((GSYBaseVideoPlayer) video.findViewById(R.id.detail_player)));
        assertEquals("2024-05-20", text(video.getWindow().getDecorView(), R.id.tv_video_details_time));
        video.findViewById(R.id.mSupportBtn).performClick();
        // Likes and collects are keyed on the video id 501 under kind 3, not on the news id 1005.
        assertTrue(Screens.idleUntil(() -> count("support", "501", 3) == 1, 5000));
        video.findViewById(R.id.mCollectBtn).performClick();
        assertTrue(Screens.idleUntil(() -> count("collect", "501", 3) == 1, 5000));
    }

    /** The news video's comments: the hot one, then the latest ones below it. */
    @Test
    public void aNewsVideoShowsItsLatestCommentsAfterTheHotOne() {
        // A second comment on video 501 under kind 3, from another reader, to be listed after the
        // hot one.
        JSONObject latest = new JSONObject(true);
        latest.put("cid", "9191");
        latest.put("conntype", 3);
        latest.put("connid", "501");
        latest.put("newsid", "1005");
        latest.put("userid", "10002");
        latest.put("bodys", "改造后停车方便多了。");
        latest.put("addtime", "2024-05-21 09:00:00");
        store().add("comment", latest);
        try {
            startApp();
            newsRow(null, "1005").performClick();
            VideoDetailsActivity video = opened(VideoDetailsActivity.class);
            RecyclerView comments = video.findViewById(R.id.mFooterRecyclerView);
            assertTrue(Screens.idleUntil(() -> bodies(comments).size() == 2, 5000));
            // Exactly two bodies, in order: the hot comment, then the comment added above.
            assertEquals(List.of("老城区变化真大。", "改造后停车方便多了。"), bodies(comments));
        } finally {
            // Removes the added comment even if an assertion failed, since cleanUp keeps other
            // readers' comments.
            store().remove("comment", r -> "9191".equals(r.getString("cid")));
        }
    }

    @Test
    public void job33TheNineteenSecondVideoWithItsCommentSheet() {
        startApp();
        // No list opens this screen, so it is reached by its route with the video id as the vid
        // extra.
        Router.with(main).host("news").path("zgvideo_xq").putString("vid", "820").forward();
        ZGVideoDetialsActivity video = opened(ZGVideoDetialsActivity.class);
        assertTrue(Screens.idleUntil(() -> (base() + "video/820.mp4").equals(urlOf((GSYBaseVideoPlayer) video.findViewById(R.id.detail_player))), 5000));
        // The comment count on the screen reads "1" once the details of 820 are in.
        assertEquals("1", text(video.getWindow().getDecorView(), R.id.tv_short_video_comment_list));

        video.findViewById(R.id.rv_short_video_comment_list).performClick();
        Screens.idleUntil(() -> false, 300);
        CommentListBottomSheetDialogFragment sheet = (CommentListBottomSheetDialogFragment) video.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof CommentListBottomSheetDialogFragment).findFirst().orElse(null);
        assertNotNull(sheet);
        RecyclerView sheetList = sheet.getView().findViewById(R.id.rv_bottom_sheet_comment_list);
        // The sheet lists the stored comment on 820, found by its text.
        assertTrue(Screens.idleUntil(() -> bodies(sheetList).contains("19秒讲清楚了，点赞。"), 3000));

        video.findViewById(R.id.rv_short_video_collect).performClick();
        // The collect button of this screen posts under kind 6, the same kind as the short videos.
        assertTrue(Screens.idleUntil(() -> count("collect", "820", 6) == 1, 5000));
    }

    /** In the 19-second video's comment sheet, a reply box left unsent does not turn the sheet's own comment into a reply. */
    @Test
    public void theNineteenSecondSheetCommentAfterAReplyLeftUnsentIsTopLevel() {
        startApp();
        Router.with(main).host("news").path("zgvideo_xq").putString("vid", "820").forward();
        ZGVideoDetialsActivity video = opened(ZGVideoDetialsActivity.class);
        // Waiting for the comment count means the details have arrived before the sheet is opened.
        assertTrue(Screens.idleUntil(() -> "1".equals(text(video.getWindow().getDecorView(), R.id.tv_short_video_comment_list)), 5000));
        video.findViewById(R.id.rv_short_video_comment_list).performClick();
        Screens.idleUntil(() -> false, 300);
        CommentListBottomSheetDialogFragment sheet = Screens.fragment(video, CommentListBottomSheetDialogFragment.class);
        assertNotNull(sheet);
        leaveAReplyUnsent(video, sheet.getView().findViewById(R.id.rv_bottom_sheet_comment_list));

        sheet.getView().findViewById(R.id.mSendTV).performClick();
        send(video.getSupportFragmentManager(), "讲得明白。");
        assertTrue(Screens.idleUntil(() -> count("comment", "820", 6) == 1, 5000));
        // The comment sent from the sheet must have no headid, even though a reply box was opened
        // and left just before.
        assertNull(store().find("comment", r -> VIEWER.equals(r.getString("userid"))).get(0).getString("headid"));
    }

    /** The 19-second video's comment sheet, open when the screen is rebuilt (a turn of the phone), comes back with its comments. */
    @Test
    public void theNineteenSecondVideosCommentSheetComesBackWhenTheScreenIsRebuilt() {
        startApp();
        Router.with(main).host("news").path("zgvideo_xq").putString("vid", "820").forward();
        Screens.idleUntil(() -> false, 100);
        // Built from the started intent rather than through opened, so the returned controller can
        // recreate the screen later.
        ActivityController<ZGVideoDetialsActivity> screen = Robolectric.buildActivity(ZGVideoDetialsActivity.class, Screens.nextStarted()).setup();
        assertTrue(Screens.idleUntil(() -> "1".equals(text(screen.get().getWindow().getDecorView(), R.id.tv_short_video_comment_list)), 5000));
        screen.get().findViewById(R.id.rv_short_video_comment_list).performClick();
        Screens.idleUntil(() -> false, 300);

        // recreate destroys the activity and builds a new one; the sheet must then be found on the
        // new screen.get(), not on the old instance.
        screen.recreate();
        CommentListBottomSheetDialogFragment sheet = fragment(screen.get(), CommentListBottomSheetDialogFragment.class);
        assertNotNull(sheet);
        // The list is read from the restored sheet's own view, so the comments must have been
        // loaded again after the rebuild.
        RecyclerView sheetList = sheet.getView().findViewById(R.id.rv_bottom_sheet_comment_list);
        assertTrue(Screens.idleUntil(() -> bodies(sheetList).contains("19秒讲清楚了，点赞。"), 3000));
    }

    /** The short videos' comment sheet, open when the screen is rebuilt, comes back with the video's comments. */
    @Test
    public void theShortVideoCommentSheetComesBackWhenTheScreenIsRebuilt() {
        addOthersCommentOn901();
        try {
            ActivityController<ShortVideoListActivity> screen = openFirstShortVideosSheet();
            screen.recreate();
            AllCommentBottomSheetDialogFragment sheet = fragment(screen.get(), AllCommentBottomSheetDialogFragment.class);
            assertNotNull(sheet);
            RecyclerView sheetList = sheet.getView().findViewById(R.id.rv_bottom_sheet_comment_list);
            // The comment 9190 added before the screen opened must be listed again after the
            // rebuild.
            assertTrue(Screens.idleUntil(() -> bodies(sheetList).contains("小猫上班好认真。"), 3000));
        } finally {
            store().remove("comment", r -> "9190".equals(r.getString("cid")));
        }
    }

    /** The 19-second video's comment and collect buttons, tapped while its details are still on their way, wait for them. */
    @Test
    public void theNineteenSecondVideosButtonsWaitForItsDetails() {
        // A delay record makes the detail method of 820 answer 1500 ms late, so the taps below
        // land before the details arrive.
        JSONObject delay = new JSONObject();
        delay.put("method", "newvideo.video.detail");
        delay.put("ms", 1500);
        store().add("delay", delay);
        try {
            startApp();
            Router.with(main).host("news").path("zgvideo_xq").putString("vid", "820").forward();
            ZGVideoDetialsActivity video = opened(ZGVideoDetialsActivity.class);
            // Both taps happen at once, while the details are still loading.
            video.findViewById(R.id.rv_short_video_comment_list).performClick();
            video.findViewById(R.id.rv_short_video_collect).performClick();
            // The count appears only once the delayed details have arrived; the button is then
            // tapped again and must show the sheet.
            assertTrue(Screens.idleUntil(() -> "1".equals(text(video.getWindow().getDecorView(), R.id.tv_short_video_comment_list)), 5000));
            video.findViewById(R.id.rv_short_video_comment_list).performClick();
            Screens.idleUntil(() -> false, 300);
            assertTrue(video.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CommentListBottomSheetDialogFragment));
        } finally {
            // Removes the delay record even on failure, so later tests get prompt answers.
            store().remove("delay", r -> "newvideo.video.detail".equals(r.getString("method")));
        }
    }

    // ---- rules ----

    @Test
    public void eachPlayersShareCounterCountsUnderItsOwnKind() {
        startApp();
        // Three player kinds, each opened by its route, with the share button id each screen uses.
        countAShare(DongguaVideoDetialsActivity.class, "donggua_xq", "801", R.id.mShareBtn);
        countAShare(WatchVideoDetialsActivity.class, "watchvideo_xq", "1401", R.id.mShareBtn);
        countAShare(ZGVideoDetialsActivity.class, "zgvideo_xq", "820", R.id.rv_short_video_share);
        // Exactly three videoshare records, one per kind in the order shared: donggua for 801,
        // guan for 1401, time for 820.
        assertEquals(List.of("donggua 801", "guan 1401", "time 820"), store().find("videoshare", r -> VIEWER.equals(r.getString("userid")))
                .stream().map(r -> r.getString("type") + " " + r.getString("vid")).collect(Collectors.toList()));

        // The 19-second video's share count, shown on its screen, is its own shares only.
        Router.with(main).host("news").path("zgvideo_xq").putString("vid", "820").forward();
        ZGVideoDetialsActivity again = opened(ZGVideoDetialsActivity.class);
        assertTrue(Screens.idleUntil(() -> "1".equals(text(again.getWindow().getDecorView(), R.id.tv_short_video_share)), 5000));
    }

    /** Opens a player screen by its route and, once its video is in, taps its share button: the share sheet shows and a share is counted. */
    private void countAShare(Class<? extends FragmentActivity> type, String path, String vid, int shareButton) {
        Router.with(main).host("news").path(path).putString("vid", vid).forward();
        FragmentActivity screen = opened(type);
        // Waits for this screen's own video, base() + "video/" + vid + ".mp4", so the share is
        // tapped only once the details are in.
        assertTrue(Screens.idleUntil(() -> (base() + "video/" + vid + ".mp4").equals(urlOf((GSYBaseVideoPlayer) screen.findViewById(R.id.detail_player))), 5000));
        screen.findViewById(shareButton).performClick();
        Screens.idleUntil(() -> false, 100);
        assertTrue(screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShareDialog));
        // Exactly one videoshare record for this vid by the viewer must exist after the sheet
        // shows.
        assertTrue(Screens.idleUntil(() -> store().count("videoshare", r -> vid.equals(r.getString("vid"))
                && VIEWER.equals(r.getString("userid"))) == 1, 5000));
        // Finishing the screen returns to main, so the next route opens a fresh screen.
        screen.finish();
    }
}
