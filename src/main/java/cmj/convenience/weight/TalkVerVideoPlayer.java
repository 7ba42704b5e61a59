/*
 * A GSYVideoPlayer subclass with a cover image and a restart overlay. During preparing, buffering
 * and playing it keeps the bottom bar and start button hidden, unless a tap or a seek has set
 * userInteracting; changeUiToNormal clears that flag. setViewShowState refuses to hide the
 * thumbnail layout, so the shown code hides it only from the surface callbacks. Fullscreen copies
 * receive this player's cover and animation setting. Entering preparing or playing closes the
 * floating video window.
 */
package cmj.convenience.weight;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseApplication;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import util.ImageLoader;

import app.overlay.FloatVideoManager;

import moe.codeest.enviews.ENPlayView;

public class TalkVerVideoPlayer extends StandardGSYVideoPlayer {

    public View restartBg;
    /**
     * A tap on the player or a seek-bar drag sets this flag. While it is set, the playing and
     * buffering UI updates leave the controls visible.
     */
    public boolean userInteracting;
    public ImageView thumbImage;

    /**
     * setPause stores this flag and isPause reads it; no playback step in this class consults it.
     */
    public boolean paused;
    public String coverUrl;
    public int coverRadius;
    /**
     * A value of 0 means no resource cover. If coverUrl is also null, startWindowFullscreen sets
     * no cover on the copy.
     */
    public int coverResId = 0;

    public TalkVerVideoPlayer(Context context) {
        super(context);
    }

