/**
 * Stand-in for BaseRecyclerViewAdapterHelper v2's BaseItemDraggableAdapter: rows can be
 * reordered by dragging. After enableDragItem, touching (or long-pressing) a row's toggle view
 * starts the drag through the given ItemTouchHelper (built on an ItemDragAndSwipeCallback).
 * The toggle view carries its holder as the tag {@code R.id.BaseQuickAdapter_viewholder_support}.
 */
package com.chad.library.adapter.base;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

/**
 * Lets rows be reordered by dragging their toggle view, which starts the drag through the given
 * ItemTouchHelper and moves the item in the data. Unlike the library's class, which also offers
 * swipe-to-dismiss through enableSwipeItem and an item swipe listener, this stub has no swipe
 * support.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private static final String HOLDER_TAG_NAME = "BaseQuickAdapter_viewholder_support";

    protected boolean itemDragEnabled;
    protected ItemTouchHelper mItemTouchHelper;
    protected boolean mDragOnLongPress = true;
    protected View.OnTouchListener mOnToggleViewTouchListener;
    protected View.OnLongClickListener mOnToggleViewLongClickListener;
    private int mToggleViewId;
    private int mHolderTagKey;
    private OnItemDragListener mOnItemDragListener;

    public BaseItemDraggableAdapter(@Nullable List<T> data) {
        super(data);
    }

    public BaseItemDraggableAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /** Turns dragging on: the view {@code toggleViewId} of each row starts the drag. */
    public void enableDragItem(@NonNull ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
        itemDragEnabled = true;
        mItemTouchHelper = itemTouchHelper;
        mToggleViewId = toggleViewId;
        setToggleDragOnLongPress(dragOnLongPress);
    }

    /** Whether a long press ({@code true}) or a touch ({@code false}) on the toggle view starts the drag. */
    public void setToggleDragOnLongPress(boolean dragOnLongPress) {
        mDragOnLongPress = dragOnLongPress;
        if (dragOnLongPress) {
            mOnToggleViewTouchListener = null;
            mOnToggleViewLongClickListener = v -> {
                if (mItemTouchHelper != null && itemDragEnabled) {
                    mItemTouchHelper.startDrag((RecyclerView.ViewHolder) v.getTag(mHolderTagKey));
                }
                return true;
            };
        } else {
            mOnToggleViewTouchListener = (v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mItemTouchHelper != null && itemDragEnabled) {
                    mItemTouchHelper.startDrag((RecyclerView.ViewHolder) v.getTag(mHolderTagKey));
                    return true;
                }
                return false;
            };
            mOnToggleViewLongClickListener = null;
        }
    }

    public boolean isItemDraggable() {
        return itemDragEnabled;
    }

    public void setOnItemDragListener(@Nullable OnItemDragListener listener) {
        mOnItemDragListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        super.onBindViewHolder(holder, position);
        if (!itemDragEnabled || mToggleViewId == 0 || !isDataPosition(position - getHeaderLayoutCount())) return;
        View toggle = holder.getView(mToggleViewId);
        if (toggle == null) return;
        toggle.setTag(holderTagKey(toggle), holder);
        toggle.setOnTouchListener(mOnToggleViewTouchListener);
        toggle.setOnLongClickListener(mOnToggleViewLongClickListener);
    }

    private int holderTagKey(View view) {
        if (mHolderTagKey == 0) {
            // Unlike the library, which tags the toggle view with its own compiled R.id resource,
            // this stub looks that id up by name at the first bind. It throws
            // IllegalStateException when the app defines no id resource with that name.
            mHolderTagKey = view.getResources().getIdentifier(HOLDER_TAG_NAME, "id", view.getContext().getPackageName());
            if (mHolderTagKey == 0) throw new IllegalStateException("id resource " + HOLDER_TAG_NAME + " is missing");
        }
        return mHolderTagKey;
    }

    /** The holder's position in the data. */
    public int getViewHolderPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition() - getHeaderLayoutCount();
    }

    public boolean isDataPosition(int position) {
        return position >= 0 && position < mData.size();
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null) mOnItemDragListener.onItemDragStart(viewHolder, getViewHolderPosition(viewHolder));
    }

    /** Moves the dragged item to the target's place in the data. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getViewHolderPosition(source);
        int to = getViewHolderPosition(target);
        if (!isDataPosition(from) || !isDataPosition(to)) return;
        if (from < to) {
            for (int i = from; i < to; i++) Collections.swap(mData, i, i + 1);
        } else {
            for (int i = from; i > to; i--) Collections.swap(mData, i, i - 1);
        }
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        if (mOnItemDragListener != null) mOnItemDragListener.onItemDragMoving(source, from, target, to);
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null) mOnItemDragListener.onItemDragEnd(viewHolder, getViewHolderPosition(viewHolder));
    }
}
