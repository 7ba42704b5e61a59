package cmj.baselibrary.video;

import android.content.Context;
import android.util.AttributeSet;

import cmj.baselibrary.weight.advideo.AdCoverVideo;

/**
 * The player of the video pages (detail pages and video lists): the cover player with its
 * float-window button (AdCoverVideo), which also reports the end of the video to the page's
 * callback, so a list can free its row or a page play the next one. setOnFloatVideoListener
 * tells the page when the video is moved into the floating window.
 */
public class AdStandarGSYVideoPlayer extends AdCoverVideo {

    public AdStandarGSYVideoPlayer(Context context) {
        super(context);
    }

    public AdStandarGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public AdStandarGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the replay cover as AdCoverVideo does; a looping player starts again instead. The
     * player stops being the playing one and the page's callback hears onAutoComplete.
     */
    @Override
    public void onAutoCompletion() {
        if (mLooping) {
            startPlayLogic();
            return;
        }
        super.onAutoCompletion();
        getGSYVideoManager().clearListener(this);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }
}
