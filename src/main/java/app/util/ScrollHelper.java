/*
 * Scrolls a ScrollView or RecyclerView to a target and can draw attention to it with a short
 * horizontal shake. On API 29 and later, scrollToViewAndShake uses ScrollView.scrollToDescendant.
 * On older versions it first checks that the view sits inside the ScrollView, then sums each
 * ancestor's top offset to get the scroll target. After scrolling, the shake is posted with a
 * delay so it runs once the scroll has settled. scrollToItem picks between a smooth scroll to the
 * position and a pixel scroll that lines a visible row up with the top.
 */
package app.util;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滚动到指定的view，并且抖一下..
 */

public class ScrollHelper {
    /**
     * 左右抖动
     *
     * @param view 抖动的视图
     */
    public static void shake(View view) {
        // Moves the view from 0 to 10 px on the x axis. The cycle interpolator turns this into a
        // sine swing between -10 and +10 px that ends back at 0.
        Animation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setDuration(400);
        // A cycle count of 3 makes three full swings within the 400 ms duration.
        animation.setInterpolator(new CycleInterpolator(3.0f));
        view.startAnimation(animation);

    }

    /**
     * Always shakes after scrolling.
     */
    public static void scrollToView(ScrollView scrollView, final View view, boolean isSmoothScroll) {
        scrollToViewAndShake(scrollView, view, isSmoothScroll, true);
    }


    /**
     * @param scrollView     要滚动的scrollview
     * @param view           要滚动到的view
     * @param isSmoothScroll 是否平滑滚动
     */
    public static void scrollToViewAndShake(ScrollView scrollView, final View view, boolean isSmoothScroll, boolean isShake) {

        // Does nothing, and does not shake, when either view is null.
        if (view == null || scrollView == null) {
            return;
        }

        // scrollToDescendant exists only from API 29, so older versions compute the offset by
        // hand.
        if (Build.VERSION.SDK_INT < 29) {
            boolean inView = false;

            // Walks up the parents to confirm the view is inside this ScrollView. If it is not,
            // the method returns without scrolling or shaking.
            ViewParent p = view.getParent();
            while (p instanceof View) {
                if (p == scrollView) {
                    inView = true;
                    break;
                } else {
                    p = p.getParent();
                }

            }

            if (!inView) {
                return;
            }

            //要滑动的距离
            int scroll = 0;

            //可能有多层直接递归计算距离
            View v = view;
            // Adds getTop of the view and of each ancestor below the ScrollView. For a view at top
            // 30 inside a child at top 200, the scroll target is 230.
            while (v != null && v != scrollView) {
                scroll += v.getTop();
                ViewParent p1 = v.getParent();
                if (p1 instanceof View) {
                    v = (View) p1;
                } else {
                    v = null;
                }
            }

            if (isSmoothScroll) {
                scrollView.smoothScrollTo(0, scroll);
            } else {
                scrollView.scrollTo(0, scroll);
            }
        } else {
            // This branch ignores isSmoothScroll.
            scrollView.scrollToDescendant(view);
        }


        if (isShake) {
            // Waits 400 ms after a smooth scroll and 100 ms otherwise, so the shake starts after
            // the movement.
            view.postDelayed(() -> {
                shake(view);
            }, isSmoothScroll ? 400 : 100);
        }
    }

    /**
     * A null layout manager returns at once; the recyclerView is used without a null check.
     */
    public static void scrollToItem(int position, LinearLayoutManager layoutManager, RecyclerView recyclerView){
        if (layoutManager == null)
            return;
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        // A target at or above the first visible row, or below the last, goes through
        // smoothScrollToPosition.
        if (position <= firstItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // For a visible target, the child index is its offset from the first visible row. With
            // first 5 and position 8, child 3's top, say 420 px, is scrolled by so that row
            // reaches the top.
            int top = position - firstItem;
            if (top >= 0 && top < recyclerView.getChildCount()) {
                int y = recyclerView.getChildAt(top).getTop();
                recyclerView.smoothScrollBy(0, y);
            }
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
