/*
 * Shows one video column as a vertical list with a banner header, inline playback, likes, sharing
 * and paging, and reports its scroll distance to a parent listener. setListener must supply vcid
 * before initData, and initView must run before initData, because initData uses mRecyclerView and
 * mAdapter built there and passes vcid to the presenter. Loaded data arrives through
 * updateBannerView and updateListView, both of which read it back from mPresenter. One
 * GSYVideoHelper drives playback for all rows. Many steps skip stopping playback while
 * BaseApplication holds a float video, so a video moved to the floating window keeps playing.
 */
package cmj.app_news.ui.video;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cmj.app_news.R;
import cmj.app_news.adapter.DongguaListAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.dialog.ShareDialog;
import cmj.baselibrary.video.AdStandarGSYVideoPlayer;
import cmj.baselibrary.weight.banner.HomePageBanner;
import cmj.baselibrary.weight.banner.BannerImageLoader;
import cmj.baselibrary.weight.banner.transformer.ZoomOutSlideTransformer;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.xiaojinzi.component.impl.Router;

import analytics.PageSource;
import analytics.PointTracker;

import app.overlay.AdListVideoHelper;
import app.overlay.VideoItem;
import app.overlay.VideoType;
import app.util.AppUsageHelper;
import util.ImageLoader;
import app.util.StatusBarCompat;
import app.video.BannerListContract;
import app.video2.BannerListPresenter;

import widget.CustomLoadMoreView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.List;

import listener.OnDistanceListener;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

public class VerticalVideoListFragment extends BaseFragment implements BannerListContract.View2 {

    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    /**
     * Page to request next; reset to 1 on refresh and pre-incremented before each load-more
     * request.
     */
    private int pageIndex = 1;
    private DongguaListAdapter mAdapter;
    private ShareDialog shareDialog;
    private HomePageBanner mBanner, mSpecialBanner;
    private GSYVideoHelper smallVideoHelper;
    /**
     * Column id from the "data" argument; it is used only as the tracking label when a banner is
     * tapped, while the presenter gets vcid.
     */
    private int cid;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    private BannerListContract.Presenter mPresenter;
    /**
     * Parent listener set through setListener; it receives mDistanceY with this page's position so
     * the parent can tell which page is reporting.
     */
    private OnDistanceListener listener;
    private int position;
    private int vcid;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Builds the list header with two banners that show the same banner data; mSpecialBanner is
     * kept in step with mBanner by the page listener set in updateBannerView.
     */
    private View getHeaderView() {
        View headView = LayoutInflater.from(mActivity).inflate(R.layout.news_layout_video_header_common, mRecyclerView, false);
        mBanner = headView.findViewById(R.id.mBanner);
        mBanner.setBannerStyle(4);
        mBanner.setImageLoader(new BannerImageLoader(ImageLoader.PlaceholderType.SHIPIN));
        mBanner.setIndicatorGravity(7);
        mBanner.setPageTransformer(false, new ZoomOutSlideTransformer(0.75f));
        mSpecialBanner = headView.findViewById(R.id.mSpecialBanner);
        mSpecialBanner.setBannerStyle(1);
        mSpecialBanner.setImageLoader(new BannerImageLoader(ImageLoader.PlaceholderType.SHIPIN, true));
        mSpecialBanner.setIndicatorGravity(7);
        return headView;
    }

