/*
 * Video player built on the GSY standard player that shows a cover image until the render surface
 * has frames, then keeps its controls hidden during playback. A restart overlay appears when the
 * video completes, and playback can be handed over to a floating window. The userTouched flag is
 * set by taps and seekbar drags and cleared by changeUiToNormal; while it is set, the playing and
 * buffering callbacks leave the controls as the user toggled them. The cover URL or resource is
 * remembered so the fullscreen copy can load it again. showFloatWindow saves the playback state
 * through FloatVideoManager, shows a floating window sized for the video's orientation, and then
 * resets this inline player.
 */
package cmj.baselibrary.weight.advideo;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.video.FloatingVideo;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import app.util.ScreenUtils;
import util.ImageLoader;

import overlay.OnFloatVideoListener;
import app.overlay.FloatVideoManager;

import moe.codeest.enviews.ENPlayView;

import app.floatwindow.FloatWindowHelper;

/**
 * 带封面的视频播放器
 */
public class AdCoverVideo extends StandardGSYVideoPlayer {

    /**
     * View with id thumbImage inside the layout; loadCover and setCoverResource draw into it.
     */
    public ImageView coverImage;
    public OnFloatVideoListener floatVideoListener;

    /**
     * Remembered so startWindowFullscreen can load the same cover onto the fullscreen copy; a
     * non-null URL wins over coverResId.
     */
    public String coverUrl;
    public View restartView;
    public int coverOption;
    /**
     * Zero means no resource cover has been set, which startWindowFullscreen checks before copying
     * it.
     */
    public int coverResId = 0;
    /*视频是否人为暂停*/
    public boolean paused;

    public AdCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public AdCoverVideo(Context context) {
        super(context);
    }

