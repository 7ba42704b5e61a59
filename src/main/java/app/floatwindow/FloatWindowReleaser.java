/*
 * Tears down the floating video windows registered under two fixed tags, stopping their player and
 * clearing the application's float-video reference.
 */
package app.floatwindow;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.video.FloatingVideo;

public class FloatWindowReleaser {
    public static void releaseAll() {
        release("LandspaceFloat");
        release("PortraitFloat");
    }

    private static void release(String tag) {
        // A tag with no registered window is skipped, so calling releaseAll with nothing open does
        // nothing. Otherwise its view must be a FloatingVideo, or the cast throws
        // ClassCastException.
        if (FloatWindowHelper.get(tag) != null) {
            ((FloatingVideo) (FloatWindowHelper.get(tag).getView())).release();
            FloatWindowHelper.destroy(tag);
            com.shuyu.gsyvideoplayer.GSYVideoManager.instance().releaseMediaPlayer();
            BaseApplication.getInstance().setFloatVideo(null);
        }
    }
}
