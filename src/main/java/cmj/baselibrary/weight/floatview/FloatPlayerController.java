/*
 * Runs a floating overlay player that reads a news or paper article aloud through a SpeechHelper.
 * The overlay shows a rotating cover picture and play, next and close buttons, and it can be
 * dragged to move or tapped to change width. init reads screen metrics, inflates the view, adds it
 * to the WindowManager, installs one shared touch listener and builds the rotation animator, whose
 * setup also loads the stored content and asks to start playing. Content lives in three preference
 * keys (image, title, body), which loadNews and loadGovernNews refill before calling
 * refreshContent. Starting play depends on audio focus, and focus callbacks are posted to a
 * main-looper handler and handled in handleFocusChange.
 */
package cmj.baselibrary.weight.floatview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ActivityNavigator;
import app.util.DeviceUtils;
import util.ImageLoader;
import app.util.RomUtils;
import app.util.StatusBarCompat;
import app.util.PreferenceUtil;
import app.util.SpeechHelper;
import app.util.ToastUtils;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqGetGovernNewsDetails;
import cmj.baselibrary.data.request.ReqGetNewsDetails;
import cmj.baselibrary.data.result.GetGovernNewsDetails;
import cmj.baselibrary.data.result.GetGovernNewsList;
import cmj.baselibrary.data.result.GetNewsDetailsResult;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;
import cmj.baselibrary.weight.MarqueeTextView;
import cmj.baselibrary.weight.web.GetHtmlData;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.xiaojinzi.component.impl.Router;

import java.util.ArrayList;

/**
 * Registered as the focus listener both through the AudioFocusRequest builder and through the
 * legacy requestAudioFocus call; either way onAudioFocusChange re-posts the change to the
 * main-looper handler.
 */
public class FloatPlayerController implements AudioManager.OnAudioFocusChangeListener {

    /**
     * The controller's own play flag, written only by updatePlayState; isPlayingState also
     * requires the speech player to report speaking.
     */
    public boolean playing;

    /**
     * Pixel width of the narrow form, picked from two dp sizes by screen density in init.
     */
    public int collapsedWidth;
    public WindowManager windowManager;
    public Context mContext;
    public SpeechHelper player;
    public Point screenSize = new Point();
    /**
     * expand sets this to true and collapse sets it to false, so true means the view is at, or
     * animating toward, expandedWidth; callers test it before calling collapse.
     */
    public boolean collapsed;
    public WindowManager.LayoutParams layoutParams;
    public ObjectAnimator rotateAnimator;

    public MusicFloatView musicFloatView;
    public ImageView ivPicture;
    public ImageView ivPlay;
    public ImageView ivNext;
    public ImageView ivClose;
    public MarqueeTextView tvName;
    public TextView tvTimeStart;
    public TextView tvTimeTotal;
    public ConstraintLayout cvAll;
    public ConstraintLayout cvLeft;

    /**
     * Taken from the default display metrics in init; values of 3.5 and above select the larger
     * size set.
     */
    public float density;
    public int screenHeight;
    public int screenWidth;
    public int expandedWidth;
    /**
     * Largest window y a drag may reach: screen height minus a dimen resource that depends on
     * density.
     */
    public int bottomLimit;
    /**
     * Status bar height plus 20 px, subtracted from the raw touch y so the window follows the
     * finger below the status bar.
     */
    public int statusBarOffset = 0;

    public AudioManager audioManager;
    public AudioAttributes audioAttributes;
    public AudioFocusRequest focusRequest;
    /**
     * Guards focusDelayed, focusRequested and resumeOnFocus, which requestFocus, abandonFocus and
     * handleFocusChange all write.
     */
    public final Object focusLock = new Object();

    /**
     * Bound to the main looper and passed to the AudioFocusRequest as its listener handler, so
     * focus work runs on the UI thread beside the view updates.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            Log.e("handleMessage:", msg.what + "");
        }
    };
    /**
     * focusDelayed marks a request that came back DELAYED, and resumeOnFocus marks play that a
     * transient loss paused; either one makes the next GAIN restart playback.
     */
    public boolean focusDelayed = false;
    public boolean focusRequested = false;
    public boolean resumeOnFocus = false;

    /**
     * Holder idiom: the JVM initialises INSTANCE once, on the first getInstance call. The instance
     * keeps a Context in a static field, which is why the lint warning is suppressed.
     */
    public static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final FloatPlayerController INSTANCE = new FloatPlayerController();

