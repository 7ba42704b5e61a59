/*
 * Shows one channel's videos in a two-column staggered grid below a collapsing header image, with
 * pull-to-refresh and page-by-page loading. pageIndex tracks the last requested page: a
 * pull-to-refresh resets it to 1, and each load-more increments it before calling loadPage.
 * updateVideoListView receives the start index of the delivered page. Page 1 replaces the data and
 * loads the header image, while later pages append, and any page with fewer than ten items ends
 * loading more. Tapping a video routes to watchvideo_xq with its vid.
 */
package cmj.app_news.ui.video;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cmj.app_news.R;
import cmj.app_news.adapter.ZGVideoListAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.xiaojinzi.component.impl.Router;

import util.ImageLoader;
import app.util.ScreenUtils;
import app.util.StatusBarCompat;

import app.video.ChannelListContract;

import app.video2.ChannelListPresenter;

import widget.CustomLoadMoreView;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

public class WatchVideoListActivity extends BaseTranslucentActivity implements ChannelListContract.View2 {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private AppCompatImageButton mBackIB;
    private AppCompatImageView mImageView;

    private ZGVideoListAdapter mAdapter;
    private ChannelListContract.Presenter mPresenter;

    /**
     * Starts at 1 and is set back to 1 on pull-to-refresh. Load-more pre-increments it, so the
     * first load-more requests page 2.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_special_list;
    }

    @Override
    public View getStatueLayout(int headCount) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is not stored here; mPresenter is set only when setPresenter receives it.
        new ChannelListPresenter(this);
    }

    @Override
    public void initView() {

        View toolBar = findViewById(R.id.toolbar);
        CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) toolBar.getLayoutParams();
        // Pushes the toolbar down by the status bar height so it sits below the translucent status
        // bar.
        params.topMargin = StatusBarCompat.getStatusBarHeight(this);
        toolBar.invalidate();

        mBackIB = findViewById(R.id.mBackIB);
        mBackIB.setOnClickListener(view -> onBackPressed());

        mImageView = findViewById(R.id.mImageView);
        // Keeps the header at a 750:461 width-to-height ratio using integer math. For example, a
        // width of 1080 gives 1080 * 461 / 750 = 663.
        mImageView.getLayoutParams().height = ScreenUtils.getScreenWidth() * 461 / 750;
        mImageView.invalidate();

        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // The page counter is reset before refreshing, so the next load-more after a
                // refresh asks for page 2 again.
                pageIndex = 1;
                mPresenter.onRefresh();
            }
        });

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        mAdapter = new ZGVideoListAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(() -> {
            // Pre-increment: with pageIndex at 1, this requests page 2 and leaves pageIndex at 2.
            mPresenter.loadPage(++pageIndex);
        }, mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // getItem can return null for a position with no item, so routing happens only for a
            // real video, and its vid is passed as "vid".
            GetDongguaVideoListResult videoListResult = (GetDongguaVideoListResult) adapter.getItem(position);
            if (videoListResult != null) {
                Router.with(WatchVideoListActivity.this)
                        .host("news")
                        .path("watchvideo_xq")
                        .putString("vid", videoListResult.getVid())
                        .forward();
            }
        });
        // The empty and error states retry through onRefresh directly; a custom click does
        // nothing.
        initStatusLayout(mRecyclerView, 0, "", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View view) {

            }

            @Override
            public void onEmptyClick(View view) {
                mPresenter.onRefresh();
            }

            @Override
            public void onErrorClick(View view) {
                mPresenter.onRefresh();
            }
        });
        showLoadingState();
    }

    @Override
    public void updateVideoListView(int startIndex) {
        List<GetDongguaVideoListResult> datas = mPresenter.getVideoList();
        // A null list counts as zero rows, so it falls into the end-of-data branch below.
        int row = datas != null ? datas.size() : 0;
        mAdapter.loadMoreComplete();
        // A start index of 1 means the first page, which replaces all data, loads the header image
        // from the presenter's getChannelName value, and finishes the refresh animation.
        if (startIndex == 1) {
            showSuccessLayout();
            ImageLoader.loadWithPlaceholderNoTransform(this, mPresenter.getChannelName(), mImageView, R.drawable.news_watch_video_top);
            mRefreshLayout.refreshComplete(true);
            mAdapter.setNewData(datas);
        } else {
            // A later page with no rows appends nothing.
            if (row > 0) {
                mAdapter.addData(datas);
            }
        }
        // A page shorter than ten items ends loading more, while a full page keeps it open. For
        // example, 7 rows end it, and 10 rows leave it open.
        if (row < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }

    }

    @Override
    public void setPresenter(ChannelListContract.Presenter presenter) {
        this.mPresenter = presenter;
        // Refreshing here starts loading page 1 as soon as the presenter is attached.
        this.mPresenter.onRefresh();
    }
}
