/**
 * Stand-in for GSYVideoPlayer's EmptyControlVideo: a player without visible controls (only the
 * cover shows). It can tell a listener when the video completes.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class EmptyControlVideo extends StandardGSYVideoPlayer {
    public interface OnPlayerCompletionListener {
        void onCompletion();
    }

    private boolean notReleaseWhenComplete;
    private OnPlayerCompletionListener completionListener;

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mStartButton.setVisibility(GONE);
        mBackButton.setVisibility(GONE);
        mTitleTextView.setVisibility(GONE);
        mBottomContainer.setVisibility(GONE);
    }

    /** With true the player stays in the completed state at the end instead of going back to normal. */
    public void setNotReleaseWhenComplete(boolean notReleaseWhenComplete) {
        this.notReleaseWhenComplete = notReleaseWhenComplete;
    }

    public void setOnPlyerCompletionListener(OnPlayerCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (!notReleaseWhenComplete && !mLooping) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
        if (completionListener != null && !mLooping) {
            completionListener.onCompletion();
        }
    }

    /** Every control stays hidden; only the cover is shown or hidden. */
    @Override
    protected void setViewShowState(View view, int visibility) {
        super.setViewShowState(view, view == mThumbImageViewLayout ? visibility : GONE);
    }
}
