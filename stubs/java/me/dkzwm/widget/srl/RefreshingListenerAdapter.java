/**
 * Stand-in for SmoothRefreshLayout's RefreshingListenerAdapter: an OnRefreshListener whose
 * methods do nothing, for callers that only override onRefreshing().
 */
package me.dkzwm.widget.srl;

public class RefreshingListenerAdapter implements SmoothRefreshLayout.OnRefreshListener {

    @Override
    public void onRefreshing() {
    }

    @Override
    public void onLoadingMore() {
    }
}
