/*
 * Handles swiping away the top card. ItemTouchHelper accepts swipes in all four directions; the
 * swiped item is removed from the adapter's data, and the list is hidden once it is empty. While a
 * swipe is in progress, the top card tilts in proportion to how far it has moved. A
 * SwipeCardListener, if set, hears the finger state on each swipe draw and gets each swiped
 * position before removal.
 */
package com.torrivel.zgnews.ui.swipecardrv;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;

import static androidx.recyclerview.widget.ItemTouchHelper.*;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class SwipeCardCallBack extends ItemTouchHelper.SimpleCallback {
    private BaseQuickAdapter adapter;
    private RecyclerView mRv;
    private SwipeCardListener listener;

    /**
     * Drag directions of 0 disable reordering. Only this constructor sets adapter and mRv, which
     * onSwiped relies on.
     */
    public SwipeCardCallBack(BaseQuickAdapter adapter, RecyclerView mRv) {
        super(0, UP | DOWN | LEFT | RIGHT);
        this.adapter = adapter;
        this.mRv = mRv;
    }

    public SwipeCardCallBack(int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
    }

    public SwipeCardCallBack() {
        super(0, UP | DOWN | LEFT | RIGHT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        System.err.println("onMove");
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        if (null != listener) {
            // The listener runs before removal, so the position still names the swiped card. After
            // removal, the next card takes that same position.
            listener.onCardSwiped(viewHolder.getLayoutPosition());
        }
        adapter.getData().remove(viewHolder.getLayoutPosition());
        // A full refresh makes the layout manager rebuild the remaining stack from position 0.
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0)
            mRv.setVisibility(View.GONE);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Called on every draw frame of a swipe, not only on changes; the value is true while
            // the finger is down.
            if (listener != null) listener.onDragStateChanged(isCurrentlyActive);
            float maxDistance = 0.5f * recyclerView.getWidth();
            // This is |dX|, and fraction reaches 1 at half the list width. For example, a width of
            // 1000px and dX of -250 give 250/500 = 0.5, which becomes a rotation of -7.5 degrees.
            double distance = Math.sqrt(dX * dX);

            float fraction = (float) (distance / maxDistance);
            if (fraction > 1) {
                fraction = 1;
            }

            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = recyclerView.getChildAt(i);
                // Level 0 is the last child, which SwipeCardLayoutManager makes the position-0
                // card drawn on top, so only that card rotates.
                int level = childCount - i - 1;
                if (level == 0) {
                    float rotation = (dX >= 0 ? 15 : -15) * fraction;
                    view.setRotation(rotation);
                }
            }
        }
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     * @return 对象
     */
    public SwipeCardCallBack setListener(SwipeCardListener listener) {
        this.listener = listener;
        return this;
    }
}
