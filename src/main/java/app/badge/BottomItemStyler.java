/*
 * Static helpers for a bottom navigation bar. applyItem copies an item's title, icons, colors and
 * badge onto a tab and falls back to the bar's colors. Two width functions size tabs for fixed and
 * shifting layouts from the container width and item count. revealBackground plays a circular
 * color reveal over a tab bar background. Reveal state is static and shared by all bars: a weak
 * map keyed by background view records the newest reveal, so overlapping reveals do not overwrite
 * each other's final color.
 */
package app.badge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;

import java.util.Map;
import java.util.WeakHashMap;

import cmj.baselibrary.R;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;

public class BottomItemStyler {
    /**
     * Target color of the most recent revealBackground call on any view.
     */
    public static int revealColor;

    // Color of the latest reveal started on each revealing background.
    private static final Map<View, Integer> latestRevealColors = new WeakHashMap<>();

    public static int getRevealColor() {
        return revealColor;
    }

    public static void applyItem(BottomNavigationItem item, BottomNavigationTab target, BottomNavigationBar parent) {
        Context context = parent.getContext();
        target.setTitle(item.getTitle(context));

        // Icon source order is URL, then file path, then URI, then the item's drawable; the first
        // non-empty string wins.
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            target.setIconUrl(item.getIconUrl());
        } else if (!TextUtils.isEmpty(item.getIconPath())) {
            target.setIconPath(item.getIconPath());
        } else if (!TextUtils.isEmpty(item.getIconUri())) {
            target.setIconUri(item.getIconUri());
        } else {
            target.setIcon(item.getIcon(context));
        }

        int activeColor = item.getActiveColor(context);
        int inActiveColor = item.getInActiveColor(context);

        // A color of 0 counts as unset and takes the bar's color, so an item cannot ask for fully
        // transparent this way.
        if (activeColor != 0) {
            target.setActiveColor(activeColor);
        } else {
            target.setActiveColor(parent.getActiveColor());
        }

        if (inActiveColor != 0) {
            target.setInactiveColor(inActiveColor);
        } else {
            target.setInactiveColor(parent.getInActiveColor());
        }

        if (item.isInactiveIconAvailable()) {
            // The drawable is read before the string sources are checked, but it is used only when
            // no URL, path or URI is set.
            Drawable insetDrawable = item.getInactiveIcon(context);
            if (!TextUtils.isEmpty(item.getInactiveIconUrl())) {
                target.setInactiveIconUrl(item.getInactiveIconUrl());
            } else if (!TextUtils.isEmpty(item.getInactiveIconPath())) {
                target.setInactiveIconPath(item.getInactiveIconPath());
            } else if (!TextUtils.isEmpty(item.getInactiveIconUri())) {
                target.setInactiveIconUri(item.getInactiveIconUri());
            } else if (insetDrawable != null) {
                target.setInactiveIcon(insetDrawable);
            }
        }

        target.setItemBackgroundColor(parent.getBackgroundColor());

