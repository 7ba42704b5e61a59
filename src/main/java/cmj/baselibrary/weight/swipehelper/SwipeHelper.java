package cmj.baselibrary.weight.swipehelper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Entry point for swipe menus on a list: attach(recyclerView) puts a WeSwipeHelper with a
 * DefaultSwipeCallback on it, and setSwipeMode turns the rows' swipe on or off.
 */
public class SwipeHelper {

    /** Rows do not swipe. */
    public static final int SWIPE_MODE_NONE = 0;
    /** Rows whose ViewHolder is a WeSwipeHelper.SwipeMenuCallback swipe to the start to show their menu. */
    public static final int SWIPE_MODE_MENU = 1;

    private final DefaultSwipeCallback callback = new DefaultSwipeCallback();

    private SwipeHelper(RecyclerView recyclerView) {
        new WeSwipeHelper(callback).attachToRecyclerView(recyclerView);
    }

    public static SwipeHelper attach(RecyclerView recyclerView) {
        return new SwipeHelper(recyclerView);
    }

    public SwipeHelper setSwipeMode(int mode) {
        callback.setSwipeEnabled(mode == SWIPE_MODE_MENU);
        return this;
    }
}
