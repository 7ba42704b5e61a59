/*
 * Root layout of the floating player; it forwards outside touches to the controller so the player
 * can collapse.
 */
package cmj.baselibrary.weight.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class MusicFloatView extends ConstraintLayout {
    public MusicFloatView(Context context) {
        super(context);
    }

    public MusicFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_OUTSIDE：触摸发生在视图外部
        if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
            // Calls collapse only while the controller's collapsed flag is true. The event still
            // goes on to super either way.
            if (FloatPlayerController.getInstance().collapsed) {
                FloatPlayerController.getInstance().collapse();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
