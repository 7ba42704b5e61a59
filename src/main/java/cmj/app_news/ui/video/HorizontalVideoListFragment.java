/*
 * Shows one column's videos in a two-column staggered grid under a header that holds two banners,
 * with pull-to-refresh and paging driven by a RecommendVideoPresenter built with vcid. initView
 * must run before initData, because initData uses the RecyclerView and adapter that initView
 * creates. setListener should come before initData so that vcid reaches the presenter. Vertical
 * scroll is summed in mDistanceY and reported to the listener while this fragment is user-visible.
 * Presenter callbacks fill the banners and the grid, and the pause and resume hooks control the
 * shared GSY video player.
 */
package cmj.app_news.ui.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import cmj.app_news.R;
import cmj.app_news.adapter.ZGVideoListAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.weight.banner.HomePageBanner;
import cmj.baselibrary.weight.banner.BannerImageLoader;
import cmj.baselibrary.weight.banner.transformer.ZoomOutSlideTransformer;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import util.ImageLoader;

import analytics.PageSource;
import analytics.PointTracker;

import app.video.BannerVideoContract;

import app.video2.RecommendVideoPresenter;

import widget.CustomLoadMoreView;

import listener.OnDistanceListener;

import status.StatusLayoutListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.xiaojinzi.component.impl.Router;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 *  名称：横向视频列表页面（两列）
 *  传入参数：栏目id：cid
 */

public class HorizontalVideoListFragment extends BaseFragment implements BannerVideoContract.View2 {

    private BannerVideoContract.Presenter mPresenter;
    private ZGVideoListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    /**
     * One-based page number: refresh sets it to 1, and load-more advances it before each request.
     */
    private int pageIndex = 1;
    /**
     * Read only from the saved-state key "data", so it stays 0 on first creation. It is used only
     * as the label in banner click tracking.
     */
    private int cid;//栏目id
    private HomePageBanner mBanner;
    private HomePageBanner mSpecialBanner;
    private OnDistanceListener listener;
    /**
     * Identifies this fragment to the distance listener. It is set in setListener together with
     * listener and vcid.
     */
    private int position;
    private int vcid;
    /**
     * Running sum of vertical scroll deltas. Refresh does not reset it, but updateBannerView
     * overwrites it when there are no banners.
     */
    private int mDistanceY = 0;

