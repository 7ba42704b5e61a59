/*
 * Scroller that ignores any duration a caller passes and runs every startScroll for its own
 * duration field, 800 ms unless setDuration changes it, so each scroll driven through it takes
 * that fixed time.
 */
package cmj.baselibrary.weight.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/***
 * Viewpager控制速度的自定义滚动器
 */
public class FixedSpeedScroller extends Scroller {

    public int duration = 800;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is discarded in favour of the field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
