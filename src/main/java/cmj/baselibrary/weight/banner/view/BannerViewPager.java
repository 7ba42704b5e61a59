/*
 * Reports the down, move and up of every touch to the listener before the ViewPager sees it,
 * keeping the down point so the up can be judged. When scrolling is off, interception returns
 * false and the pager's own touch handling is skipped, so the page cannot be dragged.
 */
package cmj.baselibrary.weight.banner.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import j1.OnBannerTouchListener;

/**
 * The banner's ViewPager. Swiping can be switched off, and touches are reported to an
 * OnBannerTouchListener; onTouchUp only follows a tap, not a swipe.
 */
public class BannerViewPager extends ViewPager {

    public boolean scrollable = true;
    public OnBannerTouchListener touchListener;
    private final int touchSlop;
    /**
     * Where the last down landed; used only by the tap test on up.
     */
    private float downX;
    private float downY;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setOnBannerTouchListener(OnBannerTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    touchListener.onTouchDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchListener.onTouchMove();
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap means the finger ended within the touch slop of its down point on both
                    // axes, e.g. with a slop of 8 px, a move of 5 px across and 3 px down fires
                    // onTouchUp, but 9 px across does not.
                    if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
                        touchListener.onTouchUp();
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off the pager never takes the gesture from its pages.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    /**
     * When swiping is off the touch is still taken, so the up of a tap arrives.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable ? super.onTouchEvent(ev) : true;
    }
}
