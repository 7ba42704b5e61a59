package cmj.baselibrary.weight.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import panel.PanelStateListener;

/**
 * The caption panel of the picture viewer. The last child is a panel over the rest that starts
 * collapsed, showing only its top part (a third of this layout's height); dragging it up shows
 * it whole, dragging it down collapses it again. A downward drag first scrolls the panel's own
 * scrolling content back to its top and only then moves the panel. On release the panel settles
 * to the nearer state, or the one a fling heads for, and the PanelStateListener is told when the
 * state changes.
 */
public class SlideNestedPanelLayout extends FrameLayout {

    private static final long SETTLE_DURATION = 250;

    private final int touchSlop;
    private final int minFlingVelocity;
    private PanelStateListener stateCallback;
    private boolean expanded;
    private boolean touchOnPanel;
    private boolean dragging;
    private boolean settling;
    private float downY;
    private float lastY;
    private VelocityTracker velocityTracker;

    public SlideNestedPanelLayout(@NonNull Context context) {
        this(context, null);
    }

    public SlideNestedPanelLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideNestedPanelLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setStateCallback(PanelStateListener callback) {
        stateCallback = callback;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View panel = panel();
        if (panel != null && !dragging && !settling) {
            panel.setTranslationY(expanded ? 0 : collapsedOffset(panel));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View panel = panel();
        if (panel == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                touchOnPanel = ev.getY() >= panel.getTop() + panel.getTranslationY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(panel, ev.getY());
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View panel = panel();
        if (panel == null || !touchOnPanel) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing on the panel took the touch: the panel itself is dragged.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDragIfNeeded(panel, ev.getY())) {
                    float offset = panel.getTranslationY() + ev.getY() - lastY;
                    panel.setTranslationY(Math.max(0, Math.min(collapsedOffset(panel), offset)));
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getYVelocity();
                    boolean expand = Math.abs(velocity) > minFlingVelocity
                            ? velocity < 0 : panel.getTranslationY() < collapsedOffset(panel) / 2f;
                    dragging = false;
                    settle(panel, expand);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    /** Starts moving the panel once the finger has gone far enough in a direction it can move. */
    private boolean startDragIfNeeded(View panel, float y) {
        if (dragging) {
            return true;
        }
        float dy = y - downY;
        if (!touchOnPanel || Math.abs(dy) <= touchSlop) {
            return false;
        }
        boolean up = dy < 0 && panel.getTranslationY() > 0;
        boolean down = dy > 0 && panel.getTranslationY() < collapsedOffset(panel) && !canScrollUp(panel);
        if (up || down) {
            dragging = true;
            lastY = y;
        }
        return dragging;
    }

    private void settle(View panel, boolean expand) {
        settling = true;
        panel.animate()
                .translationY(expand ? 0 : collapsedOffset(panel))
                .setDuration(SETTLE_DURATION)
                .withEndAction(() -> {
                    settling = false;
                    if (expand != expanded) {
                        expanded = expand;
                        if (stateCallback != null) {
                            if (expand) {
                                stateCallback.onExpanded();
                            } else {
                                stateCallback.onCollapsed();
                            }
                        }
                    }
                })
                .start();
    }

    private View panel() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** How far down the collapsed panel is moved: all but a third of this layout's height shows. */
    private int collapsedOffset(View panel) {
        return Math.max(0, panel.getHeight() - getHeight() / 3);
    }

    /** True when the view or a view inside it can still scroll towards its top. */
    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