    public TalkVerVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TalkVerVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }


    /**
     * Static entry point that the delayed lambda in clearFullscreenLayout uses to run backToNormal
     * on the given player.
     */
    public static void returnToNormal(TalkVerVideoPlayer video) {
        video.backToNormal();
    }

    public boolean isPause() {
        return paused;
    }

    @Override
    public void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        // The restart overlay is shown together with the base complete UI.
        setViewShowState(restartBg, VISIBLE);
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        userInteracting = false;
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        if (!userInteracting) {
            // 若已不是交互引导状态,
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
            setViewShowState(restartBg, INVISIBLE);
        }
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();

        Debuger.printfLog("Sample changeUiToPlayingShow");
        if (!userInteracting) {
            // 若已不是交互引导状态,
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
            setViewShowState(restartBg, INVISIBLE);
        }
    }

    @Override
    public void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        // Unlike the playing and buffering updates, preparing hides these controls even while the
        // user is interacting.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    public void clearFullscreenLayout() {
        // Does nothing while the fullscreen animation is still running.
        if (!mFullAnimEnd) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        int delay = 0;
        if (mOrientationUtils != null) {
            // The value returned by backToProtVideo becomes the wait before backToNormal. The
            // orientation helper is then disabled and released.
            delay = mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);

            if (mOrientationUtils != null) {
                mOrientationUtils.releaseListener();
                mOrientationUtils = null;
            }
        }

        // Without the fullscreen animation there is nothing to wait for, so the return to normal
        // happens at once.
        if (!mShowFullAnimation) {
            delay = 0;
        }

        //活跃的播放器
        ViewGroup vp = (CommonUtil.scanForActivity(getContext())).findViewById(android.R.id.content);
        // The fullscreen player is found through getFullId in the activity content. The cast
        // assumes it is a TalkVerVideoPlayer, as startWindowFullscreen also assumes.
        View full = vp.findViewById(getFullId());
        if (full != null) {
            TalkVerVideoPlayer sampleCoverVideo = (TalkVerVideoPlayer) full;
            sampleCoverVideo.mIfCurrentIsFullscreen = false;
        }

        // Example: with the animation on and a returned delay of 300, backToNormal is posted 300
        // ms later. With a delay of 0 it runs immediately.
        if (delay == 0) {
            backToNormal();
        } else {
            postDelayed(() -> returnToNormal(TalkVerVideoPlayer.this), delay);
        }
    }

    @Override
    public void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        // The full-animation flag is copied as well, so a fullscreen clone follows the same delay
        // rule in clearFullscreenLayout. Both players must be TalkVerVideoPlayer.
        super.cloneParams(from, to);
        ((TalkVerVideoPlayer) to).mShowFullAnimation = ((TalkVerVideoPlayer) from).mShowFullAnimation;
    }

    public void setCover(String coverUrl, int coverRadius) {
        // The URL and radius are kept so that startWindowFullscreen can give the fullscreen copy
        // the same cover.
        this.coverUrl = coverUrl;
        this.coverRadius = coverRadius;
        ImageLoader.loadArgbImage(getContext().getApplicationContext(), coverUrl, thumbImage);
    }

    public void setCoverResource(int resource_id, int coverRadius) {
        // The resource id is kept for the same fullscreen hand-off; startWindowFullscreen uses it
        // only when coverUrl is null.
        this.coverResId = resource_id;
        this.coverRadius = coverRadius;
        thumbImage.setImageResource(resource_id);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // These views are looked up after super.init, which inflates the layout from getLayoutId.
        // The ids must exist in that layout.
        thumbImage = findViewById(R.id.thumbImage);
        restartBg = findViewById(R.id.mRestartBg);

        // 开始时应显示缩略图
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onAutoCompletion() {
        // The state is set directly rather than through the base method. updateStartImage then
        // turns an ImageView button into the restart icon, and the overlay and start button are
        // shown.
        mCurrentState = CURRENT_STATE_AUTO_COMPLETE;
        updateStartImage();
        setViewShowState(restartBg, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
    }

    @Override
    public void onClickUiToggle() {
        // In a locked fullscreen, a tap only reveals the lock button and leaves the other controls
        // as they are.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        setViewShowState(mStartButton, VISIBLE);
        // 变不变都会显示，所以需要交互标识
        userInteracting = true;
        super.onClickUiToggle();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A seek-bar drag counts as interaction, so buffering and playing updates do not hide the
        // controls during the drag.
        userInteracting = true;
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        //重开只需要隐藏其他，surface开始逐渐渲染
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            // With TEXTURE rendering the thumbnail stays until onSurfaceUpdated. Other render
            // types hide it as soon as the surface exists.
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);

        // 非Info控制
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            // setVisibility is called directly because setViewShowState ignores any request to
            // hide the thumbnail layout.
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    public void setPause(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // Preparing or playing closes the floating video window, but only when the application has a
        // listener registered.
        if ((state == CURRENT_STATE_PREPAREING || state == CURRENT_STATE_PLAYING)
                && BaseApplication.getInstance().getFloatVideo() != null) {
            FloatVideoManager.releaseFloat();
        }
    }

    @Override
    public void setViewShowState(View view, int visibility) {
        // Showing the thumbnail layout passes through this method; hiding it is left to the
        // surface callbacks.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;//不通过其他方式关闭
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        TalkVerVideoPlayer videoPlayer = (TalkVerVideoPlayer) super.showSmallVideo(size, actionBar, statusBar);
        // The small-window copy gets no start button: the button is hidden and the field is
        // cleared. updateStartImage on that copy then matches neither instanceof branch and does
        // nothing.
        videoPlayer.mStartButton.setVisibility(GONE);
        videoPlayer.mStartButton = null;
        return videoPlayer;
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        // 开始播放，隐藏一些UI应该
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(restartBg, INVISIBLE);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer videoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        TalkVerVideoPlayer sampleCoverVideo = (TalkVerVideoPlayer) videoPlayer;
        // A URL cover takes precedence; the resource id is used only when no URL was set.
        if (coverUrl != null) {
            sampleCoverVideo.setCover(coverUrl, coverRadius);
        } else if (coverResId != 0) {
            sampleCoverVideo.setCoverResource(coverResId, coverRadius);
        }
        return videoPlayer;
    }

    @Override
    public void updateStartImage() {
        if (mStartButton instanceof ENPlayView) {
            ENPlayView enPlayView = (ENPlayView) mStartButton;
            // ENPlayView animates its change over 500 ms. Only the playing state shows play; error
            // and every other state show pause.
            enPlayView.setDuration(500);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                enPlayView.play();
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                enPlayView.pause();
            } else {
                enPlayView.pause();
            }
        } else if (mStartButton instanceof ImageView) {
            // Every branch except auto-complete hides the restart overlay, so it stays visible
            // only after playback has finished.
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                setViewShowState(restartBg, INVISIBLE);
                imageView.setImageResource(R.drawable.base_ad_video_pause);
            } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                imageView.setImageResource(R.drawable.base_ad_video_restart);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                setViewShowState(restartBg, INVISIBLE);
                imageView.setImageResource(R.drawable.video_click_error_selector);
            } else {
                setViewShowState(restartBg, INVISIBLE);
                imageView.setImageResource(R.drawable.base_ad_video_play);
            }
        }
    }
}
