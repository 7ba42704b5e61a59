/**
 * Stand-in for GSYVideoPlayer's GSYVideoHelper: one shared player for a list. Rows register a
 * container with addVideoPlayer; the row whose position and tag were chosen by
 * setPlayPositionAndTag gets the player, every other row gets its cover and play button.
 * startPlay applies the builder's options and starts the player (see StandardGSYVideoPlayer:
 * nothing is really played).
 */
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoHelper {
    /** The builder a GSYVideoHelper takes; it has the options of GSYVideoOptionBuilder. */
    public static class GSYVideoHelperBuilder extends GSYVideoOptionBuilder {
    }

    private final StandardGSYVideoPlayer mPlayer;
    private GSYVideoHelperBuilder mBuilder;
    private int mPlayPosition = -1;
    private String mPlayTag = "NULL";

    public GSYVideoHelper(Context context) {
        this(context, new StandardGSYVideoPlayer(context));
    }

    public GSYVideoHelper(Context context, StandardGSYVideoPlayer player) {
        mPlayer = player;
    }

    /**
     * Fills a row's container: with the shared player when the row is the chosen one (its play
     * button is then hidden), otherwise with the row's cover view (play button shown).
     */
    public void addVideoPlayer(int position, View cover, String tag, ViewGroup container, View playButton) {
        container.removeAllViews();
        if (position == mPlayPosition && tag != null && tag.equals(mPlayTag)) {
            detach(mPlayer);
            container.addView(mPlayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            playButton.setVisibility(View.INVISIBLE);
        } else {
            detach(cover);
            container.addView(cover);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void setPlayPositionAndTag(int position, String tag) {
        mPlayPosition = position;
        mPlayTag = tag;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public String getPlayTAG() {
        return mPlayTag;
    }

    public void setGsyVideoOptionBuilder(GSYVideoHelperBuilder builder) {
        mBuilder = builder;
    }

    public StandardGSYVideoPlayer getGsyVideoPlayer() {
        return mPlayer;
    }

    /** Sets the shared player up from the builder and starts it. */
    public void startPlay() {
        if (mBuilder == null) {
            throw new IllegalStateException("setGsyVideoOptionBuilder was not called");
        }
        mPlayer.release();
        mBuilder.build(mPlayer);
        mPlayer.startPlayLogic();
    }

    /** Stops the shared player, takes it out of its row and forgets the chosen row. */
    public void releaseVideoPlayer() {
        if (isFull()) {
            backFromFull();
        }
        mPlayer.release();
        detach(mPlayer);
        mPlayPosition = -1;
        mPlayTag = "NULL";
    }

    /** True while the shared player's fullscreen copy is shown. */
    public boolean isFull() {
        return mPlayer.getCurrentPlayer() != mPlayer;
    }

    /** This stand-in has no small-window mode. */
    public boolean isSmall() {
        return false;
    }

    /** Leaves fullscreen; false when it was not fullscreen. */
    public boolean backFromFull() {
        if (!isFull()) {
            return false;
        }
        mPlayer.onBackFullscreen();
        return true;
    }

    public void setFullscreenButtonVisiable(int visibility) {
        mPlayer.getFullscreenButton().setVisibility(visibility);
    }
}