    private View getHeaderView() {
        // Inflating with the RecyclerView as parent but not attached gives the header list-fitting
        // layout params. The adapter adds it to the list afterwards.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.news_layout_video_header_common, mRecyclerView, false);
        mBanner = (HomePageBanner) view.findViewById(R.id.mBanner);
        mBanner.setBannerStyle(4);
        mBanner.setImageLoader(new BannerImageLoader(ImageLoader.PlaceholderType.SHIPIN));
        mBanner.setIndicatorGravity(7);
        mBanner.setPageTransformer(false, new ZoomOutSlideTransformer(0.75f));

        mSpecialBanner = (HomePageBanner) view.findViewById(R.id.mSpecialBanner);
        mSpecialBanner.setBannerStyle(1);
        mSpecialBanner.setImageLoader(new BannerImageLoader(ImageLoader.PlaceholderType.SHIPIN, true));
        mSpecialBanner.setIndicatorGravity(7);
        // Bottom padding separates the header from the first grid row.
        view.setPadding(0, 0, 0, (int) mActivity.getResources().getDimension(R.dimen.base_dp_2_5));
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
            cid = savedInstanceState.getInt("data");
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down, so scrolling 120 down and then 50 up leaves
                // a total of 70.
                mDistanceY += dy;
                // Fragments not marked user-visible stay silent, so only the visible one drives
                // the listener.
                if (listener != null && getUserVisibleHint()) {
                    listener.OnDistance(mDistanceY, position);
                }
            }
        });
        // vcid is 0 here unless setListener was called first.
        new RecommendVideoPresenter(this, vcid);
        // Adding the header needs mAdapter, which exists only once initView has run.
        mAdapter.addHeaderView(getHeaderView());
    }

    @Override
    public void initView() {
        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // Refresh resets pageIndex and calls onRefresh, while load-more calls loadPage
                // with the advanced number.
                pageIndex = 1;
                mPresenter.onRefresh();
            }
        });

        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new ZGVideoListAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadPage(++pageIndex), mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetDongguaVideoListResult mData = (GetDongguaVideoListResult) mAdapter.getItem(position);
            if (mData == null) return;
            // Unlike the activity's route, this one also passes vcid, so the target gets the
            // column along with the position.
            Router.with(mActivity)
                    .host("news")
                    .path("ShortVideoListActivity")
                    .putInt("position", position)
                    .putInt("vcid", vcid)
                    .forward();
        });
        initStatusLayout(contentView.findViewById(R.id.mRecyclerView), 0, "", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View loadingView) {

            }

            @Override
            public void onErrorClick(View errorView) {
                mPresenter.onRefresh();
            }

            @Override
            public void onEmptyClick(View emptyView) {
                mPresenter.onRefresh();
            }
        });
        showLoadingState();
    }


    @Override
    public void onPause() {
        super.onPause();
        BaseApplication instance = BaseApplication.getInstance();
        // While a floating video exists, leaving this page does not pause the shared player.
        if (instance.getFloatVideo() != null) {
            return;
        }
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reports the current distance on resume so the listener reflects this fragment again.
        if (listener != null && getUserVisibleHint()) {
            listener.OnDistance(mDistanceY, position);
        }
        BaseApplication instance = BaseApplication.getInstance();
        // Pauses the shared player when no floating video exists and this fragment is not
        // user-visible.
        if (instance.getFloatVideo() == null && !getUserVisibleHint()) {
            GSYVideoManager.onPause();
        }
    }

    /**
     * Must run before initData for vcid to reach the presenter, and before scrolling for distance
     * reports to be sent.
     */
    public void setListener(OnDistanceListener listener, int position, int vcid) {
        this.listener = listener;
        this.position = position;
        this.vcid = vcid;
    }

    @Override
    public void updateBannerView() {
        final List<GetDongguaVideoListResult> mList = mPresenter.getBannerList();
        if (mList != null && !mList.isEmpty()) {
            mBanner.setVisibility(View.VISIBLE);
            // Titles are built in the same order as the items, so banner index i shows item i's
            // title.
            List<String> title = new ArrayList<>();
            for (GetDongguaVideoListResult data : mList) {
                title.add(data.getTitle());
            }
            mBanner.update(mList, title);
            mBanner.setVisibility(View.VISIBLE);
            mBanner.start();
            // This lambda's position is the banner index, and it shadows the field of the same
            // name.
            mBanner.setOnBannerListener(position -> {
                GetDongguaVideoListResult mData = mList.get(position);
                // A banner opens the short-video screen by its vid with position 0, not by grid
                // position.
                Router.with(mActivity)
                        .host("news")
                        .path("ShortVideoListActivity")
                        .putString("vid", mData.getVid())
                        .putInt("position", 0)
                        .forward();
                // Tracking uses a one-based index, so the first banner is recorded as 1.
                PointTracker.trackEvent(PageSource.Video, String.valueOf(cid), "", position + 1);
            });
            mSpecialBanner.setVisibility(View.VISIBLE);
            // Both banners show the same list.
            mSpecialBanner.update(mList);
            mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // The special banner follows the main one shifted by one page, so selecting
                    // page 0 moves it to page 1 without animation.
                    mSpecialBanner.getViewPager().setCurrentItem(i + 1, false);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        } else {
            // With no banners the distance is set to the base_dp_237 dimension, and later scroll
            // deltas add to that value.
            mDistanceY = (int) getResources().getDimension(R.dimen.base_dp_237);
        }
    }

    @Override
    public void updateListView(int pageIndex) {
        // A null batch from the presenter is counted as zero new items.
        List<GetDongguaVideoListResult> mList = mPresenter.getVideoList();
        int newNum = mList != null ? mList.size() : 0;
        mAdapter.loadMoreComplete();
        // Page 1 replaces the grid data and stops the refresh spinner. Later pages append only
        // non-empty batches.
        if (pageIndex == 1) {
            showSuccessLayout();
            mRefreshLayout.refreshComplete(true);
            mAdapter.setNewData(mList);
        } else if (newNum > 0) {
            mAdapter.addData(mList);
        }
        // fewer than a full page (10) means there is nothing more to load
        if (newNum < RecommendVideoPresenter.PAGE_SIZE) {
            // A short batch ends paging and keeps the end-of-list footer visible.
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
    public void setPresenter(BannerVideoContract.Presenter presenter) {
        this.mPresenter = presenter;
        // Receiving the presenter triggers the first load of banners and list right away.
        mPresenter.onRefresh();
    }
}