    /**
     * Vertical scroll offset summed from every onScrolled dy; updateBannerView can overwrite it
     * when there is no banner.
     */
    private int mDistanceY = 0;

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public void initData(Bundle bundle) {
        // The key matches the one written by newInstance; without arguments cid stays 0.
        if (bundle != null && bundle.containsKey("data"))
            cid = bundle.getInt("data");
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mDistanceY += dy;
                // Only the visible page reports, so hidden pages in the parent pager do not change
                // the shared header.
                if (listener != null && getUserVisibleHint()) {
                    listener.OnDistance(mDistanceY, position);
                }
            }
        });
        // The new instance is not stored here; mPresenter is assigned only in setPresenter, which
        // also starts the first refresh.
        new BannerListPresenter(this, vcid);
        // The header is added after initView has created mAdapter, so the header counts as adapter
        // position 0 and data rows start at 1.
        mAdapter.setHeaderView(getHeaderView());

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
                // Resets paging so the reply arrives as page 1 and replaces the list in
                // updateListView.
                pageIndex = 1;
                mPresenter.onRefresh();
                // Playback is stopped and the delayed reward timer cancelled only when no float
                // video is active.
                if (BaseApplication.getInstance().getFloatVideo() == null) {
                    GSYVideoManager.onPause();
                    smallVideoHelper.releaseVideoPlayer();
                    AppUsageHelper.cancelDelayedGold();
                }
            }
        });
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new DongguaListAdapter();
        mAdapter.setContractImpl(this);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Load-more raises pageIndex before the request, so page 2 is requested after the first
        // page.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadPage(++pageIndex), mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clearing the play position before notifyDataSetChanged and release lets rows rebind
            // without the player before opening the detail screen.
            smallVideoHelper.setPlayPositionAndTag(-1, VerticalVideoListFragment.class.getSimpleName());
            adapter.notifyDataSetChanged();
            smallVideoHelper.releaseVideoPlayer();
            GetDongguaVideoListResult item = (GetDongguaVideoListResult) adapter.getItem(position);
            if (item != null) {
                Router.with(mActivity).host("news").path("donggua_xq").putString("vid", item.getVid()).forward();
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GetDongguaVideoListResult item = mAdapter.getItem(position);
            if (item == null)
                return;
            // Two child views are handled: the like count sends a like for this vid by the
            // logged-in user, and the share button opens a share dialog.
            if (view.getId() == R.id.mSupportNum) {
                ReqComments reqComments = new ReqComments(CommentType.VIDEO_VER);
                reqComments.setConnid(item.getVid());
                reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
                mPresenter.supportItem(reqComments);
            } else if (view.getId() == R.id.mVideoShare) {
                shareDialog = ShareDialog.newsIntent(new ShareData(item.getTitle(), item.getExplain(),
                        item.getShareimges(), item.getMainimg(), item.getShareurl(),
                        new ShareTypeData(4, item.getVid(), null)));
                // Skips showing the dialog when the fragment is not attached to an activity.
                if (getActivity() != null)
                    shareDialog.show(getActivity().getSupportFragmentManager(), getClass().getName());
            }
        });

        smallVideoHelper = new AdListVideoHelper(mActivity);
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        gsySmallVideoHelperBuilder.setCacheWithPlay(true);
        // Callbacks shared by every row's player through the builder given to the adapter.
        gsySmallVideoHelperBuilder.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // After a video finishes, the play position is cleared and the player released so
                // the row rebinds in its idle state.
                smallVideoHelper.setPlayPositionAndTag(-1, VideoRecmdListFragment.class.getSimpleName());
                mAdapter.notifyDataSetChanged();
                smallVideoHelper.releaseVideoPlayer();
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                AppUsageHelper.cancelDelayedGold();
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                // Entering full screen forces landscape with a transparent overlay status bar;
                // leaving restores portrait and the translucent bar.
                if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                StatusBarCompat.setStatusBarTransparentOverlay(mActivity);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                StatusBarCompat.setTranslucentStatusBar(mActivity);
            }
        });
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        ((AdStandarGSYVideoPlayer) smallVideoHelper.getGsyVideoPlayer()).setOnFloatVideoListener(() -> {
            int playPosition = smallVideoHelper.getPlayPosition();
            GetDongguaVideoListResult item = mAdapter.getItem(playPosition - mAdapter.getHeaderLayoutCount());
            if (item != null) {
                BaseApplication.getInstance().setFloatVideo(new VideoItem(item.getVid(), VideoType.DONG_GUA));
            }
            smallVideoHelper.releaseVideoPlayer();
            mAdapter.notifyItemChanged(playPosition);
        });
        // The adapter gets the helper and builder so rows can start playback through them.
        mAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition, firstVisiblePosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                // A negative play position means nothing is playing.
                if (smallVideoHelper.getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = smallVideoHelper.getPlayPosition();
                    //对应的播放列表TAG
                    if (smallVideoHelper.getPlayTAG().equals(DongguaListAdapter.class.getSimpleName())) {
                        // Positions here are adapter positions, header included, the same space as
                        // the helper's play position. A video scrolled fully off screen is
                        // released unless it is full screen.
                        if ((position < firstVisiblePosition || position > (lastVisiblePosition))) {
                            if (!smallVideoHelper.isFull()) {
                                smallVideoHelper.releaseVideoPlayer();
                                GSYVideoManager.releaseAllVideos();
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
        // Empty and error states both retry by refreshing the first page.
        initStatusLayout(contentView.findViewById(R.id.mRecyclerView), 0, "", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View view) {
            }

            @Override
            public void onEmptyClick(View v) {
                mPresenter.onRefresh();
            }

            @Override
            public void onErrorClick(View v) {
                mPresenter.onRefresh();
            }
        });
        showLoadingState();
        if (mActivity instanceof BaseTranslucentActivity)
            ((BaseTranslucentActivity) mActivity).setBackListener(() -> {
                if (smallVideoHelper.isFull()) {
                    smallVideoHelper.backFromFull();
                    return true;
                }
                return false;
            });
    }

    @Override
    public void onPause() {
        super.onPause();
        // A float video keeps playing while this page pauses, so nothing is released.
        if (BaseApplication.getInstance().getFloatVideo() != null) {
            return;
        }
        if (smallVideoHelper != null) {
            smallVideoHelper.setPlayPositionAndTag(-1, VideoRecmdListFragment.class.getSimpleName());
            smallVideoHelper.releaseVideoPlayer();
        }
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        AppUsageHelper.cancelDelayedGold();
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reporting again on resume lets the parent header match this page's stored offset.
        if (listener != null && getUserVisibleHint()) {
            listener.OnDistance(mDistanceY, position);
        }
        if (BaseApplication.getInstance().getFloatVideo() != null) {
            return;
        }
        // A resumed page that is not the visible one pauses playback and the reward timer.
        if (!getUserVisibleHint()) {
            AppUsageHelper.cancelDelayedGold();
            GSYVideoManager.onPause();
        }
    }

    /**
     * 监听高度的变化
     */
    public void setListener(OnDistanceListener listener, int position, int vcid) {
        this.listener = listener;
        this.position = position;
        this.vcid = vcid;
    }

    @Override
    public void updateBannerView() {
        final List<GetDongguaVideoListResult> bannerList = mPresenter.getBannerList();
        // With banner data the header banners are filled and started; the tap handler reads the
        // same list by the tapped index.
        if (bannerList != null && !bannerList.isEmpty()) {
            mBanner.setVisibility(View.VISIBLE);
            List<String> titles = new ArrayList<>();
            for (GetDongguaVideoListResult ListResult : bannerList) titles.add(ListResult.getTitle());
            mBanner.update(bannerList, titles);
            mBanner.setVisibility(View.VISIBLE);
            mBanner.start();
            mBanner.setOnBannerListener(position -> {
                GetDongguaVideoListResult result = bannerList.get(position);
                Router.with(mActivity).host("news").path("donggua_xq").putString("vid", result.getVid()).forward();
                // Tracking uses a 1-based position, so the first banner is reported as 1.
                PointTracker.trackEvent(PageSource.Video, String.valueOf(cid), "", position + 1);
            });
            mSpecialBanner.setVisibility(View.VISIBLE);
            mSpecialBanner.update(bannerList);
            mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // mSpecialBanner is moved without animation to index i + 1 whenever mBanner
                    // selects index i.
                    mSpecialBanner.getViewPager().setCurrentItem(i + 1, false);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } else {
            // Without a banner, the offset is set to 237dp in pixels. With VideoFragment as the
            // listener, any distance above its 90dp limit gives the opaque white header.
            mDistanceY= (int) getResources().getDimension(R.dimen.base_dp_237);
        }
    }

    @Override
    public void updateListView(int page) {
        List<GetDongguaVideoListResult> itemList = mPresenter.getVideoList();
        // A null list counts as zero items, which also ends paging below.
        int requestSize = itemList != null ? itemList.size() : 0;

        mAdapter.loadMoreComplete();
        // Page 1 replaces the data and closes the refresh indicator; later pages append only
        // non-empty results.
        if (page == 1) {
            showSuccessLayout();
            mRefreshLayout.refreshComplete(true);
            mAdapter.setNewData(itemList);
        } else {
            if (requestSize > 0) {
                mAdapter.addData(itemList);
            }
        }
        // A page shorter than PAGE_SIZE is taken as the last one, so load-more stops; a full page
        // leaves load-more enabled.
        if (requestSize < BannerListPresenter.PAGE_SIZE) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void setPresenter(BannerListContract.Presenter presenter) {
        mPresenter = presenter;
        // Setting the presenter immediately triggers the first load.
        presenter.onRefresh();
    }

    /**
     * Stores cid under "data", the key initData reads.
     */
    public static VerticalVideoListFragment newInstance(int cid) {
        VerticalVideoListFragment fragment = new VerticalVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data", cid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getStatueLayout(int state) {
        // Returns null to supply no custom status layout.
        return null;
    }
}
