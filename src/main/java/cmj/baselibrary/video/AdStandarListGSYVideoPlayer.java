package cmj.baselibrary.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The one player a video list shares between its rows (see AdListVideoHelper): the video pages'
 * player whose cover is changed to the tapped row's picture before it starts.
 */
public class AdStandarListGSYVideoPlayer extends AdStandarGSYVideoPlayer {

    public AdStandarListGSYVideoPlayer(Context context) {
        super(context);
    }

    public AdStandarListGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public AdStandarListGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the picture at this URL as the cover (the fullscreen copy gets it too). */
    public void loadThumb(String url) {
        loadCover(url, 0);
    }
}
