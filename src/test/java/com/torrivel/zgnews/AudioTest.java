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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.SpeechSynthesizer;
import com.torrivel.zgnews.ui.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import a0.AudioPlayer;
import app.util.PreferenceUtil;
import app.util.SpeechHelper;
import cmj.app_news.ui.audio.AudioDetialsActivity;
import cmj.app_news.ui.audio.AudioListActivity;
import cmj.app_news.ui.news.HomeNewsListFragment;
import cmj.app_news.ui.news.NewsDeatailsActivity;
import cmj.app_news.ui.news.WbbNewsFragment;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetAudioListResult;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.dialog.ShareDialog;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.weight.audio.NewsAudioPlayer;
import cmj.baselibrary.weight.audio.WbbMediaFloatManager;
import cmj.baselibrary.weight.audio.WbbMediaFloatView;
import cmj.baselibrary.weight.floatview.FloatPlayerController;
import cmj.baselibrary.weight.floatview.MusicFloatService;

/**
 * Jobs 37, 38, 39 and 40: an audio programme's episode from the 视听 feed (play, pause, its programme's
 * episodes, comment, like, collect, share), the programme's list, an article read aloud in the floating
 * player, and the wbb playlist from the feed card; and the rule that the floating player shows while the
 * app is in the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /** The listener these tests log in as; what is stored for them is removed after each test. */
    private static final String LISTENER = "73301";

    private ActivityController<MainActivity> home;
    private MainActivity main;

    /** Robolectric's MediaPlayer plays the sources it is told of: here every source is a 3-second sound. */
    @Before
    public void soundsPlay() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void cleanUp() {
        store().remove("user", r -> LISTENER.equals(r.getString("userid")));
        store().remove("comment", r -> LISTENER.equals(r.getString("userid")));
        store().remove("support", r -> LISTENER.equals(r.getString("liker")));
        store().remove("collect", r -> LISTENER.equals(r.getString("userid")));
        store().remove("share", r -> LISTENER.equals(r.getString("userid")));
        store().remove("audioshare", r -> LISTENER.equals(r.getString("userid")));
        store().remove("playaudio", r -> LISTENER.equals(r.getString("userid")));
        store().remove("goldlog", r -> LISTENER.equals(r.getString("userid")));
        // The players are the process's singletons: stopped, as a new process would start.
        NewsAudioPlayer.getInstance().stop();
        WbbMediaFloatManager.getInstance().release();
        FloatPlayerController.getInstance().destroy();
    }

    // ---- the way in ----

    /** The app at its main screen after an earlier start's consent, LISTENER logged in as LoginPresenter leaves a user. */
    private void startApp() {
        Screens.consentGiven();
        JSONObject user = new JSONObject(true);
        user.put("userid", LISTENER);
        user.put("guserid", "zg" + LISTENER);
        user.put("account", "13700003301");
        user.put("locke", "听众3301");
        user.put("state", 1);
        store().add("user", user);
        BaseApplication.getInstance().setMemberMessage(JSON.parseObject(user.toJSONString(), GetMemberMessageResult.class));
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
    }

    /** The row of the news newsid in the 新闻 tab's channel (null: the 推荐 feed), laid out. */
    private View newsRow(String channel, String newsid) {
        RecyclerView feed;
        if (channel == null) {
            assertTrue(Screens.idleUntil(() -> fragment(main, HomeNewsListFragment.class) != null
                    && list(fragment(main, HomeNewsListFragment.class).getView()) != null, 5000));
            feed = list(fragment(main, HomeNewsListFragment.class).getView());
        } else {
            // The channels come from the server: the tab is tapped once it is there.
            assertTrue(Screens.idleUntil(() -> channelTab(channel) != null, 8000));
            channelTab(channel).performClick();
            Screens.idleUntil(() -> false, 200);
            assertTrue(Screens.idleUntil(() -> channelPage(main) != null && list(channelPage(main).getView()) != null, 8000));
            feed = list(channelPage(main).getView());
        }
        Predicate<Object> test = o -> o instanceof GetNewsListResult && newsid.equals(((GetNewsListResult) o).newsid);
        return rowOf(feed, test);
    }

    private View channelTab(String channel) {
        ViewGroup tabs = main.findViewById(R.id.tabLayout);
        ViewGroup strip = tabs == null ? null : (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; strip != null && i < strip.getChildCount(); i++) {
            if (channel.equals(((TextView) strip.getChildAt(i)).getText().toString())) {
                return strip.getChildAt(i);
            }
        }
        return null;
    }

    /** The screen the last tap started, built and shown. */
    private static <T extends Activity> T opened(Class<T> type) {
        return openedController(type).get();
    }

    private static <T extends Activity> ActivityController<T> openedController(Class<T> type) {
        Screens.idleUntil(() -> false, 100);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen was opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static Object field(Object owner, Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int count(String kind, String connid) {
        return store().count(kind, r -> connid.equals(r.getString("connid")) && r.getIntValue("conntype") == 5
                && (LISTENER.equals(r.getString("userid")) || LISTENER.equals(r.getString("liker"))));
    }

    /** Types text into the comment dialog shown on the screen and taps send. */
    private static void send(FragmentActivity screen, String text) {
        Screens.idleUntil(() -> false, 100);
        WriteCommentDialog dialog = (WriteCommentDialog) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WriteCommentDialog).reduce((a, b) -> b).orElse(null);
        assertNotNull("the comment dialog is shown", dialog);
        ((EditText) dialog.getView().findViewById(R.id.mEditText)).setText(text);
        dialog.getView().findViewById(R.id.mSend).performClick();
        Screens.idleUntil(() -> false, 300);
    }

    /** A finger's tap (down, then up) on a view that reads touches, as the floating player's buttons do. */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The service the last tap started, created and started as the system does; the system lists it as running. */
    private static void runStartedService(Class<? extends android.app.Service> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("a service was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(RuntimeEnvironment.getApplication(), type);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(List.of(info));
    }

    // ---- job 37: an audio programme ----

    @Test
    public void job37ListenToAnEpisodeThenCommentLikeCollectAndShare() {
        startApp();
        newsRow("视听", "7107").performClick();
        AudioDetialsActivity audio = opened(AudioDetialsActivity.class);
        View screen = audio.getWindow().getDecorView();
        assertTrue(Screens.idleUntil(() -> "城市之声｜老街的早晨".equals(text(screen, R.id.mTitle)), 5000));
        assertEquals("03:00", text(screen, R.id.mTotalTime));
        assertEquals("清晨的老街，豆浆油条的香气里，城市慢慢醒来。", text(screen, R.id.mContent));
        // The programme's episodes, newest first.
        RecyclerView episodes = list(screen);
        assertTrue(Screens.idleUntil(() -> adapter(episodes).getData().size() == 3, 5000));
        assertEquals(List.of("301", "302", "303"), adapter(episodes).getData().stream()
                .map(o -> ((GetAudioListResult) o).getAid()).collect(Collectors.toList()));

        // Play, then pause.
        AudioPlayer player = (AudioPlayer) field(audio, AudioDetialsActivity.class, "player");
        audio.findViewById(R.id.stateView).performClick();
        assertTrue(Screens.idleUntil(player::isPlaying, 3000));
        audio.findViewById(R.id.stateView).performClick();
        assertFalse(player.isPlaying());
        assertFalse(((Checkable) audio.findViewById(R.id.stateView)).isChecked());

        // An empty comment is refused on the screen; a real one is stored.
        audio.findViewById(R.id.mCommentsLayout).performClick();
        send(audio, "   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        send(audio, "清晨的声音真好听。");
        assertTrue(Screens.idleUntil(() -> count("comment", "301") == 1, 5000));

        audio.findViewById(R.id.mSupportBtn).performClick();
        assertTrue(Screens.idleUntil(() -> "1".equals(text(screen, R.id.mSupportNum)), 5000));
        assertEquals(1, count("support", "301"));

        audio.findViewById(R.id.mCollectBtn).performClick();
        assertTrue(Screens.idleUntil(() -> ((Checkable) audio.findViewById(R.id.mCollectBtn)).isChecked(), 5000));
        assertEquals(1, count("collect", "301"));

        audio.findViewById(R.id.mShareBtn).performClick();
        Screens.idleUntil(() -> false, 100);
        ShareDialog sheet = (ShareDialog) audio.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShareDialog).findFirst().orElse(null);
        assertNotNull("the share sheet is shown", sheet);
        sheet.getView().findViewById(R.id.mWeChat).performClick();
        assertTrue(Screens.idleUntil(() -> count("share", "301") == 1
                && store().count("audioshare", r -> "301".equals(r.getString("aid")) && LISTENER.equals(r.getString("userid"))) == 1, 5000));

        // Another episode of the programme, from its row: it opens in place and plays.
        row(episodes, 1).findViewById(R.id.stateView).performClick();
        assertTrue(Screens.idleUntil(() -> "城市之声｜江边的渡轮".equals(text(screen, R.id.mTitle)) && player.isPlaying(), 5000));
        assertEquals("04:00", text(screen, R.id.mTotalTime));
        // Leaving the screen ends the playing.
        audio.onBackPressed();
        assertFalse(player.isPlaying());
    }

    // ---- job 38: a programme's episodes ----

    @Test
    public void job38BrowseAProgrammeAndPlayItsEpisodes() {
        startApp();
        newsRow("视听", "7108").performClick();
        AudioListActivity programme = opened(AudioListActivity.class);
        // While it loads, the screen shows a loading view in place of the list.
        View screen = programme.getWindow().getDecorView();
        assertTrue(Screens.idleUntil(() -> list(screen) != null && adapter(list(screen)).getData().size() == 3, 5000));
        RecyclerView episodes = list(screen);
        assertEquals(List.of("城市之声｜老街的早晨", "城市之声｜江边的渡轮", "城市之声｜夜市的吆喝"), adapter(episodes).getData().stream()
                .map(o -> ((GetAudioListResult) o).getTitle()).collect(Collectors.toList()));
        assertEquals("03:20", text(row(episodes, 2), R.id.time));

        AudioPlayer player = (AudioPlayer) field(programme, AudioListActivity.class, "player");
        row(episodes, 1).findViewById(R.id.stateView).performClick();
        assertTrue(Screens.idleUntil(player::isPlaying, 3000));
        assertTrue(((Checkable) row(episodes, 1).findViewById(R.id.stateView)).isChecked());
        // Another row: that one plays, the first is unmarked; the same row again stops it.
        row(episodes, 2).findViewById(R.id.stateView).performClick();
        assertTrue(Screens.idleUntil(() -> player.isPlaying() && ((Checkable) row(episodes, 2).findViewById(R.id.stateView)).isChecked(), 3000));
        assertFalse(((Checkable) row(episodes, 1).findViewById(R.id.stateView)).isChecked());
        row(episodes, 2).findViewById(R.id.stateView).performClick();
        assertFalse(player.isPlaying());
        // Played to its end, a row goes back to its play mark.
        row(episodes, 0).findViewById(R.id.stateView).performClick();
        assertTrue(Screens.idleUntil(player::isPlaying, 3000));
        Screens.pass(Duration.ofSeconds(4));
        assertFalse(player.isPlaying());
        assertFalse(((Checkable) row(episodes, 0).findViewById(R.id.stateView)).isChecked());
    }

    // ---- job 39: an article read aloud ----

    /** Taps the 推荐 feed's item newsid and waits for its article page, its body's web page loaded. */
    private ActivityController<NewsDeatailsActivity> openArticle(String newsid) {
        newsRow(null, newsid).performClick();
        ActivityController<NewsDeatailsActivity> controller = openedController(NewsDeatailsActivity.class);
        NewsDeatailsActivity article = controller.get();
        WebView web = (WebView) field(article, NewsDeatailsActivity.class, "mWebView");
        assertTrue(Screens.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 5000));
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(Screens.idleUntil(() -> article.findViewById(R.id.mNewsTitleTV).getVisibility() == View.VISIBLE, 5000));
        return controller;
    }

    /** The synthesizer the floating player speaks with. */
    private static SpeechSynthesizer synthesizer() {
        return (SpeechSynthesizer) field(FloatPlayerController.getInstance().player, SpeechHelper.class, "synthesizer");
    }

    @Test
    public void job39ReadAnArticleAloudInTheFloatingPlayer() {
        startApp();
        // The voice chosen in Settings (普通话男), as its page stores it.
        PreferenceUtil.getInstance().putString("voicekey", "x3_guanshan");
        NewsDeatailsActivity article = openArticle("1001").get();

        // Without the overlay permission the page asks for it first and starts nothing.
        article.findViewById(R.id.mReadIV).performClick();
        assertTrue(Screens.idleUntil(() -> article.getSupportFragmentManager()
                .findFragmentByTag(article.getLocalClassName()) instanceof CommonDialog, 2000));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        article.findViewById(R.id.mReadIV).performClick();
        runStartedService(MusicFloatService.class);
        FloatPlayerController floating = FloatPlayerController.getInstance();
        assertEquals("地铁3号线北延段今日开通运营", floating.tvName.getText().toString());
        assertTrue(Screens.idleUntil(() -> store().count("playaudio", r -> "1001".equals(r.getString("newsid"))
                && r.getIntValue("dotype") == 1 && LISTENER.equals(r.getString("userid"))) == 1, 5000));
        assertEquals("x3_guanshan", synthesizer().getParameter("voice_name"));
        Screens.pass(Duration.ofSeconds(2));
        assertTrue(floating.isPlayingState());
        assertEquals(R.drawable.base_music_pause, shadowOf(floating.ivPlay.getDrawable()).getCreatedFromResId());

        // Pause and play from the floating player.
        touch(floating.ivPlay);
        assertFalse(floating.isPlayingState());
        assertEquals(R.drawable.base_music_play, shadowOf(floating.ivPlay.getDrawable()).getCreatedFromResId());
        touch(floating.ivPlay);
        assertTrue(floating.isPlayingState());

        // Read to the end: the player says so and stops.
        Screens.pass(Duration.ofMinutes(10));
        assertEquals("播放完成", ShadowToast.getTextOfLatestToast());
        assertFalse(floating.playing);

        // Close: the service is stopped.
        touch(floating.ivClose);
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(MusicFloatService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void job39AnArticleWithNoTextReadAloudSpeaksNothing() {
        startApp();
        ShadowSettings.setCanDrawOverlays(true);
        // 要闻's article 2013 has no body text.
        newsRow("要闻", "2013").performClick();
        NewsDeatailsActivity article = opened(NewsDeatailsActivity.class);
        WebView web = (WebView) field(article, NewsDeatailsActivity.class, "mWebView");
        assertTrue(Screens.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 5000));
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(Screens.idleUntil(() -> article.findViewById(R.id.mNewsTitleTV).getVisibility() == View.VISIBLE, 5000));

        article.findViewById(R.id.mReadIV).performClick();
        runStartedService(MusicFloatService.class);
        FloatPlayerController floating = FloatPlayerController.getInstance();
        assertEquals("夏季用电高峰，电网提前检修", floating.tvName.getText().toString());
        Screens.pass(Duration.ofSeconds(2));
        assertFalse(floating.player.isSpeaking());
    }

    @Test
    public void theFloatingPlayerShowsOnlyWhileTheAppIsInTheForeground() {
        startApp();
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<NewsDeatailsActivity> article = openArticle("1002");
        article.get().findViewById(R.id.mReadIV).performClick();
        runStartedService(MusicFloatService.class);
        View floatView = FloatPlayerController.getInstance().musicFloatView;
        assertEquals(View.VISIBLE, floatView.getVisibility());

        // The article closes: the main screen is still started, so the player stays.
        article.pause().stop();
        assertEquals(View.VISIBLE, floatView.getVisibility());
        // The app goes to the background (its last screen stops), then comes back.
        home.pause().stop();
        assertEquals(View.GONE, floatView.getVisibility());
        home.start();
        assertEquals(View.VISIBLE, floatView.getVisibility());
    }

    // ---- job 40: the wbb playlist ----

    @Test
    public void job40TheWbbPlaylistFromTheFeedCard() {
        startApp();
        View card = newsRow("视听", "7109");
        // The card's wbb tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) card.findViewById(R.id.mTabLayout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        assertTrue(Screens.idleUntil(() -> fragment(main, WbbNewsFragment.class) != null, 3000));
        RecyclerView cards = list(fragment(main, WbbNewsFragment.class).getView());
        layOut(cards, 0);
        Screens.idleUntil(() -> false, 200);
        RecyclerView.ViewHolder centre = cards.findViewHolderForAdapterPosition(
                ((androidx.recyclerview.widget.LinearLayoutManager) cards.getLayoutManager()).findFirstVisibleItemPosition());
        assertNotNull(centre);
        String first = text(centre.itemView, R.id.title);

        // Without the overlay permission a tap asks for it and shows no player.
        centre.itemView.performClick();
        Screens.idleUntil(() -> false, 200);
        assertFalse(WbbMediaFloatManager.getInstance().isFloatShowing());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("WbbMediaFloatPermission") instanceof CommonDialog);

        ShadowSettings.setCanDrawOverlays(true);
        centre.itemView.performClick();
        assertTrue(WbbMediaFloatManager.getInstance().isFloatShowing());
        WbbMediaFloatView floatView = (WbbMediaFloatView) field(WbbMediaFloatManager.getInstance(), WbbMediaFloatManager.class, "floatView");
        NewsAudioPlayer player = NewsAudioPlayer.getInstance();
        assertTrue(Screens.idleUntil(() -> player.isPlaying() && first.equals(floatView.titleView.getText().toString()), 3000));

        // The float's list: the wbb playlist from the server; choosing an item plays it.
        floatView.findViewById(R.id.iv_wbb_media_float_list).performClick();
        assertTrue(Screens.idleUntil(WbbMediaFloatManager.getInstance()::isPlaylistShowing, 5000));
        Object popup = field(WbbMediaFloatManager.getInstance(), WbbMediaFloatManager.class, "playlistPopup");
        View panel = (View) field(popup, popup.getClass(), "rootView");
        RecyclerView rows = panel.findViewById(R.id.rv_wbb_media_playlist);
        layOut(rows, 0);
        assertEquals(3, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertFalse(WbbMediaFloatManager.getInstance().isPlaylistShowing());
        assertTrue(Screens.idleUntil(() -> player.isPlaying() && "晚新闻｜明日气温继续回升".equals(floatView.titleView.getText().toString()), 3000));

        // Played to its end, the next item follows, and the float with it.
        Screens.pass(Duration.ofSeconds(4));
        assertTrue(Screens.idleUntil(() -> "晚新闻｜城市文化周开幕".equals(floatView.titleView.getText().toString()) && player.isPlaying(), 3000));

        // Pause from the float, then close it.
        floatView.findViewById(R.id.iv_wbb_media_float_play).performClick();
        assertFalse(player.isPlaying());
        floatView.findViewById(R.id.iv_wbb_media_float_close).performClick();
        assertFalse(WbbMediaFloatManager.getInstance().isFloatShowing());
    }
}