        public static FloatPlayerController getInstance() {
            return INSTANCE;
        }
    }

    public static FloatPlayerController getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Rebuilds the speech player from the stored body text, converted from HTML, using the stored
     * voice key or its default. The old player is released first so two voices never run at once.
     * It then starts the rotation and calls setPlaying(true), which plays only if focus is
     * granted. It needs initViews and initAnimator to have run, since it uses ivPicture, tvName
     * and rotateAnimator.
     */
    public final void refreshContent() {
        ImageLoader.loadWithPlaceholderTransform(
                mContext, PreferenceUtil.getInstance().getString("music_float_img"), ivPicture, ImageLoader.PlaceholderType.USER_HEAD_B);
        String title = PreferenceUtil.getInstance().getString("music_float_title");
        tvName.setText(title);
        // Restarts the marquee for titles of nine or more characters.
        if (title.length() > 8) tvName.restartScrolling();
        String html = PreferenceUtil.getInstance().getString("music_float_body");
        if (player != null) player.release();
        player = new SpeechHelper(mContext, GetHtmlData.HtmlToText(html), PreferenceUtil.getInstance().getString("voicekey", "x2_qianxue2"));
        // The callback goes to handlePlayerState, the only place where the end of speech is acted
        // on.
        player.setCallback(this::handlePlayerState);
        rotateAnimator.start();
        setPlaying(true);
    }


    /**
     * Only state 3 is acted on: it stops play, which also abandons focus, shows a toast and
     * broadcasts play_state "complete" on the music_float_broad_cast action. Every other state is
     * ignored.
     */
    private void handlePlayerState(int state) {
        if (state == 3) {
            setPlaying(false);
            ToastUtils.showErrorShort("播放完成");
            Intent intent = new Intent("music_float_broad_cast");
            intent.putExtra("play_state", "complete");
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Uses the first non-empty list in this order: news list, govern news list, govern top list.
     * It finds the item whose id equals the playing news id and requests details for the next
     * item. For example, with three items and the playing id at index 1, it loads index 2 and then
     * greys out next because i + 2 equals 3. With the playing id at index 2, it greys out next and
     * loads nothing. Exceptions are printed and swallowed.
     */
    public final void playNext() {
        try {
            // Enabled up front, so a playing id that appears in none of the entries leaves next
            // enabled with nothing loaded.
            setNextEnabled(true);
            if (!BaseApplication.getInstance().getNewsList().isEmpty()) {
                ArrayList<GetNewsListResult> newsList = BaseApplication.getInstance().getNewsList();
                for (int i = 0; i < newsList.size(); i++) {
                    if (BaseApplication.getInstance().getPlayingNewsId().equals(newsList.get(i).newsid)) {
                        if (i + 1 == newsList.size()) {
                            setNextEnabled(false);
                            return;
                        }
                        setNextEnabled(true);
                        // The playing news id moves forward only when the details response arrives.
                        // Repeated taps before then request the same next item again.
                        loadNews(newsList.get(i + 1).newsid);
                        if (i + 2 == newsList.size()) {
                            setNextEnabled(false);
                        }
                        return;
                    }
                }
            } else if (!BaseApplication.getInstance().getGovernNewsList().isEmpty()) {
                ArrayList<GetGovernNewsList> governNewsList = BaseApplication.getInstance().getGovernNewsList();
                for (int i = 0; i < governNewsList.size(); i++) {
                    if (governNewsList.get(i).getNewsid().equals(BaseApplication.getInstance().getPlayingNewsId())) {
                        if (i + 1 == governNewsList.size()) {
                            setNextEnabled(false);
                            return;
                        }
                        setNextEnabled(true);
                        // Government items go through loadGovernNews, which sets page mode 11
                        // rather than 0.
                        loadGovernNews(governNewsList.get(i + 1).getNewsid());
                        if (i + 2 == governNewsList.size()) {
                            setNextEnabled(false);
                        }
                        return;
                    }
                }
            } else if (!BaseApplication.getInstance().getGovernTopList().isEmpty()) {
                ArrayList<GetGovernNewsList> governTopList = BaseApplication.getInstance().getGovernTopList();
                for (int i = 0; i < governTopList.size(); i++) {
                    if (governTopList.get(i).getNewsid().equals(BaseApplication.getInstance().getPlayingNewsId())) {
                        if (i + 1 == governTopList.size()) {
                            setNextEnabled(false);
                            return;
                        }
                        setNextEnabled(true);
                        loadGovernNews(governTopList.get(i + 1).getNewsid());
                        if (i + 2 == governTopList.size()) {
                            setNextEnabled(false);
                        }
                        return;
                    }
                }
            } else {
                // All three lists are empty, so there is nothing to step to.
                setNextEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the player exists, is speaking, and the controller's own flag agrees.
     */
    public boolean isPlayingState() {
        return player != null && player.isSpeaking() && playing;
    }

    /**
     * Inflated with a null parent because the view becomes the root of its own overlay window. The
     * layout root must be a MusicFloatView, or the cast fails.
     */
    public final void initViews() {
        musicFloatView = (MusicFloatView) LayoutInflater.from(mContext)
                .inflate(R.layout.base_music_float_view_layout, null);
        ivPicture = musicFloatView.findViewById(R.id.iv_music_float_view_picture);
        ivPlay = musicFloatView.findViewById(R.id.iv_music_float_view_play);
        ivNext = musicFloatView.findViewById(R.id.iv_music_float_view_next);
        ivClose = musicFloatView.findViewById(R.id.iv_music_float_view_close);
        tvName = musicFloatView.findViewById(R.id.tv_music_float_view_name);
        tvTimeStart = musicFloatView.findViewById(R.id.tv_music_float_view_time_start);
        tvTimeTotal = musicFloatView.findViewById(R.id.tv_music_float_view_time_total);
        cvLeft = musicFloatView.findViewById(R.id.cv_music_float_view_left);
        cvAll = musicFloatView.findViewById(R.id.cv_music_float_view_all);
    }

    /**
     * Order matters: views must exist before initLayoutParams adds them to the window and before
     * the touch listener is attached. initAnimator comes last because its refreshContent call uses
     * the views and the focus request. For example, at density 3.0 the narrow width is 64 dp,
     * which is 192 px, and the wide width is 346 dp, which is 1038 px.
     */
    public final void init(Context context) {
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        if (density >= 3.5) {
            collapsedWidth = DeviceUtils.dp2px(mContext, 68.0F);
            expandedWidth = DeviceUtils.dp2px(mContext, 366.0F);
            bottomLimit = screenHeight - (int) mContext.getResources().getDimension(R.dimen.base_dp_30);
        } else {
            collapsedWidth = DeviceUtils.dp2px(mContext, 64.0F);
            expandedWidth = DeviceUtils.dp2px(mContext, 346.0F);
            bottomLimit = screenHeight - (int) mContext.getResources().getDimension(R.dimen.base_dp_45);
        }
        initViews();
        initLayoutParams();
        initTouchListener();
        initAnimator();
    }

    /**
     * Shorthand for updatePlayState with shouldAbandonOnStop true, so stopping through here also
     * gives up audio focus.
     */
    public void setPlaying(boolean playing) {
        updatePlayState(playing, true);
    }

    /**
     * True when the shared GSY video manager reports a non-empty play tag; any exception counts as
     * no tag. handleFocusChange uses this to turn a transient loss into a full stop.
     */
    public final boolean hasPlayTag() {
        try {
            String tag = GSYVideoManager.instance().getPlayTag();
            return tag != null && !tag.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Disabling the view also stops the framework from calling its OnTouchListener, so a
     * greyed-out next button ignores taps as well as looking inactive.
     */
    public void setNextEnabled(boolean enabled) {
        if (enabled) {
            ivNext.setEnabled(true);
            ivNext.setColorFilter(mContext.getResources().getColor(android.R.color.black));
        } else {
            ivNext.setEnabled(false);
            ivNext.setColorFilter(mContext.getResources().getColor(android.R.color.darker_gray));
        }
    }

    /**
     * Paper mode: records the paper id and plays whatever body, title and image are already
     * stored, so the caller must store them first. Next is greyed out afterward.
     */
    public void playSource(String paperId) {
        BaseApplication.getInstance().setPlayingPaperId(paperId);
        refreshContent();
        setNextEnabled(false);
    }

    /**
     * Records the id and page mode that the picture tap uses when the news lists are empty, then
     * restarts playback from the stored content.
     */
    public void playSourceWithType(String url, int type) {
        BaseApplication.getInstance().setPlayingNewsId(url);
        BaseApplication.getInstance().setPageMode(type);
        refreshContent();
        // openedNewsId is what the picture tap compares with the playing news id to decide whether the
        // open detail page already shows this item. It is only seeded here when empty.
        if (TextUtils.isEmpty(BaseApplication.getInstance().getOpenedNewsId()))
            BaseApplication.getInstance().setOpenedNewsId(url);
    }

    /**
     * Requests article details asynchronously, sending user id "0" when no one is logged in. Only
     * a non-empty response updates the playing id, page mode and preferences and then restarts the
     * player from them.
     */
    public final void loadNews(String newsid) {
        ReqGetNewsDetails body = new ReqGetNewsDetails(newsid,
                BaseApplication.getInstance().isLoggedIn() ? BaseApplication.getInstance().getMemberMessage().getUserid() : "0", "android");
        ApiClient.getApiClientInstance().getNewsDetails(body,
                new SimpleArrayCallBack<>(null, new ProcessArrayCallBack<GetNewsDetailsResult>() {
                    @Override
                    public void onProcessResult(@Nullable ArrayList<GetNewsDetailsResult> arrayList) {
                        // A null or empty response leaves the playing news id, page mode and prefs
                        // unchanged. Page mode 0 marks an item from loadNews, and 11 marks one
                        // from loadGovernNews. The picture tap branches on these values.
                        if (arrayList != null && !arrayList.isEmpty()) {
                            GetNewsDetailsResult result = arrayList.get(0);
                            BaseApplication.getInstance().setPlayingNewsId(newsid);
                            BaseApplication.getInstance().setPageMode(0);
                            PreferenceUtil.getInstance().putString("music_float_body", result.getBodys());
                            PreferenceUtil.getInstance().putString("music_float_img", result.getBreviaryimges());
                            PreferenceUtil.getInstance().putString("music_float_title", result.getTitle());
                            refreshContent();
                        }
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult result) {
                        result.isSuccessRequest();
                    }
                }, false));
    }

    /**
     * Same flow as loadNews but through the government details endpoint, without a user id, and
     * with page mode 11.
     */
    public final void loadGovernNews(String newsid) {
        ReqGetGovernNewsDetails body = new ReqGetGovernNewsDetails();
        body.setNewsid(newsid);
        ApiClient
                .getApiClientInstance()
                .getGovernNewsDetails(body,
                        new SimpleArrayCallBack<>(null, new ProcessArrayCallBack<GetGovernNewsDetails>() {
                            @Override
                            public void onProcessResult(@Nullable ArrayList<GetGovernNewsDetails> arrayList) {
                                if (arrayList != null && !arrayList.isEmpty()) {
                                    GetGovernNewsDetails details = arrayList.get(0);
                                    BaseApplication.getInstance().setPlayingNewsId(newsid);
                                    BaseApplication.getInstance().setPageMode(11);
                                    PreferenceUtil.getInstance().putString("music_float_body", details.getBodys());
                                    PreferenceUtil.getInstance().putString("music_float_img", details.getBreviaryimges());
                                    PreferenceUtil.getInstance().putString("music_float_title", details.getTitle());
                                    refreshContent();
                                }
                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult result) {
                                result.isSuccessRequest();
                            }
                        }));
    }

    /**
     * Stops without abandoning focus, so a GAIN after a transient loss still reaches this listener
     * and can resume.
     */
    public final void pausePlayback() {
        updatePlayState(false, false);
    }

    private void dispatchFocusChange(int focusChange) {
        handleFocusChange(focusChange);
    }

    /**
     * Only gives up focus; the play flag, button icon and animator are left as they are.
     */
    public final void onPlayComplete() {
        Log.e("audioManager", "playComplete");
        abandonFocus();
    }

    /**
     * Goes back through updatePlayState, which requests focus again before playing; that request
     * is expected to succeed now that focus has come back.
     */
    public final void onFocusGained() {
        Log.e("audioManager", "获取音频焦点:");
        updatePlayState(true, true);
    }

    /**
     * Only an immediate grant counts as success here. focusRequested covers both granted and
     * delayed results, and focusDelayed records the delayed case so the later GAIN can start play.
     */
    public final boolean requestFocus() {
        // Creates the AudioManager and focus request on first use; the legacy three-argument call
        // is used only when no request object exists.
        ensureAudioFocusRequest();
        if (audioManager == null) return false;
        int result;
        if (focusRequest != null) {
            result = audioManager.requestAudioFocus(focusRequest);
        } else {
            result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        synchronized (focusLock) {
            // Example: a DELAYED result sets both flags to true and returns false, so
            // updatePlayState returns without playing, and the later GAIN calls onFocusGained.
            focusRequested = (result != AudioManager.AUDIOFOCUS_REQUEST_FAILED);
            focusDelayed = (result == AudioManager.AUDIOFOCUS_REQUEST_DELAYED);
        }
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Clears all three focus flags, so a GAIN arriving after this never resumes play.
     */
    public final void abandonFocus() {
        if (audioManager == null) return;
        if (focusRequest != null) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        }
        synchronized (focusLock) {
            focusRequested = false;
            focusDelayed = false;
            resumeOnFocus = false;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Re-posting makes handleFocusChange run on the main looper whichever registration
        // delivered the call.
        handler.post(() -> dispatchFocusChange(focusChange));
    }

    public final void placeholder() {
    }

    /**
     * The window added in init is an application overlay, so init runs only when the overlay
     * permission check passes; otherwise the caller's fallback runs.
     */
    public void showIfPermitted(Context context, PermissionFallback fallback) {
        if (RomUtils.hasFloatPermission(context)) {
            init(context);
        } else {
            fallback.onDenied();
        }
    }

    public interface PermissionFallback {
        void onDenied();
    }

    /**
     * request=true plays only if focus is granted, and shows the view if it was hidden.
     * request=false always stops. shouldAbandonOnStop chooses between a full stop and a pause that
     * keeps focus. Both paths send the start/stop broadcast only when a player exists, and
     * exceptions are swallowed.
     */
    public final void updatePlayState(boolean request, boolean shouldAbandonOnStop) {
        try {
            if (request) {
                // A FAILED or DELAYED result returns here with the play flag and UI unchanged.
                if (!requestFocus()) return;
                // A hidden view is shown again when play starts, so hide only lasts until the next
                // successful start.
                if (musicFloatView != null && musicFloatView.getVisibility() == View.GONE) show();
                playing = true;
                if (player != null) {
                    rotateAnimator.resume();
                    player.setSpeaking(true);
                    ivPlay.setImageResource(R.drawable.base_music_pause);
                    Intent intent = new Intent("music_float_broad_cast");
                    intent.putExtra("play_state", "start");
                    mContext.sendBroadcast(intent);
                }
            } else {
                playing = false;
                // A pause that keeps focus goes through pausePlayback, which passes false here.
                if (shouldAbandonOnStop) abandonFocus();
                if (player != null) {
                    rotateAnimator.pause();
                    player.setSpeaking(false);
                    ivPlay.setImageResource(R.drawable.base_music_play);
                    Intent intent = new Intent("music_float_broad_cast");
                    intent.putExtra("play_state", "stop");
                    mContext.sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GAIN restarts play only if a delayed request or a paused transient loss is pending; a GAIN
     * that follows an immediate grant does nothing. LOSS clears the pending flags and closes the
     * player entirely.
     */
    public final void handleFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                boolean wasDelayed;
                synchronized (focusLock) {
                    wasDelayed = focusDelayed || resumeOnFocus;
                    focusDelayed = false;
                    resumeOnFocus = false;
                }
                if (wasDelayed) onFocusGained();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                synchronized (focusLock) {
                    resumeOnFocus = false;
                    focusDelayed = false;
                }
                stopAndClose();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // A video player holding playback takes over completely; otherwise pause and resume on regain
                boolean hadTag = hasPlayTag();
                if (hadTag) {
                    synchronized (focusLock) {
                        resumeOnFocus = false;
                        focusDelayed = false;
                    }
                    stopAndClose();
                } else {
                    // Read before pausePlayback, because pausing clears playing and the value
                    // would then always be false.
                    boolean playingNow = isPlayingState();
                    synchronized (focusLock) {
                        resumeOnFocus = playingNow && !hadTag;
                        focusDelayed = false;
                    }
                    pausePlayback();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Built once and reused. The request accepts a delayed gain and delivers its callbacks on the
     * main-looper handler. The application context is used so the AudioManager does not depend on
     * the context passed to init.
     */
    public final void ensureAudioFocusRequest() {
        if (audioManager == null) {
            audioManager = (AudioManager) mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (focusRequest == null) {
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setFocusGain(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this, handler)
                    .build();
        }
    }

    /**
     * One full turn every 15 seconds at constant speed, repeating without end. refreshContent
     * starts it, and updatePlayState pauses and resumes it.
     */
    public final void initAnimator() {
        rotateAnimator = ObjectAnimator.ofFloat(ivPicture, "rotation", 0f, 360f);
        rotateAnimator.setDuration(15000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        refreshContent();
        // Next is enabled only when no playing paper id is set.
        setNextEnabled(TextUtils.isEmpty(BaseApplication.getInstance().getPlayingPaperId()));
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initTouchListener() {
        statusBarOffset = StatusBarCompat.getStatusBarHeight(mContext) + 20;
        // One listener instance serves all six views, so downX, downY and isPress are shared
        // across them; a gesture started on one view is tracked through these same fields.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            int downX;
            int downY;
            int targetX;
            boolean isPress = false;
            int scaledTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Coordinates relative to the touched view; subtracting them from raw
                        // screen coordinates keeps the grab point under the finger while dragging.
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        isPress = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moving past the touch slop on either axis turns the press into a drag,
                        // so the release will not count as a tap.
                        if (!(Math.abs(downX - event.getX()) < scaledTouchSlop && Math.abs(downY - event.getY()) < scaledTouchSlop)) {
                            isPress = false;
                            // Collapses the expanded view as soon as a drag starts.
                            if (collapsed) collapse();
                            layoutParams.x = (int) (event.getRawX() - downX);
                            int y = (int) (event.getRawY() - downY - statusBarOffset);
                            // Clamps y between 125 and bottomLimit, and the lower bound wins if
                            // they cross. For example, a raw y of 300 with downY 40 and an offset
                            // of 100 gives 160, which is kept.
                            if (y >= bottomLimit) y = bottomLimit;
                            if (y <= 125) y = 125;
                            layoutParams.y = y;
                            cvAll.setBackground(mContext.getResources().getDrawable(R.drawable.base_music_float_view_move_bg));
                            updateViewLayout();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // isPress stays true only when no move went past the slop, so this is a
                        // tap; it is routed by the id of the view that received it.
                        if (isPress) {
                            if (v.getId() == R.id.iv_music_float_view_play) {
                                if (playing) setPlaying(false);
                                else setPlaying(true);
                            } else if (v.getId() == R.id.iv_music_float_view_next) {
                                playNext();
                            } else if (v.getId() == R.id.iv_music_float_view_close) {
                                stopAndClose();
                            } else if (v.getId() == R.id.cv_music_float_view_left) {
                                // A tap on the left area only widens a narrow view; it never
                                // narrows a wide one.
                                if (!collapsed) expand();
                            } else if (v.getId() == R.id.iv_music_float_view_picture) {
                                // Picture tap. The checks run in this order: paper id, news list,
                                // govern list, govern top list, then page mode 0 or 11. In each
                                // case, if the current activity's class name matches the detail
                                // page and, for news items, the opened id equals the playing id,
                                // the tap toggles the width. Otherwise it opens that page.
                                if (!TextUtils.isEmpty(BaseApplication.getInstance().getPlayingPaperId())) {
                                    if (ActivityNavigator.getCurrentActivity() != null && "cmj.app_news.ui.news.MorningPaperActivity"
                                            .equals(ActivityNavigator.getCurrentActivity().getClass().getName())) {
                                        toggleExpand();
                                    } else {
                                        Router.with().host("news").path("Moring_paper")
                                                .putString("id", BaseApplication.getInstance().getPlayingPaperId())
                                                .forward();
                                    }
                                } else if (!BaseApplication.getInstance().getNewsList().isEmpty()) {
                                    if (ActivityNavigator.getCurrentActivity() != null && "cmj.app_news.ui.news.NewsDeatailsActivity"
                                            .equals(ActivityNavigator.getCurrentActivity().getClass().getName())
                                            && (BaseApplication.getInstance().getPlayingNewsId()).equals(BaseApplication.getInstance().getOpenedNewsId())) {
                                        toggleExpand();
                                    } else {
                                        // Opens the news detail through ChoiceSkip; openedNewsId
                                        // is not updated on this path.
                                        GetNewsListResult r = new GetNewsListResult();
                                        r.newsid = BaseApplication.getInstance().getPlayingNewsId();
                                        r.conntype = 0;
                                        ChoiceSkip.openNewsList(null, r);
                                    }
                                } else if (!BaseApplication.getInstance().getGovernNewsList().isEmpty()) {
                                    if (ActivityNavigator.getCurrentActivity() != null && "cmj.app_news.ui.goverment.GovernNewsDetailsActivity"
                                            .equals(ActivityNavigator.getCurrentActivity().getClass().getName())
                                            && (BaseApplication.getInstance().getPlayingNewsId()).equals(BaseApplication.getInstance().getOpenedNewsId())) {
                                        toggleExpand();
                                    } else {
                                        Router.with().host("news").path("govern_news_details")
                                                .putString("newsid", BaseApplication.getInstance().getPlayingNewsId())
                                                .requestCode(4097).forward();
                                        // Records that the opened page now shows the playing item,
                                        // so the next picture tap toggles instead of navigating
                                        // again.
                                        BaseApplication.getInstance().setOpenedNewsId(BaseApplication.getInstance().getPlayingNewsId());
                                    }
                                } else if (!BaseApplication.getInstance().getGovernTopList().isEmpty()) {
                                    if (ActivityNavigator.getCurrentActivity() != null && "cmj.app_news.ui.goverment.MediaNewsDetailsActivity"
                                            .equals(ActivityNavigator.getCurrentActivity().getClass().getName())
                                            && (BaseApplication.getInstance().getPlayingNewsId()).equals(BaseApplication.getInstance().getOpenedNewsId())) {
                                        toggleExpand();
                                    } else {
                                        Router.with().host("news").path("media_news_details")
                                                .putString("newsid", BaseApplication.getInstance().getPlayingNewsId())
                                                .requestCode(4097).forward();
                                        BaseApplication.getInstance().setOpenedNewsId(BaseApplication.getInstance().getPlayingNewsId());
                                    }
                                } else if (BaseApplication.getInstance().getPageMode() == 0) {
                                    if (ActivityNavigator.getCurrentActivity() != null && "cmj.app_news.ui.news.NewsDeatailsActivity"
                                            .equals(ActivityNavigator.getCurrentActivity().getClass().getName())
                                            && (BaseApplication.getInstance().getPlayingNewsId()).equals(BaseApplication.getInstance().getOpenedNewsId())) {
                                        toggleExpand();
                                    } else {
                                        GetNewsListResult r = new GetNewsListResult();
                                        r.newsid = BaseApplication.getInstance().getPlayingNewsId();
                                        r.conntype = 0;
                                        ChoiceSkip.openNewsList(null, r);
                                    }
                                } else if (BaseApplication.getInstance().getPageMode() == 11) {
                                    if (ActivityNavigator.getCurrentActivity() != null && "cmj.app_news.ui.goverment.GovernNewsDetailsActivity"
                                            .equals(ActivityNavigator.getCurrentActivity().getClass().getName())
                                            && (BaseApplication.getInstance().getPlayingNewsId()).equals(BaseApplication.getInstance().getOpenedNewsId())) {
                                        toggleExpand();
                                    } else {
                                        Router.with().host("news").path("govern_news_details")
                                                .putString("newsid", BaseApplication.getInstance().getPlayingNewsId())
                                                .requestCode(4097).forward();
                                        BaseApplication.getInstance().setOpenedNewsId(BaseApplication.getInstance().getPlayingNewsId());
                                    }
                                }
                            }
                        }
                        // Both branches set targetX to 0, so every release slides the window back
                        // to x 0.
                        if (layoutParams.x + musicFloatView.getMeasuredWidth() / 2 >= windowManager.getDefaultDisplay().getWidth() / 2) {
                            targetX = 0;
                        } else {
                            targetX = 0;
                        }
                        animateToEdge();
                        // A tap returns false so the view's own touch handling still sees the
                        // release, while a drag returns true and consumes it. Down and move fall
                        // through to return true so the rest of the gesture keeps arriving.
                        return !isPress;
                    default:
                        return false;
                }
                return true;
            }

            // The duration in milliseconds equals the distance in pixels. For example, from x 300
            // the slide takes 300 ms with a bounce at the end, and from x 0 it takes 0 ms.
            private void animateToEdge() {
                ValueAnimator animator = ValueAnimator.ofInt(layoutParams.x, targetX)
                        .setDuration(Math.abs(layoutParams.x - targetX));
                animator.setInterpolator(new BounceInterpolator());
                animator.addUpdateListener(this::updateX);
                animator.start();
            }

            private void updateX(ValueAnimator animation) {
                layoutParams.x = (int) animation.getAnimatedValue();
                // Swaps the drag background set during move back to the normal one.
                cvAll.setBackground(mContext.getResources().getDrawable(R.drawable.base_music_float_view_bg));
                updateViewLayout();
            }
        };

        musicFloatView.setOnTouchListener(touchListener);
        cvLeft.setOnTouchListener(touchListener);
        ivPicture.setOnTouchListener(touchListener);
        ivPlay.setOnTouchListener(touchListener);
        ivNext.setOnTouchListener(touchListener);
        ivClose.setOnTouchListener(touchListener);
        // Built here so the focus request exists before initAnimator's refreshContent asks for
        // focus.
        ensureAudioFocusRequest();
    }

    /**
     * Because collapsed is true while the view is wide, a wide view narrows and a narrow view
     * widens.
     */
    public final void toggleExpand() {
        if (collapsed) collapse();
        else expand();
    }

    /**
     * An overlay window at the top-left origin that never takes key focus and lets touches outside
     * it pass to the windows below. It starts at x 0, 540 dp down, and at the narrow width.
     */
    public final void initLayoutParams() {
        windowManager.getDefaultDisplay().getSize(screenSize);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = DeviceUtils.dp2px(mContext, 540.0F);
        layoutParams.width = collapsedWidth;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSPARENT;
        windowManager.addView(musicFloatView, layoutParams);
    }

    /**
     * Clears the flag at once, then animates the width from expandedWidth down to collapsedWidth
     * at the default animator duration and pushes each step to the window.
     */
    public void collapse() {
        collapsed = false;
        ValueAnimator animator = ValueAnimator.ofInt(expandedWidth, collapsedWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (int) animator.getAnimatedValue();
                layoutParams.width = value;
                updateViewLayout();
            }
        });
        animator.start();
    }

    /**
     * Sets the flag at once, then animates the width from collapsedWidth up to expandedWidth.
     */
    public void expand() {
        collapsed = true;
        ValueAnimator animator = ValueAnimator.ofInt(collapsedWidth, expandedWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (int) animator.getAnimatedValue();
                layoutParams.width = value;
                updateViewLayout();
            }
        });
        animator.start();
    }

    /**
     * Does nothing until the view and params exist. Exceptions are dropped, for example when the
     * view is no longer attached.
     */
    public final void updateViewLayout() {
        try {
            if (musicFloatView == null || layoutParams == null) return;
            windowManager.updateViewLayout(musicFloatView, layoutParams);
        } catch (Exception ignored) {
        }
    }

    public void show() {
        try {
            if (musicFloatView != null) musicFloatView.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    /**
     * GONE keeps the window attached, so show or the next successful play can bring it back.
     */
    public void hide() {
        try {
            if (musicFloatView != null) musicFloatView.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops and abandons focus through setPlaying(false), releases the speech player, narrows a
     * wide view and stops MusicFloatService. The overlay window itself stays attached.
     */
    public void stopAndClose() {
        try {
            setPlaying(false);
            if (player != null) player.release();
            if (collapsed) collapse();
            mContext.stopService(new Intent(mContext, MusicFloatService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the overlay synchronously; a later updateViewLayout then fails silently inside its
     * catch.
     */
    public void removeView() {
        try {
            if (windowManager != null && musicFloatView != null) windowManager.removeViewImmediate(musicFloatView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Narrows a wide view before starting MusicFloatService.
     */
    public void startFloat() {
        try {
            if (collapsed) collapse();
            Intent intent = new Intent(mContext, MusicFloatService.class);
            mContext.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the player with stop rather than release, narrows a wide view and detaches the overlay
     * through the singleton, which is this same instance.
     */
    public void destroy() {
        try {
            setPlaying(false);
            if (player != null) player.stop();
            if (collapsed) collapse();
            FloatPlayerController.getInstance().removeView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
