/*
 * Enlarges the area that sends touches to a view by giving its parent a TouchDelegate with the
 * view's hit rectangle grown per side. The work is posted to the parent and runs later on its
 * message queue, after the pending layout pass.
 */
package app.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import androidx.annotation.NonNull;

/**
 *  扩展view的touch区域
 */
public class TouchAreaUtils {
    public static void expandTouchArea(@NonNull final View view, final int expandTouchWidth) {
        // The same amount is used for all four sides.
        expandTouchAreaSides(view, expandTouchWidth, expandTouchWidth, expandTouchWidth, expandTouchWidth);
    }

    /**
     * 扩展view的指定方向边缘
     *
     * @param view                       view
     * @param expandTouchWidthLeft       左方扩展宽度
     * @param expandTouchWidthTop        上方扩展宽度
     * @param expandTouchWidthRight      右方扩展宽度
     * @param expandTouchWidthBottom     下方扩展宽度
     */
    public static void expandTouchAreaSides(@NonNull View view, int expandTouchWidthLeft,
                                             int expandTouchWidthTop,
                                             int expandTouchWidthRight,
                                             int expandTouchWidthBottom) {
        if (view == null) {
            return;
        }
        final View parent = (View) view.getParent();
        // With no parent, nothing is posted and nothing retries later.
        if (parent != null) {
            // 等父布局完成布局后再设置触摸代理
            parent.post(
                    () -> updateTouchDelegate(view, expandTouchWidthLeft, expandTouchWidthTop,
                    expandTouchWidthRight, expandTouchWidthBottom, parent)

            );
        }
    }

    /**
     * A parent holds one TouchDelegate, so calling this for a second child of the same parent
     * replaces the first child's enlarged area.
     */
    public static void updateTouchDelegate(View view, int left, int top, int right, int bottom, View parent) {

        final Rect hitRect = new Rect();
        // The hit rect is in the parent's coordinates, which is what TouchDelegate compares
        // touches against. Example: (10,10,50,50) grown by 20 on each side becomes
        // (-10,-10,70,70).
        view.getHitRect(hitRect);

        //在view的点击区域基础上向四周扩展
        hitRect.left -= (left);
        hitRect.top -= (top);
        hitRect.right += (right);
        hitRect.bottom += (bottom);

        //为parent设置触摸代理，扩展区域内的触摸交给view处理
        parent.setTouchDelegate(new TouchDelegate(hitRect, view));
    }
}
