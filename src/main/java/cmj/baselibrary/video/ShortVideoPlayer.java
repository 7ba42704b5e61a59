package cmj.baselibrary.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player of the short video pages, and the one player the short video list shares between
 * its rows (see ShortVideoHelper): the video pages' player, whose cover the list changes to the
 * tapped row's picture before it starts.
 */
public class ShortVideoPlayer extends AdStandarGSYVideoPlayer {

    public ShortVideoPlayer(Context context) {
        super(context);
    }

    public ShortVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ShortVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the picture at this URL as the cover (the fullscreen copy gets it too). */
    public void loadThumbImage(String url) {
        loadCover(url, 0);
    }
}
