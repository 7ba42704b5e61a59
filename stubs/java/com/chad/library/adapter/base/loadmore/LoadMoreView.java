/**
 * Stand-in for BaseRecyclerViewAdapterHelper v2's LoadMoreView: the last row of a paging
 * BaseQuickAdapter. A subclass names its layout and the two views inside it that show
 * "loading" and "no more"; the adapter sets the status and the matching view is shown.
 */
package com.chad.library.adapter.base.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
    /** Ready: the next page is requested as soon as the row is bound. */
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_END = 4;

    private int status = STATUS_DEFAULT;
    private boolean endGone;

    public int getLoadMoreStatus() {
        return status;
    }

    public void setLoadMoreStatus(int status) {
        this.status = status;
    }

    /** Whether the row disappears (instead of showing "no more") once the end is reached. */
    public boolean isLoadEndGone() {
        return endGone;
    }

    public void setLoadEndGone(boolean endGone) {
        this.endGone = endGone;
    }

    /** Creates the row's view; by default it inflates {@link #getLayoutId()}. */
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    /** Shows the view that matches the current status. */
    public void convert(BaseViewHolder holder) {
        holder.setGone(getLoadingViewId(), status != STATUS_END);
        holder.setGone(getLoadEndViewId(), status == STATUS_END);
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadEndViewId();
}
