/*
 * Drives the live screens end to end against the test server's data store. startApp records
 * consent, optionally logs VIEWER in and builds MainActivity; liveColumn taps through the bottom
 * bar to the video tab's fourth column. route and openLiveNow reach a LiveDetailsActivity and wait
 * until its title matches the stored one. Tests click views, then check both the lists on screen
 * and the rows the server stored, read through Screens.store(). Counters are snapshotted by
 * Screens.keep and put back in cleanUp, and added rows are removed there or in finally blocks.
 */
package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.adapter;
import static com.torrivel.zgnews.Screens.fragment;
import static com.torrivel.zgnews.Screens.layOut;
import static com.torrivel.zgnews.Screens.list;
import static com.torrivel.zgnews.Screens.opened;
import static com.torrivel.zgnews.Screens.row;
import static com.torrivel.zgnews.Screens.store;
import static com.torrivel.zgnews.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.torrivel.zgnews.ui.MainActivity;
import com.xiaojinzi.component.impl.Router;

import java.util.List;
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

import cmj.app_news.ui.live.GuestListFragment;
import cmj.app_news.ui.live.LiveDetailsActivity;
import cmj.app_news.ui.live.LiveDetailsFragment;
import cmj.app_news.ui.live.LiveDiscussFragment;
import cmj.app_news.ui.live.LiveListActivity;
import cmj.app_news.ui.live.LiveListFragment;
import cmj.app_news.ui.live.LivePreviewListActivity;
import cmj.app_mine.user.LoginActivity;
import cmj.app_news.ui.video.VideoFragment;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.request.ReqAddLiveDiscuss;
import cmj.baselibrary.data.result.GetLiveDiscussResult;
import cmj.baselibrary.data.result.GetLiveHostSpeakResult;
import cmj.baselibrary.data.result.GetLiveListResult;
import cmj.baselibrary.data.result.GetLivePreviewBean;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.dialog.LiveBottomSheetDialogFragment;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;

