/** Stand-in for GSYVideoPlayer's GSYMediaPlayerListener: what GSYVideoManager asks of the player it drives. */
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    /** The video reached its end. */
    void onAutoCompletion();

    /** Playback was taken away from this player (another one started, or everything was released). */
    void onCompletion();

    void onVideoPause();

    void onVideoResume(boolean seek);

    /** The back key asks this player to leave its fullscreen copy. */
    void onBackFullscreen();
}
