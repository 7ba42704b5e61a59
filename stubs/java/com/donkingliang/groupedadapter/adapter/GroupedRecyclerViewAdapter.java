/**
 * Stand-in for GroupedRecyclerViewAdapter: a RecyclerView adapter whose items are groups, each
 * made of an optional header, its children and an optional footer, laid out one group after
 * another. Subclasses give the group structure and create/bind the views.
 */
package com.donkingliang.groupedadapter.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    private int countGroupItems(int groupPosition) {
        return (hasHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition) + (hasFooter(groupPosition) ? 1 : 0);
    }

    private int countItemsBefore(int groupPosition) {
        int count = 0;
        for (int i = 0; i < groupPosition; i++) {
            count += countGroupItems(i);
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return countItemsBefore(getGroupCount());
    }

    /** TYPE_HEADER, TYPE_FOOTER or TYPE_CHILD for the item at adapter {@code position}; -1 if out of range. */
    public int judgeType(int position) {
        int groupPosition = getGroupPositionForPosition(position);
        if (groupPosition < 0) {
            return -1;
        }
        int inGroup = position - countItemsBefore(groupPosition);
        if (hasHeader(groupPosition) && inGroup == 0) {
            return TYPE_HEADER;
        }
        if (hasFooter(groupPosition) && inGroup == countGroupItems(groupPosition) - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CHILD;
    }

    /** The group holding adapter {@code position}, or -1 if out of range. */
    public int getGroupPositionForPosition(int position) {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItems(i);
            if (position < count) {
                return i;
            }
        }
        return -1;
    }

    /** The child index within {@code groupPosition} of adapter {@code position}, or -1 if it is not a child. */
    public int getChildPositionForPosition(int groupPosition, int position) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            return -1;
        }
        int child = position - countItemsBefore(groupPosition) - (hasHeader(groupPosition) ? 1 : 0);
        return child >= 0 && child < getChildrenCount(groupPosition) ? child : -1;
    }
}
