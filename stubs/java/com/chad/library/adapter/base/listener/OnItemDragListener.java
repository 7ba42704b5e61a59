/**
 * Stand-in for BaseRecyclerViewAdapterHelper v2's OnItemDragListener: told when a row of a
 * BaseItemDraggableAdapter starts, moves and ends a drag (positions are data positions).
 */
package com.chad.library.adapter.base.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
