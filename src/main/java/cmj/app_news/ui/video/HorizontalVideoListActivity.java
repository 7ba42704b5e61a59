/*
 * Shows a two-column staggered grid of videos, with pull-to-refresh and paged loading driven by a
 * VideoListPresenter. setPresenter stores the presenter and at once asks it to refresh. Results
 * come back through updateVideoListView, which replaces the list for page 1 and appends for later
 * pages. pageIndex is shared between the refresh callback, which resets it, and the load-more
 * callback, which advances it. Tapping an item routes to the short-video screen with that item's
 * position.
 */
package cmj.app_news.ui.video;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cmj.app_news.R;
import cmj.app_news.adapter.ZGVideoListAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.weight.TopHeadView;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import app.util.StatusBarCompat;

import app.video.VideoListContract;

import app.video2.VideoListPresenter;

import widget.CustomLoadMoreView;

import status.StatusLayoutListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 *  名称：横向视频列表页面（两列）
 */

@RouterAnno(desc = "", path = "HorizontalVideoListActivity")
public class HorizontalVideoListActivity extends BaseTranslucentActivity implements VideoListContract.View2 {

    private VideoListContract.Presenter mPresenter;
    private RefreshLayout mRefreshLayout;
    private ZGVideoListAdapter mAdapter;
    /**
     * One-based page number. Pull-to-refresh resets it to 1, and load-more advances it before each
     * request.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_video_sort_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is not kept from this call. mPresenter is set only in setPresenter, which
        // also starts the first load.
        new VideoListPresenter(this);
    }

    @Override
    public void initView() {
        // Top padding equal to the status bar height keeps the content from being drawn under the
        // status bar.
        findViewById(R.id.mContentLayout).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        TopHeadView mTopHeadView = findViewById(R.id.mTopHeadView);
        mTopHeadView.setTitle("");

        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // Resets pageIndex and loads page 1 in one expression, so the next load-more asks
                // for page 2.
                mPresenter.loadPage(pageIndex = 1);
            }
        });

        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        // Two columns scrolling vertically; a staggered layout packs cells of unequal height
        // without aligning rows.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new ZGVideoListAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The item is only checked for null. The route passes the adapter position, not the
            // item itself.
            GetDongguaVideoListResult mData = (GetDongguaVideoListResult) adapter.getItem(position);
            if (mData == null) return;
            Router.with(this)
                    .host("news")
                    .path("ShortVideoListActivity")
                    .putInt("position", position)
                    .forward();
        });
        // Pre-increment: after page 1 has loaded, the first scroll to the end requests page 2.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadPage(++pageIndex), mRecyclerView);

        initStatusLayout(mRecyclerView, 0, "", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View loadingView) {

            }

            @Override
            public void onErrorClick(View errorView) {
                // Both the error and the empty screen retry with a full refresh, not with the page
                // that failed.
                mPresenter.onRefresh();
            }

            @Override
            public void onEmptyClick(View emptyView) {
                mPresenter.onRefresh();
            }
        });
        // The loading state stays until updateVideoListView gets page 1 and calls
        // showSuccessLayout.
        showLoadingState();
    }

    @Override
    public void updateVideoListView(int pageIndex) {
        // A null batch from the presenter is counted as zero new items.
        List<GetDongguaVideoListResult> mList = mPresenter.getVideoList();
        int newNum = mList != null ? mList.size() : 0;
        mAdapter.loadMoreComplete();
        // Page 1 replaces the adapter data and stops the refresh spinner. Later pages append only
        // non-empty batches.
        if (pageIndex == 1) {
            showSuccessLayout();
            mRefreshLayout.refreshComplete(true);
            mAdapter.setNewData(mList);
        } else if (newNum > 0) {
            mAdapter.addData(mList);
        }
        // fewer than a full page (10) means there is nothing more to load
        if (newNum < VideoListPresenter.PAGE_SIZE) {
            // A short batch ends paging; passing false keeps the end-of-list footer visible. For
            // example, an empty page 3 stops further load-more calls.
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public View getStatueLayout(int layoutType) {
        return null;
    }

    @Override
    public void setPresenter(VideoListContract.Presenter presenter) {
        this.mPresenter = presenter;
        // Requesting data as soon as the presenter arrives loads the list without any user action.
        mPresenter.onRefresh();
    }
}
