/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager: remembers which player is playing (only one at a
 * time), its list position and tag, and the mute flag. No media is decoded.
 */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public class GSYVideoManager {
    /** View id of the fullscreen copy a player adds to its activity's content view. */
    public static final int FULLSCREEN_ID = View.generateViewId();

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private GSYMediaPlayerListener listener;
    private GSYMediaPlayerListener lastListener;
    private int playPosition = -22;
    private String playTag = "";
    private boolean needMute;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Pauses the player that is playing, if any. */
    public static void onPause() {
        if (INSTANCE.listener != null) {
            INSTANCE.listener.onVideoPause();
        }
    }

    public static void onResume() {
        if (INSTANCE.listener != null) {
            INSTANCE.listener.onVideoResume(true);
        }
    }

    /** Stops the player that is playing and forgets its position and tag. */
    public static void releaseAllVideos() {
        GSYMediaPlayerListener current = INSTANCE.listener;
        INSTANCE.listener = null;
        if (current != null) {
            current.onCompletion();
        }
        INSTANCE.releaseMediaPlayer();
    }

    /**
     * Leaves a fullscreen copy opened by startWindowFullscreen in the given activity.
     * Returns true when there was one, so the caller should not handle the back key further.
     */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null || activity.findViewById(FULLSCREEN_ID) == null) {
            return false;
        }
        if (INSTANCE.lastListener != null) {
            INSTANCE.lastListener.onBackFullscreen();
        }
        return true;
    }

    /** Records the player that is playing now (null for none). */
    public void setListener(GSYMediaPlayerListener player) {
        listener = player;
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    /** Drops the given player if it is the playing one. */
    public void clearListener(GSYMediaPlayerListener player) {
        if (listener == player) {
            listener = null;
        }
    }

    public void setLastListener(GSYMediaPlayerListener player) {
        lastListener = player;
    }

    public void releaseMediaPlayer() {
        playPosition = -22;
        playTag = "";
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag == null ? "" : playTag;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }
}