        BadgeBuilder badget = item.getBadgeItem();
        if (badget != null)
            badget.attachTo(target);
    }


    /**
     * Only index 0 is filled and index 1 stays 0. itemCount must be above zero, or the integer
     * division throws.
     */
    public static int[] fixedItemWidths(Context context, int containerWidth, int itemCount, boolean isSmallWidth) {
        int[] widths = new int[2];
        int maxWidth = (int) context.getResources().getDimension(R.dimen.fixed_min_width_small_views);
        int standardWidth = (int) context.getResources().getDimension(R.dimen.fixed_min_width);
        // Example with a small-views width of 80 and a standard width of 104: 360 over 5 items
        // gives 72. In a small-width bar 72 is under 80, so 80 is kept; otherwise 72 is used
        // because it does not exceed 104.
        int separatedWidth = containerWidth / itemCount;

        // narrow items in a small-width bar keep the small-views width
        if (separatedWidth >= maxWidth || !isSmallWidth) {
            if (separatedWidth > standardWidth) {
                maxWidth = standardWidth;
            } else {
                maxWidth = separatedWidth;
            }
        }

        widths[0] = maxWidth;

        return widths;
    }

    /**
     * Puts the inactive width at index 0 and the active width at index 1. The active factor
     * depends on how far the container passes the thresholds, and each cast truncates.
     */
    public static int[] shiftingItemWidths(Context context, int containerWidth, int itemCount, boolean activeItemLayout) {
        int[] widths = new int[2];
        int minActiveItemWidth = (int) (context.getResources().getDimension(R.dimen.shifting_min_width_inactive));
        int maxActiveItemWidth = (int) context.getResources().getDimension(R.dimen.shifting_max_width_inactive);
        int inactiveItemWidth;
        int activeItemWidth;

        // Too narrow even for the minimum. An active-item layout keeps the minimum and makes the
        // active item 1.5 times wider, which can exceed the container; otherwise the widths shrink
        // to fit, with the active item counted as half an extra item.
        if (containerWidth < minActiveItemWidth * (itemCount + .5)) {
            inactiveItemWidth = minActiveItemWidth;
            if (activeItemLayout)
                activeItemWidth = (int) (inactiveItemWidth * 1.5);
            else {
                inactiveItemWidth = (int) (containerWidth / (itemCount + .5));
                activeItemWidth = (int) (inactiveItemWidth * 1.5);
            }
        } else if (containerWidth > maxActiveItemWidth * (itemCount + .75)) {
            inactiveItemWidth = (int) maxActiveItemWidth;
            activeItemWidth = (int) (inactiveItemWidth * 1.75);
        } else {
            // the active item grows from 1.5x to 1.75x of an inactive one as space allows
            inactiveItemWidth = (int) (containerWidth / (itemCount + .5));
            activeItemWidth = (int) (inactiveItemWidth * 1.5);

            // Example with a minimum of 64 and 360 over 4 items: 360 / 4.5 gives 80 and 120. Since
            // 360 > 296 this becomes 77 and 125, and since 360 > 304 it becomes 75 and 131; each
            // step replaces the one before.
            if (containerWidth > minActiveItemWidth * (itemCount + .625)) {
                inactiveItemWidth = (int) (containerWidth / (itemCount + .625));
                activeItemWidth = (int) (inactiveItemWidth * 1.625);
                if (containerWidth > minActiveItemWidth * (itemCount + .75)) {
                    inactiveItemWidth = (int) (containerWidth / (itemCount + .75));
                    activeItemWidth = (int) (inactiveItemWidth * 1.75);
                }
            }
        }

        widths[0] = inactiveItemWidth;
        widths[1] = activeItemWidth;

        return widths;
    }


    /**
     * The circle grows from radius 0 to the revealing background's width. It is centered on
     * normalBackground's horizontal middle and on half its height.
     */
    public static void revealBackground(View normalBackground, final View revealingBackground, final View revealingCircle, final int toColor, int duration) {
        final int finalRadius = revealingBackground.getWidth();
        final int centerX = (int) (normalBackground.getX() + normalBackground.getMeasuredWidth() / 2);
        final int centerY = normalBackground.getMeasuredHeight() / 2;

        revealingBackground.clearAnimation();
        revealingCircle.clearAnimation();
        revealColor = toColor;
        // Recorded before the animation starts, so a later call on the same background replaces
        // this entry and takes over the final color.
        latestRevealColors.put(revealingBackground, toColor);
        Animator anim = ViewAnimationUtils.createCircularReveal(revealingCircle, centerX, centerY, 0, finalRadius);
        anim.setDuration(duration);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The circle shows the new color while it grows; the background itself changes
                // only when the reveal finishes.
                revealingCircle.setVisibility(View.VISIBLE);
                revealingCircle.setBackgroundColor(toColor);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finishReveal();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finishReveal();
            }

            // only the latest reveal may set the final background color
            public final void finishReveal() {
                Integer latestColor = latestRevealColors.get(revealingBackground);
                // Compares by value after unboxing. Example: a reveal to one color starts, then
                // one to another color starts before it ends. The first finds the second color in
                // the map, so it only hides the circle and leaves the background for the second to
                // set.
                if (latestColor != null && latestColor == toColor) {
                    revealingBackground.setBackgroundColor(toColor);
                    revealingCircle.setVisibility(View.GONE);
                } else {
                    revealingCircle.setVisibility(View.GONE);
                }
            }
        });

        anim.start();
    }
}
