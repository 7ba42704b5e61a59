/** Stand-in for GSYVideoPlayer's LockClickListener: told when the fullscreen lock button is toggled. */
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onLockClick(View view, boolean lock);
}
