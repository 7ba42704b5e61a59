package cmj.baselibrary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView inside another scrolling view (a row of the news list, a page of a pager) that
 * keeps the drags along its own orientation for itself: the parent may not take a gesture over
 * until it turns out to run mostly across that orientation, or the list cannot scroll further
 * that way.
 */
public class InterceptRecyclerView extends RecyclerView {

    private int interceptOrientation = HORIZONTAL;
    private final int touchSlop;
    private float downX;
    private float downY;

    public InterceptRecyclerView(Context context) {
        this(context, null);
    }

    public InterceptRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** RecyclerView.HORIZONTAL (0) or RecyclerView.VERTICAL (1): the drags this list keeps. */
    public void setInterceptOrientation(int orientation) {
        interceptOrientation = orientation;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                requestParentKeep(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    boolean along = interceptOrientation == HORIZONTAL
                            ? Math.abs(dx) > Math.abs(dy) : Math.abs(dy) > Math.abs(dx);
                    boolean canGoOn = interceptOrientation == HORIZONTAL
                            ? canScrollHorizontally(dx > 0 ? -1 : 1) : canScrollVertically(dy > 0 ? -1 : 1);
                    requestParentKeep(along && canGoOn);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                requestParentKeep(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void requestParentKeep(boolean keep) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(keep);
        }
    }
}
