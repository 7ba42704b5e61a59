/*
 * Binds the library video helper to an AdStandarListGSYVideoPlayer, which is either built here
 * from the context or passed in by the caller.
 */
package app.overlay;

import android.content.Context;

import cmj.baselibrary.video.AdStandarListGSYVideoPlayer;

import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

public class AdListVideoHelper extends GSYVideoHelper {
    public AdListVideoHelper(Context context) {
        super(context, new AdStandarListGSYVideoPlayer(context));
    }

    public AdListVideoHelper(Context context, AdStandarListGSYVideoPlayer player) {
        super(context, player);
    }
}
