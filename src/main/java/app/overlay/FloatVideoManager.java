/*
 * Keeps one floating video in static fields shared across the app. saveFloatState snapshots a
 * player's state into floatPlayer and keeps the player itself as floatListener. restoreState
 * clones that snapshot into another player, and releaseFloat closes the portrait and landscape
 * float windows. clearFloat ends the saved pair and drops it, and configureFloatPlayer applies
 * fixed playback settings plus the given URLs and title to a player.
 */
package app.overlay;

import app.floatwindow.FloatWindowHelper;

import cmj.baselibrary.common.BaseApplication;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public class FloatVideoManager {
    /**
     * Set together with floatPlayer by saveFloatState; it is the player that saved the state.
     */
    public static GSYMediaPlayerListener floatListener;

    public static StandardGSYVideoPlayer floatPlayer;

    /**
     * Copies the snapshot held in floatPlayer into the given player, so saveFloatState must have
     * run first.
     */
    public static void restoreState(StandardGSYVideoPlayer gsyVideoPlayer) {
        gsyVideoPlayer.cloneState(floatPlayer);
    }

    /**
     * Closes both float windows and clears the application's float video, but keeps floatPlayer and
     * floatListener; clearFloat resets those.
     */
    public static void releaseFloat() {
        if (floatPlayer != null) {
            FloatWindowHelper.dismiss("PortraitFloat");
            FloatWindowHelper.dismiss("LandspaceFloat");
            BaseApplication.getInstance().setFloatVideo(null);
        }
    }

    public static void clearFloat() {
        // The player that saved the state is told playback completed before both static references
        // are dropped.
        if (floatListener != null) floatListener.onAutoCompletion();
        floatPlayer = null;
        floatListener = null;
    }

    public static void saveFloatState(StandardGSYVideoPlayer player) {
        floatPlayer = player.saveState();
        floatListener = player;
    }

    public static void configureFloatPlayer(StandardGSYVideoPlayer gsyVideoPlayer, String videourl, String picurl, boolean land, String title) {
        gsyVideoPlayer.setAutoFullWithSize(true);
        gsyVideoPlayer.setReleaseWhenLossAudio(false);
        gsyVideoPlayer.setShowFullAnimation(false);
        gsyVideoPlayer.setIsTouchWiget(false);
        gsyVideoPlayer.setLooping(false);
        gsyVideoPlayer.setSwitchUrl(videourl);
        gsyVideoPlayer.setThumbUrl(picurl);
        gsyVideoPlayer.setSwitchCache(land);
        gsyVideoPlayer.setSwitchTitle(title);
    }

}
