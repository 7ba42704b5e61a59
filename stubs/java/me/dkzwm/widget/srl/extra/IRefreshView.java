/**
 * Stand-in for SmoothRefreshLayout's IRefreshView, reduced to the state changes the stand-in
 * layout reports to a header view set with setHeaderView.
 */
package me.dkzwm.widget.srl.extra;

public interface IRefreshView {

    /** Back to rest, before any pull. */
    void onReset();

    void onRefreshBegin();

    void onRefreshComplete(boolean isSuccessful);
}
