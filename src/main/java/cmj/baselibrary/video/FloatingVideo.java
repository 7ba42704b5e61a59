package cmj.baselibrary.video;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import app.floatwindow.FloatWindowReleaser;

/**
 * The small player shown in a floating window (see AdCoverVideo.showFloatWindow). It has no
 * back or fullscreen button, since it lives outside any activity, and a close button that removes
 * the floating window and stops playback.
 */
public class FloatingVideo extends StandardGSYVideoPlayer {

    public FloatingVideo(Context context) {
        super(context);
        mBackButton.setVisibility(GONE);
        mFullscreenButton.setVisibility(GONE);

        int size = CommonUtil.dip2px(context, 32);
        ImageView close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setContentDescription("关闭");
        close.setOnClickListener(v -> FloatWindowReleaser.releaseAll());
        addView(close, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    /**
     * Takes over playback from the player whose state was copied in with cloneState: this view
     * becomes the playing one and shows that state.
     */
    public void setSurfaceToPlay() {
        getGSYVideoManager().setListener(this);
        setStateAndUi(mCurrentState);
    }
}
