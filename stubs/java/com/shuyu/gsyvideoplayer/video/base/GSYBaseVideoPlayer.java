/**
 * Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer: a plain player view. It keeps the url, title
 * and options, runs the player's state machine (normal, preparing, playing, paused, completed,
 * error) with its UI hooks and callbacks, and can show a fullscreen or small copy of itself.
 * No media is fetched or decoded and nothing is rendered: startPlayLogic goes straight to
 * "playing", and completion happens only when code calls onAutoCompletion.
 *
 * Views: init inflates getLayoutId() (when not 0) into this FrameLayout and looks up the
 * library's view ids by name (start, thumb, layout_bottom, title, back, fullscreen, lock_screen);
 * any that are missing are created here as simple views.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * Unlike the library's player, which extends its control and render view classes, this one extends
 * FrameLayout directly, so it has no video surface, no progress bar or timer, and no swipe
 * gestures for seeking, volume or brightness; options such as setIsTouchWiget,
 * setShowFullAnimation and setCache are only stored and copied between players.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;

    protected String mUrl;
    protected String mThumbUrl;
    protected String mTitle = "";
    protected boolean mCache;
    protected boolean mLooping;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;

    protected boolean mIfCurrentIsFullscreen;
    /** There is no fullscreen animation here, so it has always ended. */
    protected boolean mFullAnimEnd = true;
    protected boolean mShowFullAnimation = true;
    protected boolean mIsTouchWiget = true;
    protected boolean mLockLand;
    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    protected boolean mAutoFullWithSize;
    protected boolean mReleaseWhenLossAudio = true;
    protected boolean mHideActionBar;
    protected boolean mHideStatusBar;
    protected boolean mShowFloatBtn = true;
    protected int mCoverRes;

    protected View mStartButton;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mBottomContainer;
    protected TextView mTitleTextView;
    protected View mBackButton;
    protected View mFullscreenButton;
    protected View mLockScreen;
    protected View mFloatButton;
    private ImageView mCoverView;

    protected OrientationUtils mOrientationUtils;
    protected VideoAllCallBack mVideoAllCallBack;
    protected LockClickListener mLockClickListener;
    protected GSYStateUiListener mStateUiListener;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** Layout inflated by init; 0 means none (the default views are built in code). */
    public int getLayoutId() {
        return 0;
    }

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mStartButton = findByName("start");
        mThumbImageViewLayout = findByName("thumb");
        mBottomContainer = findByName("layout_bottom");
        mTitleTextView = findByName("title");
        mBackButton = findByName("back");
        mFullscreenButton = findByName("fullscreen");
        mLockScreen = findByName("lock_screen");
        addMissingViews(context);

        mThumbImageViewLayout.setVisibility(VISIBLE);
        mBottomContainer.setVisibility(INVISIBLE);
        mLockScreen.setVisibility(GONE);
        mStartButton.setOnClickListener(v -> clickStartIcon());
        mFullscreenButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) {
                GSYVideoManager.backFromWindowFull(getContext());
            } else {
                startWindowFullscreen(getContext(), mHideActionBar, mHideStatusBar);
            }
        });
        mBackButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) {
                GSYVideoManager.backFromWindowFull(getContext());
            }
        });
        mLockScreen.setOnClickListener(v -> {
            mLockCurScreen = !mLockCurScreen;
            if (mLockClickListener != null) {
                mLockClickListener.onLockClick(v, mLockCurScreen);
            }
        });
        setOnClickListener(v -> onClickUiToggle());
    }

    private <T extends View> T findByName(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private void addMissingViews(Context context) {
        int dp40 = CommonUtil.dip2px(context, 40);
        if (mThumbImageViewLayout == null) {
            mThumbImageViewLayout = new FrameLayout(context);
            addView(mThumbImageViewLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mStartButton == null) {
            ImageView start = new ImageView(context);
            start.setImageResource(android.R.drawable.ic_media_play);
            addView(start, new LayoutParams(dp40 * 3 / 2, dp40 * 3 / 2, Gravity.CENTER));
            mStartButton = start;
        }
        if (mTitleTextView == null || mBackButton == null) {
            LinearLayout top = new LinearLayout(context);
            top.setGravity(Gravity.CENTER_VERTICAL);
            addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, dp40, Gravity.TOP));
            if (mBackButton == null) {
                ImageView back = new ImageView(context);
                back.setImageResource(android.R.drawable.ic_menu_revert);
                top.addView(back, new LinearLayout.LayoutParams(dp40, dp40));
                mBackButton = back;
            }
            if (mTitleTextView == null) {
                mTitleTextView = new TextView(context);
                mTitleTextView.setTextColor(Color.WHITE);
                mTitleTextView.setSingleLine();
                top.addView(mTitleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
        if (mBottomContainer == null) {
            LinearLayout bottom = new LinearLayout(context);
            bottom.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, dp40, Gravity.BOTTOM));
            mBottomContainer = bottom;
        }
        if (mFullscreenButton == null) {
            ImageView full = new ImageView(context);
            full.setImageResource(android.R.drawable.ic_menu_crop);
            mBottomContainer.addView(full, new ViewGroup.LayoutParams(dp40, dp40));
            mFullscreenButton = full;
        }
        if (mLockScreen == null) {
            ImageView lock = new ImageView(context);
            lock.setImageResource(android.R.drawable.ic_lock_lock);
            addView(lock, new LayoutParams(dp40, dp40, Gravity.START | Gravity.CENTER_VERTICAL));
            mLockScreen = lock;
        }
    }

    // ---- setting up and playing ----

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title == null ? "" : title;
        mTitleTextView.setText(mTitle);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Makes this the playing player (the previous one is stopped) and moves to "playing". */
    public void startPlayLogic() {
        GSYVideoManager manager = getGSYVideoManager();
        GSYMediaPlayerListener previous = manager.listener();
        if (previous != null && previous != this) {
            previous.onCompletion();
        }
        manager.setListener(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (TextUtils.isEmpty(mUrl)) {
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        startAfterPrepared();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    protected void startAfterPrepared() {
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    private void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING:
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                onVideoPause();
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
                }
                break;
            case CURRENT_STATE_PAUSE:
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
                }
                onVideoResume(false);
                break;
            default:
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
                }
                startPlayLogic();
        }
    }

    @Override
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    @Override
    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops this player; if it was the playing one, the manager forgets its position and tag. */
    public void release() {
        GSYVideoManager manager = getGSYVideoManager();
        if (manager.listener() == this) {
            manager.setListener(null);
            manager.releaseMediaPlayer();
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Another player took over, or all players were released. */
    @Override
    public void onCompletion() {
        getGSYVideoManager().clearListener(this);
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** The end of the video; only code calls this, as nothing is really played. */
    @Override
    public void onAutoCompletion() {
        if (mLooping) {
            startPlayLogic();
            return;
        }
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        getGSYVideoManager().clearListener(this);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    public void onVideoReset() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Audio focus is never requested here, so nothing calls this on its own. */
    protected void onLossAudio() {
        if (mReleaseWhenLossAudio) {
            release();
        } else {
            onVideoPause();
        }
    }

    // ---- surface hooks: nothing is rendered, so these are never called by the stand-in ----

    public void onSurfaceAvailable(Surface surface) {
    }

    public void onSurfaceUpdated(Surface surface) {
    }

    public boolean onSurfaceDestroyed(Surface surface) {
        return true;
    }

    /** There is no seek bar here and nothing to seek in. */
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    // ---- state and UI ----

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                break;
        }
        updateStartImage();
        if (mStateUiListener != null) {
            mStateUiListener.onStateChanged(state);
        }
    }

    protected void changeUiToNormal() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    protected void changeUiToPreparingShow() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
    }

    protected void changeUiToPlayingBufferingShow() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
    }

    protected void changeUiToPauseShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
    }

    protected void changeUiToCompleteShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    protected void changeUiToError() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    /** Shows or hides a view; the float button stays hidden while setShowFloatBtn(false) is in force. */
    protected void setViewShowState(View view, int visibility) {
        if (view == null || (view == mFloatButton && visibility == VISIBLE && !mShowFloatBtn)) {
            return;
        }
        view.setVisibility(visibility);
    }

    /** A tap on the player shows or hides the controls (only the lock button while locked). */
    protected void onClickUiToggle() {
        if (mIfCurrentIsFullscreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            if (mLockCurScreen) {
                return;
            }
        }
        boolean show = mBottomContainer.getVisibility() != VISIBLE;
        setViewShowState(mBottomContainer, show ? VISIBLE : INVISIBLE);
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setViewShowState(mStartButton, show ? VISIBLE : INVISIBLE);
        }
    }

    // ---- fullscreen and small copies ----

    public int getFullId() {
        return GSYVideoManager.FULLSCREEN_ID;
    }

    /**
     * Adds a fullscreen copy of this player over the activity's content and hands playback to it.
     * The back key (GSYVideoManager.backFromWindowFull) or the copy's back/fullscreen button
     * returns to this player.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View old = content.findViewById(getFullId());
        if (old != null) {
            content.removeView(old);
        }
        GSYBaseVideoPlayer full = newCopy(activity, true);
        full.setId(getFullId());
        cloneParams(this, full);
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        full.setStateAndUi(mCurrentState);

        GSYVideoManager manager = getGSYVideoManager();
        manager.setLastListener(this);
        if (manager.listener() == this) {
            manager.setListener(full);
        }
        mHideActionBar = actionBar;
        mHideStatusBar = statusBar;
        showBars(activity, false);
        if (mLockLand) {
            mOrientationUtils = new OrientationUtils(activity, full);
            mOrientationUtils.resolveByClick();
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /** Leaves the fullscreen copy (see backToNormal). */
    protected void clearFullscreenLayout() {
        mIfCurrentIsFullscreen = false;
        if (mOrientationUtils != null) {
            mOrientationUtils.backToProtVideo();
            mOrientationUtils.releaseListener();
            mOrientationUtils = null;
        }
        backToNormal();
    }

    /** Removes the fullscreen copy and takes its state and playback back. */
    protected void backToNormal() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        if (activity != null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            View view = content.findViewById(getFullId());
            if (view instanceof GSYBaseVideoPlayer) {
                GSYBaseVideoPlayer full = (GSYBaseVideoPlayer) view;
                content.removeView(full);
                mCurrentState = full.mCurrentState;
                GSYVideoManager manager = getGSYVideoManager();
                if (manager.listener() == full) {
                    manager.setListener(this);
                }
            }
            showBars(activity, true);
        }
        mIfCurrentIsFullscreen = false;
        setStateAndUi(mCurrentState);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    @Override
    public void onBackFullscreen() {
        clearFullscreenLayout();
    }

    private void showBars(Activity activity, boolean show) {
        if (mHideActionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                if (show) {
                    bar.show();
                } else {
                    bar.hide();
                }
            }
        }
        if (mHideStatusBar) {
            if (show) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /** Adds a copy of this player of the given size at the bottom end of the activity's content. */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(getContext());
        ViewGroup content = activity.findViewById(android.R.id.content);
        GSYBaseVideoPlayer small = newCopy(activity, false);
        cloneParams(this, small);
        content.addView(small, new LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END));
        small.setStateAndUi(mCurrentState);
        return small;
    }

    /** Rotating to landscape opens the fullscreen copy, rotating back to portrait closes it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        boolean fullShown = getCurrentPlayer() != this;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mIfCurrentIsFullscreen && !fullShown) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (fullShown) {
            clearFullscreenLayout();
        }
    }

    private GSYBaseVideoPlayer newCopy(Context context, boolean fullscreen) {
        try {
            return getClass().getConstructor(Context.class, Boolean.class).newInstance(context, fullscreen);
        } catch (ReflectiveOperationException e) {
            try {
                GSYBaseVideoPlayer copy = getClass().getConstructor(Context.class).newInstance(context);
                copy.mIfCurrentIsFullscreen = fullscreen;
                return copy;
            } catch (ReflectiveOperationException e2) {
                throw new IllegalStateException("cannot copy " + getClass().getName(), e2);
            }
        }
    }

    /** Copies the url, title and options (not the state) from one player to another. */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mThumbUrl = from.mThumbUrl;
        to.mTitle = from.mTitle;
        to.mTitleTextView.setText(from.mTitle);
        to.mCache = from.mCache;
        to.mLooping = from.mLooping;
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mShowFullAnimation = from.mShowFullAnimation;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.mLockLand = from.mLockLand;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mAutoFullWithSize = from.mAutoFullWithSize;
        to.mReleaseWhenLossAudio = from.mReleaseWhenLossAudio;
        to.mHideActionBar = from.mHideActionBar;
        to.mHideStatusBar = from.mHideStatusBar;
        to.mShowFloatBtn = from.mShowFloatBtn;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mLockClickListener = from.mLockClickListener;
        to.mStateUiListener = from.mStateUiListener;
        if (from.mCoverRes != 0) {
            to.loadCoverImage(from.mThumbUrl, from.mCoverRes);
        }
    }

    /** The fullscreen copy while it is shown, otherwise this player. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        if (!mIfCurrentIsFullscreen) {
            Activity activity = CommonUtil.scanForActivity(getContext());
            View full = activity == null ? null : activity.findViewById(getFullId());
            if (full instanceof GSYBaseVideoPlayer && full != this) {
                return (GSYBaseVideoPlayer) full;
            }
        }
        return this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    /** Nothing is decoded, so the video size is unknown (0). */
    public int getCurrentVideoWidth() {
        return 0;
    }

    public int getCurrentVideoHeight() {
        return 0;
    }

    // ---- views ----

    public View getBackButton() {
        return mBackButton;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ViewGroup getThumbImageViewLayout() {
        return mThumbImageViewLayout;
    }

    public View getFloatButton() {
        return mFloatButton;
    }

    /** Allows the float button to show again and hides it until playback shows it. */
    public void resetFloatButton() {
        mShowFloatBtn = true;
        if (mFloatButton != null) {
            mFloatButton.setVisibility(INVISIBLE);
        }
    }

    public void setShowFloatBtn(boolean showFloatBtn) {
        mShowFloatBtn = showFloatBtn;
    }

    /** Puts the view into the thumb (cover) layout. */
    public void setThumbImageView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mCoverView = null;
    }

    /** Only records the cover url; no picture is fetched. */
    public void setThumbUrl(String thumbUrl) {
        mThumbUrl = thumbUrl;
    }

    /** Shows the placeholder as cover and records the url; the picture itself is not fetched (no network). */
    public void loadCoverImage(String url, int placeholderRes) {
        mThumbUrl = url;
        mCoverRes = placeholderRes;
        if (mCoverView == null) {
            ImageView cover = new ImageView(getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            setThumbImageView(cover);
            mCoverView = cover;
        }
        mCoverView.setImageResource(placeholderRes);
    }

    // ---- options ----

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    public void setOnStateListener(GSYStateUiListener listener) {
        mStateUiListener = listener;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag == null ? "" : playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    /** Kept only: the video size is unknown here. */
    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    /** Fullscreen turns the activity to landscape. */
    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    /** Fullscreen shows a lock button. */
    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setFullHideActionBar(boolean hideActionBar) {
        mHideActionBar = hideActionBar;
    }

    public void setFullHideStatusBar(boolean hideStatusBar) {
        mHideStatusBar = hideStatusBar;
    }

    /** Changes the url without resetting the state (used when another view takes over playback). */
    public void setSwitchUrl(String url) {
        mUrl = url;
    }

    public void setSwitchCache(boolean cache) {
        mCache = cache;
    }

    public void setSwitchTitle(String title) {
        mTitle = title == null ? "" : title;
        mTitleTextView.setText(mTitle);
    }
}
