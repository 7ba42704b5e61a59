/** Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: the plain player of GSYBaseVideoPlayer, plus saving and restoring its state. */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {
    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A detached player of the same class holding this player's url, options and state. */
    public StandardGSYVideoPlayer saveState() {
        StandardGSYVideoPlayer copy = new StandardGSYVideoPlayer(getContext());
        cloneParams(this, copy);
        copy.mCurrentState = mCurrentState;
        return copy;
    }

    /** Takes the url, options and state saved by saveState. */
    public void cloneState(StandardGSYVideoPlayer from) {
        cloneParams(from, this);
        setStateAndUi(from.mCurrentState);
    }
}
