/*
 * Wraps the library video helper for ShortVideoPlayer: one constructor leaves the player to the
 * base class, the other passes one in.
 */
package app.overlay;

import android.content.Context;

import cmj.baselibrary.video.ShortVideoPlayer;

import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

public class ShortVideoHelper extends GSYVideoHelper {

    public ShortVideoHelper(Context context) {
        super(context);
    }

    public ShortVideoHelper(Context context, ShortVideoPlayer player) {
        super(context, player);
    }
}