    public AdCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        coverImage = findViewById(R.id.thumbImage);
        restartView = findViewById(R.id.mRestartBg);
        // A state of -1 is treated like the normal and error states, so the cover shows before any
        // playback state has been set.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        // The float button starts invisible; startAfterPrepared and changeUiToPlayingShow make it
        // visible.
        mFloatButton = findViewById(R.id.video_float);
        if (mFloatButton != null) {
            mFloatButton.setVisibility(View.INVISIBLE);
            mFloatButton.setOnClickListener(this::onFloatClick);
        }
    }

    public void setPause(boolean pause) {
        paused = pause;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Static wrapper used by the delayed runnable in clearFullscreenLayout.
     */
    public static void resetVideo(AdCoverVideo video) {
        video.backToNormal();
    }

    @Override
    public void clearFullscreenLayout() {
        // Does nothing until the fullscreen enter animation has ended.
        if (!mFullAnimEnd) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        int delay = 0;
        if (mOrientationUtils != null) {
            // backToProtVideo returns how long to wait for the screen to turn back to portrait
            // before the player is restored.
            delay = mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            if (mOrientationUtils != null) {
                mOrientationUtils.releaseListener();
                mOrientationUtils = null;
            }
        }
        // Without the fullscreen animation there is nothing to wait for, so the player is restored
        // at once.
        if (!mShowFullAnimation) {
            delay = 0;
        }
        final ViewGroup vp = CommonUtil.scanForActivity(getContext()).findViewById(android.R.id.content);
        final View oldFullView = vp.findViewById(getFullId());

        // The view found by getFullId is cast to this class, so it must be an AdCoverVideo.
        if (oldFullView != null) {
            ((AdCoverVideo) oldFullView).mIfCurrentIsFullscreen = false;
        }

        if (delay == 0) {
            backToNormal();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetVideo(AdCoverVideo.this);
                }
            }, delay);
        }
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        // Clearing the flag lets the next playing or buffering state hide the controls again.
        userTouched = false;
    }

    @Override
    public void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        // After a tap or seek, the controls are left as the user toggled them.
        if (userTouched) return;
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(restartView, INVISIBLE);
        setViewShowState(mFloatButton, VISIBLE);
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        if (userTouched) return;
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(restartView, INVISIBLE);
    }

    @Override
    public void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        setViewShowState(restartView, VISIBLE);
        setViewShowState(mFloatButton, INVISIBLE);
    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // Entering playing or preparing while a floating video exists closes the floating one;
        // pausing hides the float button.
        if ((state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PREPAREING) && BaseApplication.getInstance().getFloatVideo() != null) {
            FloatVideoManager.releaseFloat();
        } else if (state == CURRENT_STATE_PAUSE) {
            setViewShowState(mFloatButton, INVISIBLE);
        }
    }

    /**
     * 加载封面
     */
    public void loadCover(String url, int option) {
        this.coverUrl = url;
        this.coverOption = option;
        // Loads through the application context.
        ImageLoader.loadArgbImage(getContext().getApplicationContext(), url, coverImage);
    }


    public void setCoverResource(int resId, int option) {
        coverResId = resId;
        coverOption = option;
        coverImage.setImageResource(resId);
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mFloatButton, VISIBLE);
        setViewShowState(restartView, INVISIBLE);
    }

    @Override
    public boolean onSurfaceDestroyed(Surface surface) {
        // 应用实例存在时不走父类的销毁流程
        if (BaseApplication.getInstance() != null) {
            return true;
        }
        return super.onSurfaceDestroyed(surface);
    }

    @Override
    public void updateStartImage() {
        // ENPlayView animates its switch over 500 ms; the error state and all other non-playing
        // states show the pause animation.
        if (mStartButton instanceof ENPlayView) {
            ENPlayView enPlayView = (ENPlayView) mStartButton;
            enPlayView.setDuration(500);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                enPlayView.play();
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                enPlayView.pause();
            } else {
                enPlayView.pause();
            }
        } else if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                setViewShowState(restartView, INVISIBLE);
                imageView.setImageResource(R.drawable.base_ad_video_pause);
            } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                imageView.setImageResource(R.drawable.base_ad_video_restart);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                setViewShowState(restartView, INVISIBLE);
                imageView.setImageResource(R.drawable.video_click_error_selector);
            } else {
                setViewShowState(restartView, INVISIBLE);
                imageView.setImageResource(R.drawable.base_ad_video_play);
            }
        }
    }

    @Override
    public void onAutoCompletion() {
        // Super is not called, so the state is set here and the restart overlay, start button and
        // hidden float button are shown directly.
        mCurrentState = CURRENT_STATE_AUTO_COMPLETE;
        updateStartImage();
        setViewShowState(restartView, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mFloatButton, INVISIBLE);
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // A surface update means frames are being drawn, so the cover is hidden. setVisibility is
        // called directly because setViewShowState refuses to hide this layout.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // For render types other than texture, the cover is hidden as soon as the surface exists;
        // the texture renderer waits for onSurfaceUpdated.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // The small-window copy has its start button hidden and its field set to null.
        AdCoverVideo smallVideo = (AdCoverVideo) super.showSmallVideo(size, actionBar, statusBar);
        smallVideo.mStartButton.setVisibility(GONE);
        smallVideo.mStartButton = null;
        return smallVideo;
    }

    @Override
    public void onLossAudio() {
        super.onLossAudio();
        // Losing audio focus also closes any floating video.
        FloatVideoManager.releaseFloat();
    }


    /**
     * 点击界面
     */
    @Override
    public void onClickUiToggle() {
        // On a locked fullscreen screen a tap only shows the lock button, and userTouched stays
        // unchanged.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mFloatButton, VISIBLE);
        // Set before super toggles the controls, so the playing callbacks stop overriding them.
        userTouched = true;
        super.onClickUiToggle();
    }

    /**
     * seekbar拖动
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        userTouched = true;
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        AdCoverVideo advideo = ((AdCoverVideo) gsyBaseVideoPlayer);

        // For example, a player given loadCover("a.jpg", 1) passes that URL to the new fullscreen
        // player; a player with only setCoverResource(id, 0) passes id instead.
        if (coverUrl != null) {
            advideo.loadCover(coverUrl, coverOption);
        } else if (coverResId != 0) {
            advideo.setCoverResource(coverResId, coverOption);
        }
        return gsyBaseVideoPlayer;
    }

    /**
     * Set by onClickUiToggle and onStartTrackingTouch, cleared by changeUiToNormal.
     */
    public boolean userTouched;

    /**
     * 封面布局只允许显示，不在此隐藏
     */
    @Override
    public void setViewShowState(View view, int visibility) {
        // The thumb layout can only be shown through this method. Other requests for it are
        // dropped, and code that must hide it calls setVisibility itself.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        } else {
            super.setViewShowState(view, visibility);
        }
    }

    private void onFloatClick(View view) {
        showFloatWindow();
    }

    public final void showFloatWindow() {
        // Ignored while in error, preparing or buffering.
        if (mCurrentState == CURRENT_STATE_ERROR || mCurrentState == CURRENT_STATE_PREPAREING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            return;
        }
        // The state is saved before any window is touched, so restoreState can later resume the
        // floating player from it.
        FloatVideoManager.saveFloatState(this);
        getGSYVideoManager().setLastListener(this);
        /*横屏浮窗和竖屏浮窗*/
        boolean landscape = getCurrentVideoWidth() > getCurrentVideoHeight();
        String landFloat = "LandspaceFloat";
        String portraitFloat = "PortraitFloat";
        String tag = landscape ? landFloat : portraitFloat;
        String otherTag = landscape ? portraitFloat : landFloat;
        // Only one orientation's floating window exists at a time, so the other one is destroyed.
        if (FloatWindowHelper.get(otherTag) != null) {
            FloatWindowHelper.destroy(otherTag);
        }
        if (floatVideoListener != null) {
            floatVideoListener.onFloatShow();
        }
        // An existing window with this tag is reused: it is shown, reconfigured with the current
        // URL and thumb, restored, and the inline player is reset.
        if (FloatWindowHelper.get(tag) != null) {
            FloatingVideo floatingView = (FloatingVideo) FloatWindowHelper.get(tag).getView();
            FloatWindowHelper.get(tag).show();
            FloatVideoManager.configureFloatPlayer(floatingView, mUrl, mThumbUrl, true, "");
            FloatVideoManager.restoreState(floatingView);
            floatingView.setSurfaceToPlay();
            // Resets this inline player after playback has moved to the floating view.
            changeUiToNormal();
            onVideoReset();
            onCompletion();
            return;
        }
        // The width is a fraction of the screen and the height keeps the video's aspect ratio. For
        // a 1920x1080 video, w = 0.6667 and h = 0.6667 * 1080 / 1920 = 0.375; a 720x1280 video
        // gives w = 0.4 and h ≈ 0.711.
        float w = landscape ? 0.666666666667f : 0.4f;
        float h = w * getCurrentVideoHeight() / getCurrentVideoWidth();
        FloatingVideo floatingView = new FloatingVideo(BaseApplication.getInstance().getApplicationContext());
        // X puts the window's right edge at 96% of the screen width. On a 1080 px screen with w =
        // 0.6667 that is 1080 * 0.2933 ≈ 316 px.
        FloatWindowHelper.with(BaseApplication.getInstance().getApplicationContext())
                .setTag(tag)
                .setView(floatingView)
                .setWidth(0, w)
                .setHeight(0, h)
                .setX((int) (ScreenUtils.getScreenWidth() * (0.96f - w)))
                .setY(1, 0.04f)
                .setMoveType(3)
                .setDesktopShow(false)
                .setMoveStyle(500, new BounceInterpolator())
                .build();
        FloatWindowHelper.get(tag).show();
        FloatVideoManager.configureFloatPlayer(floatingView, mUrl, mThumbUrl, true, "");
        FloatVideoManager.restoreState(floatingView);
        floatingView.setSurfaceToPlay();
        changeUiToNormal();
        onVideoReset();
        onCompletion();
    }

    /**
     * After this, calls that show or hide the float button receive null.
     */
    public void clearFloatButton() {
        mFloatButton = null;
    }

    /**
     * The listener's onFloatShow is called by showFloatWindow before the floating window is shown.
     */
    public void setOnFloatVideoListener(OnFloatVideoListener floatVideoListener) {
        this.floatVideoListener = floatVideoListener;
    }
}
