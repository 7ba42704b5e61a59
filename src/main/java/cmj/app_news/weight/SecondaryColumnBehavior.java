/*
 * Lays out a view under an AppBarLayout in a CoordinatorLayout, accepting vertical nested scrolls
 * and logging how far each one moved. The inherited ScrollingViewBehavior still places the child
 * below the app bar; this class only replaces the start decision and adds logging after the
 * default handling.
 */
package cmj.app_news.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class SecondaryColumnBehavior extends AppBarLayout.ScrollingViewBehavior {
    /**
     * This two-argument constructor lets the behavior be named in a layout attribute, which
     * inflates it by reflection.
     */
    public SecondaryColumnBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static final String TAG = "SecondaryColumnBehavior";

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {

        // Accepts any scroll with a vertical component, whether touch or fling. Purely horizontal
        // scrolls return false, so this behavior gets no further callbacks for them.
        boolean handled = ((axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0);

        return handled;
    }


    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // Default handling runs before the distances are logged, and the logging does not change
        // consumed.
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        Log.e("234", "===============dyConsumed: " + dyConsumed);
        Log.e("234", "===============dyUnconsumed: " + dyUnconsumed);


    }
}
