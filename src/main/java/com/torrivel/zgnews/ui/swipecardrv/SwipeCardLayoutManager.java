/*
 * Lays out the first cards of the adapter as an overlapping stack. Each of up to
 * SwipeCardConfig.maxVisible items goes in the same right- and bottom-aligned box. The position-0
 * card sits on top in a neutral pose, and every card behind it is tilted, shifted and scaled down.
 * Every layout pass scraps and rebuilds all children, so items beyond maxVisible get no view.
 */
package com.torrivel.zgnews.ui.swipecardrv;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeCardLayoutManager extends RecyclerView.LayoutManager {
    RecyclerView recyclerView;
    /**
     * 15dp in pixels, computed here separately from SwipeCardConfig.transYGap.
     */
    int TRANS_Y_GAP;

    public SwipeCardLayoutManager(Context context, RecyclerView recyclerView) {
        TRANS_Y_GAP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(final RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // 设置布局
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount(); // 条目总数
        int rvWidth = recyclerView.getMeasuredWidth(); // 整个RecyclerView的宽度
        int rvHeight = recyclerView.getMeasuredHeight(); // 整个RecyclerView的高度
        for (int position = 0; position < Math.min(itemCount, SwipeCardConfig.maxVisible); position++) {
            View view = recycler.getViewForPosition(position);
            // Inserting each view at index 0 places later positions beneath earlier ones, so
            // position 0 ends as the last child and is drawn on top.
            addView(view, 0);
            measureChildWithMargins(view, 0, 0);
            int widthContent = getDecoratedMeasuredWidth(view); // item宽度
            int heightContent = getDecoratedMeasuredHeight(view); // item高度
            // The bottom edge sits 83dp above the list's bottom, and multiplying before dividing
            // keeps integer precision. For example, a TRANS_Y_GAP of 45 at density 3 gives
            // 45*83/15 = 249px.
            layoutDecorated(view, rvWidth - widthContent,
                    rvHeight - TRANS_Y_GAP * 83 / 15 - heightContent, rvWidth,
                    rvHeight - TRANS_Y_GAP * 83 / 15);
            if (position == 0) {
                // Clears the tilt and offsets that a reused view may carry from SwipeCardCallBack
                // or from the stacked pose when its card moves to the top.
                view.setRotation(0);
                view.setTranslationY(0);
                view.setTranslationX(0);
                view.setScaleX(1); // x轴缩放倍数
                view.setScaleY(1); // y轴缩放倍数
            } else {
                view.setRotation(3);
                // Cards behind rise by two gaps and shift right by half a gap, for example 90px up
                // and 22.5px right at density 3. They also shrink to 1 - scaleStep, which is 0.92
                // once configured.
                view.setTranslationY(-TRANS_Y_GAP * 2);
                view.setTranslationX(TRANS_Y_GAP * 0.5f);
                view.setScaleX(1 - SwipeCardConfig.scaleStep); // x轴缩放倍数
                view.setScaleY(1 - SwipeCardConfig.scaleStep); // y轴缩放倍数
            }
            view.setAlpha(1.0F);
        }
    }
}