/**
 * Jobs 34, 35 and 36: browsing the live column of the 视频 tab (lives now, replays, the upcoming ones),
 * watching a live and taking part in it (the host's posts, the discussion, hearts, the live socket's
 * notices), and reserving an upcoming live; and the rule that the live state picks the player and socket.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /** The viewer these tests log in as; what is stored for them is removed after each test. */
    private static final String VIEWER = "73301";

    /**
     * Null until startApp runs, so startApp must come before liveColumn, route or openLiveNow.
     */
    private MainActivity main;
    /** The hearts and likes the stand-in counts on the lives and their posts, put back after each test. */
    private final Runnable hearts = Screens.keep("live", "hot");
    private final Runnable likes = Screens.keep("livespeak", "support");

    @After
    public void cleanUp() {
        hearts.run();
        likes.run();
        // Rows are found by content, not by id. The viewer's own rows go by userid, while the post
        // by another viewer in job35 is matched by its text, as its userid is not VIEWER.
        store().remove("user", r -> VIEWER.equals(r.getString("userid")));
        store().remove("livespeak", r -> VIEWER.equals(r.getString("userid")));
        store().remove("livespeak", r -> "终点见！".equals(r.getString("speakcontent")));
        // Releases the players held by GSYVideoManager's shared state so the next test starts with
        // none playing.
        GSYVideoManager.releaseAllVideos();
        store().remove("livespeaksupport", r -> VIEWER.equals(r.getString("liker")));
        store().remove("livereserve", r -> VIEWER.equals(r.getString("userid")));
    }

    /** The app at its main screen after an earlier start's consent; VIEWER logged in when login is true. */
    private void startApp(boolean login) {
        // Login is done before MainActivity is built, so the screen is created with the member
        // already set.
        Screens.consentGiven();
        if (login) {
            logIn();
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** VIEWER logged in, as LoginPresenter leaves a user. */
    private static void logIn() {
        // An ordered object holding the user row. It is stored so server-side checks know the
        // viewer, and parsed into GetMemberMessageResult so the app holds the same user as logged
        // in; both are needed.
        JSONObject user = new JSONObject(true);
        user.put("userid", VIEWER);
        user.put("guserid", "zg" + VIEWER);
        user.put("account", "13700003301");
        user.put("locke", "观众3301");
        user.put("state", 1);
        store().add("user", user);
        BaseApplication.getInstance().setMemberMessage(JSON.parseObject(user.toJSONString(), GetMemberMessageResult.class));
    }

    /** The 视频 tab's live column (its fourth column, 直播) once its replays are listed. */
    private LiveListFragment liveColumn() {
        BottomNavigationBar bar = main.findViewById(R.id.bottomNavigationBar);
        // The second bottom tab, index 1, opens the video tab; its fragment is then awaited for up
        // to 5 s.
        bar.tabs.get(1).performClick();
        assertTrue(Screens.idleUntil(() -> fragment(main, VideoFragment.class) != null, 5000));
        SlidingTabLayout tabs = fragment(main, VideoFragment.class).getView().findViewById(R.id.mTabLayout);
        // Child 0 of the SlidingTabLayout is the strip holding one view per column; once four are
        // present, index 3 is the fourth column.
        assertTrue(Screens.idleUntil(() -> ((ViewGroup) tabs.getChildAt(0)).getChildCount() == 4, 5000));
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        // The three checks are chained with && so none reads a fragment, view or list that is not
        // there yet; the column counts as ready once its replay list has any data.
        assertTrue(Screens.idleUntil(() -> fragment(main, LiveListFragment.class) != null
                && list(fragment(main, LiveListFragment.class).getView()) != null
                && adapter(list(fragment(main, LiveListFragment.class).getView())).getData().size() > 0, 5000));
        return fragment(main, LiveListFragment.class);
    }

    private static List<String> titles(RecyclerView list) {
        // Casts every adapter item to GetLiveListResult, so this is used only on lists of lives.
        return adapter(list).getData().stream().map(o -> ((GetLiveListResult) o).getTitle()).collect(Collectors.toList());
    }

    /**
     * Reads a private field declared on the owner's own class, not on its superclasses. A
     * reflection failure becomes an AssertionError so the test fails with the cause.
     */
    private static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent nextStarted() {
        // Idles 100 ms first so a start posted by the click has happened, then fails instead of
        // returning null.
        Screens.idleUntil(() -> false, 100);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen was opened", intent);
        return intent;
    }


    /** Types text into the comment dialog shown through the fragment manager and taps send. */
    private static void send(androidx.fragment.app.FragmentManager fm, String text) {
        Screens.idleUntil(() -> false, 100);
        // Keeps the last WriteCommentDialog among the fragments, so a newer dialog wins over an
        // older one still attached.
        WriteCommentDialog dialog = (WriteCommentDialog) fm.getFragments().stream()
                .filter(f -> f instanceof WriteCommentDialog).reduce((a, b) -> b).orElse(null);
        assertNotNull("the comment dialog is shown", dialog);
        ((EditText) dialog.getView().findViewById(R.id.mEditText)).setText(text);
        dialog.getView().findViewById(R.id.mSend).performClick();
        Screens.idleUntil(() -> false, 300);
    }

    /** The detail screen of the live tapped in the live column's list of lives now. */
    private LiveDetailsActivity openLiveNow(String title) {
        // Row -1 of the replay list is its header, which holds the nested list of lives now.
        RecyclerView now = row(list(liveColumn().getView()), -1).findViewById(R.id.nsv_live_header_living);
        assertTrue(Screens.idleUntil(() -> titles(now).contains(title), 5000));
        // Taps the row at the title's index; opened then takes the LiveDetailsActivity that the
        // tap started.
        row(now, titles(now).indexOf(title)).performClick();
        LiveDetailsActivity live = opened(LiveDetailsActivity.class);
        assertTrue(Screens.idleUntil(() -> title.equals(text(live.getWindow().getDecorView(), R.id.mLiveTitle)), 5000));
        return live;
    }

    private static void tab(LiveDetailsActivity live, String title) {
        // Child 0 of the tab layout is the strip of tab views. Every tab whose text equals the
        // title is clicked; with no match nothing is clicked and the later fragment lookups fail.
        ViewGroup strip = (ViewGroup) ((ViewGroup) live.findViewById(R.id.mTabLayout)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (title.equals(((TextView) strip.getChildAt(i)).getText().toString())) {
                strip.getChildAt(i).performClick();
            }
        }
        Screens.idleUntil(() -> false, 200);
    }

    private static List<String> speaks(RecyclerView list) {
        return adapter(list).getData().stream().map(o -> ((GetLiveDiscussResult) o).getSpeakcontent()).collect(Collectors.toList());
    }

    @Test
    public void job35_watchALiveAndTakePart() {
        startApp(true);
        LiveDetailsActivity live = openLiveNow("直播｜城市马拉松开跑");
        // The host's posts under the live's notes, newest first.
        RecyclerView host = list(fragment(live, LiveDetailsFragment.class).getView());
        // The host's four posts arrive from the server; the wait allows up to 5 s.
        assertTrue(Screens.idleUntil(() -> adapter(host).getData().size() == 4, 5000));
        assertEquals(List.of("城市马拉松今晨七点半鸣枪，两万名跑者沿滨海大道出发。", "补水站设在每五公里处。", "领跑集团已经通过十公里。",
                "各位观众早上好，马拉松即将鸣枪。"), adapter(host).getData().stream()
                .map(o -> ((GetLiveHostSpeakResult) o).getSpeakcontent()).collect(Collectors.toList()));
        // The guests, then the discussion.
        tab(live, "嘉宾");
        RecyclerView guests = list(fragment(live, GuestListFragment.class).getView());
        assertEquals("运动医学 王芳", text(row(guests, 1), R.id.mName));
        tab(live, "互动");
        RecyclerView talk = list(fragment(live, LiveDiscussFragment.class).getView());
        assertTrue(Screens.idleUntil(() -> adapter(talk).getData().size() == 2, 5000));
        assertEquals(List.of("滨海大道的风景真美", "加油！跑者们辛苦了"), speaks(talk));

        // An empty post is refused by the screen itself; a post is stored and the discussion shows it first.
        live.findViewById(R.id.mCommentsLayout).performClick();
        // An empty text is refused with a toast, and the store count of 0 shows nothing reached
        // the server.
        send(live.getSupportFragmentManager(), "");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, store().count("livespeak", r -> VIEWER.equals(r.getString("userid"))));
        send(live.getSupportFragmentManager(), "跑者们加油！");
        // The new post is listed first, and its row carries liveid 601, the live that was opened.
        assertTrue(Screens.idleUntil(() -> speaks(talk).size() == 3, 5000));
        assertEquals(List.of("跑者们加油！", "滨海大道的风景真美", "加油！跑者们辛苦了"), speaks(talk));
        assertEquals(1, store().count("livespeak", r -> VIEWER.equals(r.getString("userid")) && "601".equals(r.getString("liveid"))));

        // A reply to a post goes under it; a like raises the post's count.
        row(talk, 1).findViewById(R.id.tv_comment_reply).performClick();
        // Row 1 is the post the reply button was tapped on; the stored reply's headid 7002 shows
        // it is that post.
        send(live.getSupportFragmentManager(), "我也觉得");
        assertTrue(Screens.idleUntil(() -> store().count("livespeak", r -> VIEWER.equals(r.getString("userid"))
                && "7002".equals(r.getString("headid"))) == 1, 5000));
        assertTrue(Screens.idleUntil(() -> ((GetLiveDiscussResult) adapter(talk).getData().get(1)).getSonlist() != null
                && ((GetLiveDiscussResult) adapter(talk).getData().get(1)).getSonlist().size() == 1, 5000));
        assertEquals("我也觉得", ((GetLiveDiscussResult) adapter(talk).getData().get(1)).getSonlist().get(0).getSpeakcontent());
        // Likes are read from the store before the tap, so the check is relative: a count of 5
        // must become 6. Row 2 is the post whose speakid is 7001.
        int likes = store().byField("livespeak", "speakid", "7001").getIntValue("support");
        row(talk, 2).findViewById(R.id.mSupportNum).performClick();
        assertTrue(Screens.idleUntil(() -> store().byField("livespeak", "speakid", "7001").getIntValue("support") == likes + 1, 5000));
        assertTrue(Screens.idleUntil(() -> String.valueOf(likes + 1).equals(text(row(talk, 2), R.id.mSupportNum)), 5000));

        // The viewer deletes their own post from its 更多 menu.
        row(talk, 0).findViewById(R.id.mMore).performClick();
        // The 更多 tap shows a popup; its third button reads 删除, and tapping its row deletes the
        // viewer's post at row 0.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("删除", text(menu.getContentView(), R.id.tv_popup_btn_3));
        menu.getContentView().findViewById(R.id.rv_popup_btn_3).performClick();
        assertTrue(Screens.idleUntil(() -> speaks(talk).size() == 2, 5000));
        assertEquals(List.of("滨海大道的风景真美", "加油！跑者们辛苦了"), speaks(talk));
        // Only top-level posts (headid 0) are counted, so the viewer's reply under 7002 does not
        // stop this reaching 0.
        assertEquals(0, store().count("livespeak", r -> VIEWER.equals(r.getString("userid")) && r.getIntValue("headid") == 0));

        // Hearts raise the live's count.
        int hearts = store().byField("live", "liveid", "601").getIntValue("hot");
        live.findViewById(R.id.iv_news_live_details_praise).performClick();
        assertTrue(Screens.idleUntil(() -> String.valueOf(hearts + 1).equals(text(live.getWindow().getDecorView(), R.id.tv_news_live_details_praise)), 5000));
        assertEquals(hearts + 1, store().byField("live", "liveid", "601").getIntValue("hot"));

        // Another viewer's post reaches the screen as a notice on the live socket.
        assertTrue(Screens.idleUntil(() -> (boolean) field(live, "isConnected"), 5000));
        ReqAddLiveDiscuss other = new ReqAddLiveDiscuss();
        other.setUserid("10002");
        other.setLiveid("601");
        other.setContent("终点见！");
        // The post is made straight through ApiClient with a callback that does nothing, so the
        // screen can learn of it only as a socket notice.
        ApiClient.getApiClientInstance().addLiveDiscuss(other, new SimpleArrayCallBack<>(null, null));
        assertTrue(Screens.idleUntil(() -> speaks(talk).size() == 3, 5000));
        assertEquals("终点见！", speaks(talk).get(0));
        // The name shown comes from the stored user 10002, not from the request, which carries
        // only the userid.
        assertEquals("李华", text(row(talk, 0), R.id.mNameTV));
    }

    @Test
    public void job34_browseLivesNowAndReplaysAndOpenOne() {
        // Not logged in: browsing and opening a live need no user.
        startApp(false);
        LiveListFragment column = liveColumn();
        RecyclerView replays = list(column.getView());
        assertEquals(List.of("回放｜市民议事厅", "回放｜非遗剪纸课堂"), titles(replays));
        View header = row(replays, -1);
        RecyclerView now = header.findViewById(R.id.nsv_live_header_living);
        assertTrue(Screens.idleUntil(() -> adapter(now).getData().size() == 2, 5000));
        assertEquals(List.of("直播｜夜市美食探店", "直播｜城市马拉松开跑"), titles(now));
        // The header's hint shows the number of lives now, 2, and its title shows the first
        // upcoming live.
        assertEquals("2", text(header, R.id.tv_live_list_hint));
        assertEquals("预告｜海洋节开幕式", text(header, R.id.tv_live_list_title));

        row(replays, 0).performClick();
        LiveDetailsActivity live = opened(LiveDetailsActivity.class);
        assertTrue(Screens.idleUntil(() -> "回放｜市民议事厅".equals(text(live.getWindow().getDecorView(), R.id.mLiveTitle)), 5000));

        // The replay list of a category (route livelist, opened from the server's links).
        Router.with(main).host("news").path("livelist").putString("cid", "2").putString("cname", "往期回放").forward();
        LiveListActivity category = opened(LiveListActivity.class);
        // Its list replaces the loading view once the replays have come.
        assertTrue(Screens.idleUntil(() -> list(category.getWindow().getDecorView()) != null
                && adapter(list(category.getWindow().getDecorView())).getData().size() == 2, 5000));
        RecyclerView categoryList = list(category.getWindow().getDecorView());
        assertEquals(List.of("回放｜市民议事厅", "回放｜非遗剪纸课堂"), titles(categoryList));
        row(categoryList, 1).performClick();
        // The second replay's row starts the detail screen with liveid 604 as a string extra.
        assertEquals("604", nextStarted().getStringExtra("liveid"));

        // The column's own factory makes this same page.
        Object made = LiveListFragment.newInstance(2);
        assertEquals(LiveListFragment.class, made.getClass());
    }

    @Test
    public void job36_reserveAnUpcomingLive() {
        startApp(false);
        // The header's preview card opens the list of upcoming lives.
        row(list(liveColumn().getView()), -1).findViewById(R.id.cv_live_list_preview).performClick();
        LivePreviewListActivity previews = opened(LivePreviewListActivity.class);
        assertTrue(Screens.idleUntil(() -> previews.findViewById(R.id.rv_live_preview_list) != null
                && adapter(previews.findViewById(R.id.rv_live_preview_list)).getData().size() == 2, 5000));
        RecyclerView list = previews.findViewById(R.id.rv_live_preview_list);
        assertEquals(List.of("预告｜海洋节开幕式", "预告｜跨年音乐会"), adapter(list).getData().stream()
                .map(o -> ((GetLivePreviewBean) o).getTitle()).collect(Collectors.toList()));
        assertEquals("我要预约", text(row(list, 1), R.id.btn_live_preview_list_preview));

        // Not logged in, the button opens the login screen and nothing is reserved.
        row(list, 1).findViewById(R.id.btn_live_preview_list_preview).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, store().count("livereserve", r -> "606".equals(r.getString("liveid"))));

        // Logged in: reserved at once; to cancel, the dialog asks first.
        logIn();
        row(list, 1).findViewById(R.id.btn_live_preview_list_preview).performClick();
        assertTrue(Screens.idleUntil(() -> "已预约".equals(text(row(list, 1), R.id.btn_live_preview_list_preview)), 5000));
        assertEquals(1, store().count("livereserve", r -> "606".equals(r.getString("liveid")) && VIEWER.equals(r.getString("userid"))));
        // Only row 1 was reserved; row 0 still offers a reservation.
        assertEquals("我要预约", text(row(list, 0), R.id.btn_live_preview_list_preview));
        row(list, 1).findViewById(R.id.btn_live_preview_list_preview).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The reservation is gone after btn_cancel is tapped in the confirmation dialog, as the
        // checks below show.
        confirm.findViewById(R.id.btn_cancel).performClick();
        assertTrue(Screens.idleUntil(() -> "我要预约".equals(text(row(list, 1), R.id.btn_live_preview_list_preview)), 5000));
        assertEquals(0, store().count("livereserve", r -> "606".equals(r.getString("liveid"))));

        // Reserved on the live's own screen, the list shows it on the way back.
        row(list, 0).performClick();
        // The activity is built from the very intent the row started, so the same intent can be
        // passed back with its result below.
        Intent request = nextStarted();
        LiveDetailsActivity live = Robolectric.buildActivity(LiveDetailsActivity.class, request).setup().get();
        assertTrue(Screens.idleUntil(() -> "预告｜海洋节开幕式".equals(text(live.getWindow().getDecorView(), R.id.mLiveTitle)), 5000));
        assertEquals("我要预约", text(live.getWindow().getDecorView(), R.id.tv_live_preview_btn));
        live.findViewById(R.id.rv_live_preview_make).performClick();
        assertTrue(Screens.idleUntil(() -> "我已预约".equals(text(live.getWindow().getDecorView(), R.id.tv_live_preview_btn)), 5000));
        assertEquals(1, store().count("livereserve", r -> "605".equals(r.getString("liveid")) && VIEWER.equals(r.getString("userid"))));
        live.onBackPressed();
        // receiveResult hands the detail screen's result code and intent to the list, as returning
        // from it would; the list then marks row 0 reserved.
        shadowOf(previews).receiveResult(request, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
        assertEquals("已预约", text(row(list, 0), R.id.btn_live_preview_list_preview));
    }

    /** The live state picks the screen: 0 the cover with the reservation, 1 the live player and socket, 2 the replay. */
    @Test
    public void theLiveStatePicksThePlayerAndTheSocket() {
        // 605 is upcoming (state 0), 602 is live (state 1) and 604 is a replay (state 2), per the
        // comment above.
        startApp(true);
        LiveDetailsActivity upcoming = route("605");
        assertTrue(upcoming.findViewById(R.id.mBanner).isShown());
        assertEquals(View.GONE, upcoming.findViewById(R.id.detail_player).getVisibility());
        assertEquals("我要预约", text(upcoming.getWindow().getDecorView(), R.id.tv_live_preview_btn));
        // No socket is made for an upcoming live.
        assertNull(field(upcoming, "mSocket"));

        LiveDetailsActivity now = route("602");
        assertEquals(View.GONE, now.findViewById(R.id.cv_live_preview).getVisibility());
        // A live plays its m3u8 stream from the test server; the replay below plays an mp4
        // instead.
        assertEquals(base() + "live/602.m3u8", urlOf(now.findViewById(R.id.detail_player)));
        assertTrue(Screens.idleUntil(() -> (boolean) field(now, "isConnected"), 5000));

        LiveDetailsActivity replay = route("604");
        assertEquals(base() + "video/live604.mp4", urlOf(replay.findViewById(R.id.detail_player)));
        assertEquals("2500人观看", text(replay.getWindow().getDecorView(), R.id.tv_live_details_title_info_total));
        assertNull(field(replay, "mSocket"));

        // A live that starts once the socket runs connects to it too.
        JSONObject added = new JSONObject(true);
        added.put("liveid", "609");
        added.put("cid", "1");
        added.put("livestate", 1);
        added.put("livetype", 1);
        added.put("title", "直播｜新开的一场");
        added.put("videourl", "{base}live/609.m3u8");
        added.put("notes", "刚刚开播。");
        added.put("begintime", "2024-06-01 20:00:00");
        added.put("releasetime", "2024-06-01 20:00:00");
        store().add("live", added);
        try {
            LiveDetailsActivity later = openLiveNow("直播｜新开的一场");
            assertTrue(Screens.idleUntil(() -> (boolean) field(later, "isConnected"), 5000));
        } finally {
            // Removed in finally so a failed wait does not leave the extra live for later tests.
            store().remove("live", r -> "609".equals(r.getString("liveid")));
        }
    }

    /** A notice of another viewer's answer on the live socket goes under the post it answers. */
    @Test
    public void anAnswerNoticeGoesUnderItsPost() {
        startApp(true);
        LiveDetailsActivity live = route("601");
        tab(live, "互动");
        RecyclerView talk = list(fragment(live, LiveDiscussFragment.class).getView());
        assertTrue(Screens.idleUntil(() -> speaks(talk).size() == 2, 5000));
        assertTrue(Screens.idleUntil(() -> (boolean) field(live, "isConnected"), 5000));
        ReqAddLiveDiscuss answer = new ReqAddLiveDiscuss();
        answer.setUserid("10001");
        answer.setLiveid("601");
        answer.setHeadid(7002);
        answer.setContent("终点见！");
        ApiClient.getApiClientInstance().addLiveDiscuss(answer, new SimpleArrayCallBack<>(null, null));
        // The post is taken before the notice arrives, and this same object must gain the answer.
        // The list staying at 2 shows the answer was not added as a new post.
        GetLiveDiscussResult post = (GetLiveDiscussResult) adapter(talk).getData().get(0);
        assertTrue(Screens.idleUntil(() -> post.getSonlist() != null && !post.getSonlist().isEmpty(), 5000));
        assertEquals("终点见！", post.getSonlist().get(0).getSpeakcontent());
        assertEquals(2, speaks(talk).size());
    }

    /** A reply to an answer goes under that answer's post, also after the dialog was closed on another post unsent. */
    @Test
    public void aReplyToAnAnswerGoesUnderItsOwnPost() {
        // Two posts, 7600 and 7602, each with one answer, at rising times on live 602.
        store().add("livespeak", speak("7600", 0, "10001", "2024-06-01 19:10:00"));
        store().add("livespeak", speak("7601", 7600, "10002", "2024-06-01 19:11:00"));
        store().add("livespeak", speak("7602", 0, "10001", "2024-06-01 19:12:00"));
        store().add("livespeak", speak("7603", 7602, "10002", "2024-06-01 19:13:00"));
        try {
            startApp(true);
            LiveDetailsActivity live = route("602");
            tab(live, "互动");
            RecyclerView talk = list(fragment(live, LiveDiscussFragment.class).getView());
            assertTrue(Screens.idleUntil(() -> speaks(talk).size() == 2, 5000));
            // The reply dialog opened on the first post's answer is closed unsent.
            answer(talk, "7600").findViewById(R.id.tv_comment_reply).performClick();
            Screens.idleUntil(() -> false, 100);
            fragment(live, WriteCommentDialog.class).getView().performClick();
            Screens.idleUntil(() -> false, 300);
            answer(talk, "7602").findViewById(R.id.tv_comment_reply).performClick();
            send(live.getSupportFragmentManager(), "收摊前还有吗");
            assertTrue(Screens.idleUntil(() -> store().count("livespeak", r -> VIEWER.equals(r.getString("userid"))) == 1, 5000));
            assertEquals(7602, store().find("livespeak", r -> VIEWER.equals(r.getString("userid"))).get(0).getIntValue("headid"));
            // Screens.indexOf finds the post's position by speakid, as rows may be in any order.
            GetLiveDiscussResult post = (GetLiveDiscussResult) adapter(talk).getData()
                    .get(Screens.indexOf(talk, o -> "7602".equals(((GetLiveDiscussResult) o).getSpeakid())));
            assertEquals("收摊前还有吗", post.getSonlist().get(0).getSpeakcontent());
        } finally {
            // Every row these tests add has a speakid starting with 76, so one prefix match
            // removes them all.
            store().remove("livespeak", r -> r.getString("speakid").startsWith("76"));
        }
    }

    /** The first answer shown under the post speakid. */
    private static View answer(RecyclerView talk, String speakid) {
        // Row 0 of the post's nested answer list, nsr_double_deck, is the first answer shown.
        View post = row(talk, Screens.indexOf(talk, o -> speakid.equals(((GetLiveDiscussResult) o).getSpeakid())));
        return row(post.findViewById(R.id.nsr_double_deck), 0);
    }

    /** A post with more than two answers shows two and 展开全部; its sheet lists ten and pages the rest from the server. */
    @Test
    public void manyAnswersOpenInTheSheetAndPage() {
        // One post and eleven answers, 7601 to 7611, timed 19:11 to 19:21.
        store().add("livespeak", speak("7600", 0, "10001", "2024-06-01 19:10:00"));
        for (int i = 1; i <= 11; i++) {
            store().add("livespeak", speak(String.valueOf(7600 + i), 7600, "10002", String.format("2024-06-01 19:%02d:00", 10 + i)));
        }
        try {
            startApp(true);
            LiveDetailsActivity live = route("602");
            tab(live, "互动");
            RecyclerView talk = list(fragment(live, LiveDiscussFragment.class).getView());
            assertTrue(Screens.idleUntil(() -> speaks(talk).size() == 1, 5000));
            View post = row(talk, 0);
            // The post shows the total of 11 answers, but only two inline.
            assertEquals("展开全部11条", text(post, R.id.tv_total_double_deck));
            assertEquals(2, adapter(post.findViewById(R.id.nsr_double_deck)).getData().size());

            post.findViewById(R.id.lv_total_double_deck).performClick();
            Screens.idleUntil(() -> false, 300);
            LiveBottomSheetDialogFragment sheet = fragment(live, LiveBottomSheetDialogFragment.class);
            RecyclerView answers = sheet.getView().findViewById(R.id.rv_bottom_sheet_comment_list);
            // Before paging there are 12 entries, with the newest answer, 7611, third. Laying out
            // the last position loads the next page, adding one entry, the oldest answer 7601, at
            // the end.
            assertEquals(12, adapter(answers).getData().size());
            assertEquals("答7611", speaks(answers).get(2));
            // Binding the last position is what sets off the load of the next page.
            layOut(answers, adapter(answers).getItemCount() - 1);
            assertTrue(Screens.idleUntil(() -> adapter(answers).getData().size() == 13, 5000));
            assertEquals("答7601", speaks(answers).get(12));
        } finally {
            store().remove("livespeak", r -> r.getString("speakid").startsWith("76"));
        }
    }

    /** The answers sheet, open when the live screen is rebuilt (a turn of the phone), comes back with the post and its answers. */
    @Test
    public void theAnswersSheetComesBackWhenTheScreenIsRebuilt() {
        // One post and three answers, 7601 to 7603.
        store().add("livespeak", speak("7600", 0, "10001", "2024-06-01 19:10:00"));
        for (int i = 1; i <= 3; i++) {
            store().add("livespeak", speak(String.valueOf(7600 + i), 7600, "10002", String.format("2024-06-01 19:%02d:00", 10 + i)));
        }
        try {
            startApp(true);
            Router.with(main).host("news").path("LiveDetailsVC").putString("liveid", "602").forward();
            Screens.idleUntil(() -> false, 100);
            // The screen is built from the routed intent to get a controller, which recreate needs
            // below.
            ActivityController<LiveDetailsActivity> screen = Robolectric.buildActivity(LiveDetailsActivity.class, Screens.nextStarted()).setup();
            String title = store().byField("live", "liveid", "602").getString("title");
            assertTrue(Screens.idleUntil(() -> title.equals(text(screen.get().getWindow().getDecorView(), R.id.mLiveTitle)), 5000));
            tab(screen.get(), "互动");
            RecyclerView talk = list(fragment(screen.get(), LiveDiscussFragment.class).getView());
            assertTrue(Screens.idleUntil(() -> speaks(talk).size() == 1, 5000));
            row(talk, 0).findViewById(R.id.lv_total_double_deck).performClick();
            Screens.idleUntil(() -> false, 300);

            // recreate destroys the screen and builds a new one, so the sheet must be looked up
            // again on screen.get().
            screen.recreate();
            LiveBottomSheetDialogFragment sheet = fragment(screen.get(), LiveBottomSheetDialogFragment.class);
            assertNotNull(sheet);
            RecyclerView answers = sheet.getView().findViewById(R.id.rv_bottom_sheet_comment_list);
            // Five entries with answer 7603 third: the same layout as the paged sheet, newest
            // answer first.
            assertTrue(Screens.idleUntil(() -> speaks(answers).size() == 5 && "答7603".equals(speaks(answers).get(2)), 3000));
        } finally {
            store().remove("livespeak", r -> r.getString("speakid").startsWith("76"));
        }
    }

    /**
     * A speak row on live 602. Top-level posts share one text and answers read "答" plus their
     * speakid, so answers can be found by text.
     */
    private static JSONObject speak(String speakid, int headid, String userid, String time) {
        JSONObject r = new JSONObject(true);
        r.put("speakid", speakid);
        r.put("liveid", "602");
        r.put("headid", headid);
        r.put("userid", userid);
        r.put("speakcontent", headid == 0 ? "夜市几点收摊？" : "答" + speakid);
        r.put("speaktime", time);
        r.put("support", 0);
        return r;
    }

    /**
     * Opens the detail screen through the route LiveDetailsVC and waits until its title matches
     * the stored row for that liveid.
     */
    private LiveDetailsActivity route(String liveid) {
        Router.with(main).host("news").path("LiveDetailsVC").putString("liveid", liveid).forward();
        LiveDetailsActivity live = opened(LiveDetailsActivity.class);
        String title = store().byField("live", "liveid", liveid).getString("title");
        assertTrue(Screens.idleUntil(() -> title.equals(text(live.getWindow().getDecorView(), R.id.mLiveTitle)), 5000));
        return live;
    }

    private static String base() {
        return TestApplication.server().url();
    }

    /**
     * The field is read from GSYBaseVideoPlayer itself, unlike field(), so it works for any
     * subclass the screen uses.
     */
    private static String urlOf(View player) {
        try {
            java.lang.reflect.Field f = GSYBaseVideoPlayer.class.getDeclaredField("mUrl");
            f.setAccessible(true);
            return (String) f.get(player);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
