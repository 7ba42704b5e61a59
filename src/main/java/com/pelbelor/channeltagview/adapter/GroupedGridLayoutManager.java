/*
 * A GridLayoutManager for a grouped adapter in which child items take the span returned by
 * getChildSpanSize and every other item takes the full row. The constructor installs the span
 * lookup once, and the public setter is overridden to do nothing, so a lookup passed in later is
 * ignored and this one stays in place.
 */
package com.pelbelor.channeltagview.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;

public class GroupedGridLayoutManager extends GridLayoutManager {

    private GroupedRecyclerViewAdapter mAdapter;

    public GroupedGridLayoutManager(Context context, int spanCount, final GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        this.mAdapter = adapter;
        setSpanSizeLookup();
    }

    /**
     * Each child takes one span, so with a spanCount of 4 four children share a row; a subclass
     * can override this to give some children more columns.
     */
    public int getChildSpanSize(int groupPosition, int childPosition) {
        return 1;
    }

    @Override public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {

    }

    /**
     * For a child item, the flat adapter position is turned into a group index and a child index
     * before getChildSpanSize is asked; any other item type, or any item when mAdapter is null,
     * gets getSpanCount(), which fills the row.
     */
    private void setSpanSizeLookup() {
        super.setSpanSizeLookup(new SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                int defSpanSize = getSpanCount();
                int groupPosition, childPosition;
                if (mAdapter != null && mAdapter.judgeType(position) == mAdapter.TYPE_CHILD) {
                    groupPosition = mAdapter.getGroupPositionForPosition(position);
                    childPosition = mAdapter.getChildPositionForPosition(groupPosition, position);
                    return getChildSpanSize(groupPosition, childPosition);
                }
                return defSpanSize;
            }

        });
    }
}
