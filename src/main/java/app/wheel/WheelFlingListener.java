/*
 * Turns a fling gesture into inertial wheel scrolling. Only the vertical velocity is passed to
 * fling(), and returning true marks the gesture consumed.
 */
package app.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cmj.baselibrary.weight.wheelview.view.WheelView;

/**
 * 触摸惯性逻辑
 */

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {

    public final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        wheelView.fling(velocityY);
        return true;
    }
}
