/*
 * Runs the home news feed: a vertical list topped by a header holding a banner carousel and a
 * marquee of top stories, with pull-to-refresh and paged load-more. A presenter created in
 * initData attaches through setPresenter and starts the first refresh, then calls back the update
 * methods here, which read its getters and push rows into NewsListAdapter. Later pages are
 * filtered against ids already shown, and ad entries from the presenter are spliced in at their
 * column indexes. Paging, refresh and ad-placement state is shared across those callbacks and
 * reset in onRefreshing. Scrolling also releases inline ad videos that leave view and turns
 * vertical motion into horizontal motion of a nested recommendation card.
 */
package cmj.app_news.ui.news;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.NewsListAdapter;
import cmj.app_news.ui.video.WatchVideoListActivity;
import cmj.app_news.weight.MarqueeRecommedView;
import cmj.baselibrary.common.BackListener;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetShortVideoList;
import cmj.baselibrary.data.result.GetWatchVideoList;
import cmj.baselibrary.data.result.GetXtqQuestionList;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.banner.HomePageBanner;
import cmj.baselibrary.weight.banner.BannerImageLoader;
import cmj.baselibrary.weight.banner.transformer.ZoomOutSlideTransformer;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;
import cmj.baselibrary.weight.refreshlayout.ToastRefreshHeaderView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.xiaojinzi.component.impl.Router;

import analytics.PageSource;
import analytics.PointTracker;

import app.callback.GovernListCallback;

import app.news.contract.HomeContract;
import app.news.presenter.HomePresenter;

import app.overlay.AdListVideoHelper;
import app.overlay.VideoType;

import app.util.ActivityNavigator;
import app.util.AppUsageHelper;
import util.ImageLoader;
import app.util.ScreenUtils;
import app.util.StatusBarCompat;

import widget.CustomLoadMoreView;
import helper.ScrollCalculatorHelper;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import status.StatusLayoutListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * Acts as the presenter's view; every update method below reads its data back from mPresenter
 * rather than taking it as an argument.
 */
public class HomeNewsListFragment extends BaseFragment implements HomeContract.HomeView {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private NewsListAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    private HomePageBanner mBanner;
    private MarqueeRecommedView mHomeTopView;
    private HomeContract.HomePresenter mPresenter;
    /**
     * One-based page number. It is reset to 1 by refresh and error retry and pre-incremented on
     * load-more, and updateNewsListView checks it to decide whether to rebuild the seen-id set.
     */
    private int pageIndex = 1;
    /**
     * Sums the item counts reported by the banner, top, recommend and news callbacks; only
     * onRefreshing sets it back to zero.
     */
    private int refreshTotal = 0;
    /**
     * True means the next list to arrive replaces the adapter data. Whichever of the recommend or
     * first news list lands first after a refresh clears it, so the other one is added to that
     * data instead of wiping it.
     */
    private boolean isRefreshState = true; //标识刷新状态
    private ToastRefreshHeaderView refreshHeaderView;
    private ScrollCalculatorHelper scrollCalculatorHelper;
    /**
     * Ratio of the list's height to the screen height, rounded to two decimals; it divides
     * vertical scroll deltas to drive the nested card.
     */
    double mAspect;
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    /**
     * Snapshot of the application's big-image flag taken in initData; onResume compares against it
     * to decide on a full rebind.
     */
    private boolean isBigImgMode;
    /**
     * Ids of news rows shown since the last page-1 load; later pages drop any row whose id is
     * already here.
     */
    private Set<String> newsIds;
    /**
     * Index into the presenter's banner list of the next ad not yet placed or skipped; reset on
     * refresh so ads are placed again from the first one.
     */
    private int innerAdNum = 0;

    public static HomeNewsListFragment newInstance() {
        HomeNewsListFragment fragment = new HomeNewsListFragment();
        return fragment;
    }

    /**
     * Inflates the list header without attaching it, so the adapter can add it. A marquee click
     * with a non-null item opens that story and then calls filterNewsList with 1.
     */
    public View getHeaderView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.news_layout_newslist_header_special, mRecyclerView, false);
        mBanner = headerView.findViewById(R.ViewId.mBanner);
        mBanner.setBannerStyle(4);
        mBanner.setImageLoader(new BannerImageLoader(ImageLoader.PlaceholderType.JIAODIANTU));
        mBanner.setIndicatorGravity(7);
        mBanner.setPageTransformer(false, new ZoomOutSlideTransformer());
        mHomeTopView = headerView.findViewById(R.ViewId.mHomeTopView);
        mHomeTopView.setOnItemClickListener(new MarqueeRecommedView.MarqueeItemClickListener() {
            @Override
            public void onItemClick(GetNewsListResult item, int position) {
                if (item != null) {
                    ChoiceSkip.openNewsList(mActivity, item);
                    BaseApplication.getInstance().filterNewsList(null, 1);
                }
            }
        });
        return headerView;
    }


    @Override
    public int getLayoutId() {
        return R.layout.news_fragment_home_news_list;
    }

    @Override
    public View getStatueLayout(int type) {
        return null;
    }


    /**
     * Returns the top edge of the first visible row relative to the list, which goes negative as
     * that row scrolls off. It is an in-row offset, not the total distance scrolled.
     */
    public int getScrollYDistance() {
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = linearLayoutManager.findViewByPosition(position);
        return firstVisiableChildView.getTop();
    }

    @Override
    public void initView() {
        mRefreshLayout = contentView.findViewById(R.ViewId.mRefreshLayout);
        refreshHeaderView = new ToastRefreshHeaderView(mRefreshLayout.getContext());
        mRefreshLayout.setHeaderView(refreshHeaderView);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // A refresh restarts paging, the seen-id set (rebuilt when page 1 arrives) and ad
                // placement, and re-arms isRefreshState so the first list to return replaces the
                // old rows.
                isRefreshState = true;
                pageIndex = 1;
                refreshTotal = 0;
                innerAdNum=0;
                // The shared player is paused only when no floating video exists, so a floating
                // player keeps running through a refresh.
                if (BaseApplication.getInstance().getFloatVideo() == null) {
                    com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
                }
                mPresenter.onRefresh();
            }
        });
        mRecyclerView = contentView.findViewById(R.ViewId.mRecyclerView);
        linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new NewsListAdapter(true, true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setContractImpl(this);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pre-increment makes pageIndex equal to the page being requested, which
                // updateNewsListView relies on when it chooses between rebuilding and checking the
                // seen-id set.
                mPresenter.loadPage(++pageIndex);
            }
        }, mRecyclerView);
        mAdapter.setOnItemAdapterItemChildClickListener((adapter, view, position) -> {
            // Rows raising this callback are read as GetGovernList. A user who is not logged in is
            // stopped by checkLogin before the presenter selects the entry.
            GetGovernList cmstopicmodel = (GetGovernList) adapter.getItem(position);
            if (cmstopicmodel != null) {
                if (!AppUsageHelper.checkLogin(mActivity)) {
                    //未登录
                    return;
                }
                mPresenter.selectGovern(cmstopicmodel);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetNewsListResult item = (GetNewsListResult) adapter.getItem(position);
                if (item != null) {
                    // Ad rows are synthetic items whose mAdData was set in updateNewsListView; all
                    // others open as news, and the adapter's full list is handed to the
                    // application.
                    if (item.mAdData != null) {
                        ChoiceSkip.openAd(mActivity, item.mAdData);
                    } else {
                        ChoiceSkip.openNewsList(mActivity, item);
                        BaseApplication.getInstance().setTopNewsList((ArrayList) adapter.getData());
                    }
                    // Logs the click with a one-based row position when the item has no markname.
                    if (TextUtils.isEmpty(item.markname)) {
                        PointTracker.trackEvent(PageSource.News, String.valueOf(0), "", position + 1);
                    } else if ("".equals(item.markname) || "".equals(item.markname)) {
                        PointTracker.trackEvent(PageSource.News, String.valueOf(0), "", position + 1);
                    }
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GetNewsListResult item = (GetNewsListResult) adapter.getItem(position);
                if (item != null) {
                    // Order of this chain matters. The ad-click view is tested first, then the
                    // item flags (long image, isrsg, conntype 7) win over the view id. Any child
                    // click not matched at all opens WatchVideoListActivity.
                    int id = view.getId();
                    if (R.ViewId.mAdClick == id) {
                        if (item.mAdData != null) {
                            ChoiceSkip.openAd(mActivity, item.mAdData);
                        }
                    } else if (item.islongimgmodal == 1) {//长图UI处理
                        Router.with(mActivity)
                                .host("news")
                                .path("longimg_viewlife")
                                .putBoolean("isLongImg", true)
                                .forward();
                    } else if (item.isrsg == 1) {
                        Router.with(mActivity)
                                .host("news")
                                .path("longimg_viewlife")
                                .putBoolean("isLongImg", false)
                                .forward();
                    } else if (item.conntype == 7) {//特稿
                        Router.with(mActivity)
                                .host("news")
                                .path("special_list")
                                .forward();
                    } else if (R.ViewId.tv_zgh_recmd_change == id) {
                        // Reorders the card's recommendation list in place. The adapter position
                        // adds the header count because position indexes the data list; with one
                        // header, data row 4 is adapter row 5.
                        Collections.shuffle(item.zghrecmdlist);
                        mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
                    } else if (R.ViewId.tv_zgh_recmd_more == id) {
                        try {
                            // Asks the host, by broadcast, to switch to tab 3 and its first
                            // sub-tab. Any exception, including a null activity once the fragment
                            // is detached, is swallowed.
                            final Intent intent = new Intent("main_fragment_jump_broad_cast");
                            intent.putExtra("jump_position", 3);
                            intent.putExtra("jump_position_second", 0);
                            getActivity().sendBroadcast(intent);
                        } catch (Exception e) {

                        }
                    } else if (R.ViewId.articletype == id) {//文章标签 headid 非 0 表示是二次栏目
                        // A zero headid means the label is not a secondary column, and the click
                        // does nothing.
                        if (item.headid != 0) {
                            Router.with(mActivity)
                                    .host("news")
                                    .path("SecondaryColumnActivity")
                                    .putInt("headid", item.headid)
                                    .putInt("cateid", item.cateid)
                                    .forward();
                        }
                    } else {
                        ActivityNavigator.startActivity(WatchVideoListActivity.class);
                    }
                }
            }
        });
        // Clicks inside nested horizontal lists are dispatched on the runtime type of the inner
        // item, each opening its own route.
        mAdapter.setOnInnerItemClickListener((adapter, view, position) -> {
            if (adapter.getItem(position) instanceof GetWatchVideoList) {
                GetWatchVideoList item = (GetWatchVideoList) adapter.getItem(position);
                if (item != null) {
                    Router.with(HomeNewsListFragment.this)
                            .host("news")
                            .path("watchvideo_xq")
                            .putString("vid", item.getVid())
                            .forward();
                }
            } else if (adapter.getItem(position) instanceof GetShortVideoList) {
                GetShortVideoList item = (GetShortVideoList) adapter.getItem(position);
                if (item != null) {
                    Router.with(mActivity)
                            .host("news")
                            .path("ShortVideoListActivity")
                            .putString("vid", item.getVid())
                            .putInt("position", 0)
                            .forward();
                }
            } else if (adapter.getItem(position) instanceof GetXtqQuestionList) {
                GetXtqQuestionList item = (GetXtqQuestionList) adapter.getItem(position);
                // Without a tid the question entry page still opens, just without a target.
                if (item != null && item.getTid() != null) {
                    Router.with(mActivity)
                            .host("xtq")
                            .path("xtq_enter")
                            .putString("tid", item.getTid())
                            .forward();
                } else {
                    Router.with(mActivity)
                            .host("xtq")
                            .path("xtq_enter")
                            .forward();
                }
            } else if (adapter.getItem(position) instanceof GetNewsListResult) {
                GetNewsListResult item = (GetNewsListResult) adapter.getItem(position);
                if (item != null) {
                    Router.with(mActivity)
                            .host("news")
                            .path("NewsSpecialVC")
                            .putString("id", item.specialid)
                            .putString("newsid", item.newsid)
                            .forward();
                }
            }
        });
        smallVideoHelper = new AdListVideoHelper(mActivity);
        // Initial play window is a band 360 dp tall centred on the screen; on a 2000 px screen at
        // density 3, 180 dp is 540 px, giving 460 to 1540. initData later replaces it with the
        // refresh layout's on-screen bounds.
        int top = CommonUtil.getScreenHeight(mActivity) / 2 - CommonUtil.dip2px(mActivity, 180);
        int bottom = CommonUtil.getScreenHeight(mActivity) / 2 + CommonUtil.dip2px(mActivity, 180);
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.ViewId.ad_video_player, top, bottom);
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        gsySmallVideoHelperBuilder.setVideoAllCallBack(new GSYSampleCallBack() {

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                // Entering fullscreen forces landscape only when it is not already set, and makes
                // the status bar overlay the video.
                if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                StatusBarCompat.setStatusBarTransparentOverlay(mActivity);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                // Leaving fullscreen sets the orientation to unspecified rather than portrait,
                // handing it back to the system, unless portrait is already requested.
                if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
                StatusBarCompat.setTranslucentStatusBar(mActivity);
            }
        });
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        mAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
        // Runs on every layout pass until the list has a non-zero height, then removes itself, so
        // mAspect is computed once; a height of 1800 on a 2000 px screen gives 0.90.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = mRecyclerView.getHeight();
                if (height > 0) {
                    BigDecimal big1 = new BigDecimal(height);
                    mAspect = big1.divide(new BigDecimal(ScreenUtils.getScreenHeight()), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // These fields belong to the listener and persist between scroll events;
            // zghRecmdPosition remembers where the recommendation card was last seen.
            public int firstVisibleItem;
            public int lastVisibleItem;
            public int zghRecmdPosition;
            public int spareIndex;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollCalculatorHelper != null)
                    scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // A negative play position means nothing is playing. A video started by this
                // adapter's tag that has left the visible range, and is not fullscreen, is
                // released and its row rebound so it shows its cover again.
                if (smallVideoHelper.getPlayPosition() >= 0) {
                    int position = smallVideoHelper.getPlayPosition();
                    if (smallVideoHelper.getPlayTAG().equals(NewsListAdapter.class.getSimpleName())) {
                        if ((position < firstVisibleItem || position > lastVisibleItem)) {
                            if (!smallVideoHelper.isFull()) {
                                smallVideoHelper.releaseVideoPlayer();
                                com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                                mAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                }
                if (scrollCalculatorHelper != null)
                    scrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
                try {
                    // Indexing past the end, or a null item caught by requireNonNull, throws; the
                    // catch below ends the sync for this event.
                    GetNewsListResult last = mAdapter.getItem(lastVisibleItem);
                    Objects.requireNonNull(last);
                    if (last.zghrecmdlist != null) {
                        zghRecmdPosition = lastVisibleItem;
                    }
                    // Skips the sync when no card has been seen, when the card is above the
                    // visible area, or when it sits too low. With one header and the card at 5,
                    // syncing runs only while firstVisibleItem is at most 6 and lastVisibleItem at
                    // least 7.
                    if (zghRecmdPosition == 0 || firstVisibleItem - 1 > zghRecmdPosition || lastVisibleItem - mAdapter.getHeaderLayoutCount() <= zghRecmdPosition) {
                        return;
                    }
                    // The row lookup adds the header count to turn the stored data position into
                    // an adapter position; a recycled or missing card view returns null.
                    View cardItemView = mAdapter.getViewByPosition(zghRecmdPosition + mAdapter.getHeaderLayoutCount(), R.ViewId.cv_zgh_recmd);
                    if (cardItemView == null) {
                        return;
                    }
                    RecyclerView childHomeRecyclerView = cardItemView.findViewById(R.ViewId.mRecyclerView);
                    // Vertical scroll moves the nested list sideways, scaled by mAspect; dy 45
                    // with mAspect 0.90 moves it 50 px, and a downward scroll moves it right.
                    childHomeRecyclerView.scrollBy((int) (dy / mAspect), 0);
                } catch (Exception e) {
                    return;
                }
            }
        });
        if (mActivity instanceof BaseTranslucentActivity) {
            BaseTranslucentActivity activity = (BaseTranslucentActivity) mActivity;
            // Only a BaseTranslucentActivity host gets this hook. Back first leaves a fullscreen
            // video and consumes the press; otherwise false lets the activity handle it.
            activity.setBackListener(new BackListener() {
                @Override
                public boolean handleBackPress() {
                    if (smallVideoHelper.isFull()) {
                        smallVideoHelper.backFromFull();
                        return true;
                    }
                    return false;
                }
            });
        }
        initStatusLayout(mRecyclerView, 0, "", new StatusLayoutListener() {
            @Override
            public void onEmptyClick(View emptyView) {

            }

            @Override
            public void onErrorClick(View errorView) {
                // Retry loads page 1 straight from the presenter instead of going through
                // onRefresh, so isRefreshState and the other counters keep their current values.
                pageIndex = 1;
                mPresenter.loadPage(pageIndex);
            }

            @Override
            public void onCustomClick(View networkErrorView) {
                pageIndex = 1;
                mPresenter.loadPage(pageIndex);
            }
        });
        showLoadingState();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Posting delays the measurement until the refresh layout has been laid out, so its
        // on-screen top and height are real; top 200 and height 1500 give a window of 200 to 1700.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mRefreshLayout.getLocationOnScreen(location);
                int top = location[1];
                int bottom = top + mRefreshLayout.getHeight();
                scrollCalculatorHelper = new ScrollCalculatorHelper(R.ViewId.ad_video_player, top, bottom);
            }
        });
        isBigImgMode = BaseApplication.getInstance().isBigImgMode();
        // The result is discarded; mPresenter is only assigned when setPresenter is called with a
        // presenter.
        new HomePresenter(this);
        mAdapter.addHeaderView(getHeaderView());
    }


    @Override
    public void onPause() {
        super.onPause();
        // Without a floating video the shared player pauses. With a floating short video the
        // adapter refreshes its player row instead, and any other floating type is left alone.
        if (BaseApplication.getInstance().getFloatVideo() == null) {
            com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
        } else if (BaseApplication.getInstance().getFloatVideo().getType() == VideoType.SHORT_VIDEO) {
            mAdapter.notifyPlayerItem();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A change to big-image mode while the fragment was away rebinds every row so the layout
        // matches the new mode.
        if (isBigImgMode != BaseApplication.getInstance().isBigImgMode()) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        // A floating short video prompts the adapter to refresh its player row on return.
        if (BaseApplication.getInstance().getFloatVideo() != null &&
                BaseApplication.getInstance().getFloatVideo().getType() == VideoType.SHORT_VIDEO) {
            mAdapter.notifyPlayerItem();
        }
    }

    //轮播开始
    @Override
    public void onStart() {
        super.onStart();
        if (mBanner != null)
            mBanner.startAutoPlay();
    }

    //轮播停止
    @Override
    public void onStop() {
        super.onStop();
        if (mBanner != null)
            mBanner.stopAutoPlay();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HashMap<Integer, GetGovernList> mResultMap = null;
        // The result's data extra is expected to be a SerializableMap carrying a govern map keyed
        // by Integer.
        if (data != null && data.hasExtra("data")) {
            SerializableMap serializableMap = (SerializableMap) data.getSerializableExtra("data");
            //得到Map
            mResultMap = serializableMap.getGovernMap();
        }
        if (mResultMap != null && !mResultMap.isEmpty() && mAdapter != null) {
            List<GetNewsListResult> mListResults = mAdapter.getData();
            if (!mListResults.isEmpty()) {
                // updateRecmdGovernList runs once for every row that holds a recommendation list,
                // each time with the whole map.
                for (int index = 0; index < mListResults.size(); ++index) {
                    if (mListResults.get(index).zghrecmdlist != null) {
                        mAdapter.updateRecmdGovernList(mResultMap);
                    }
                }
            }
        }
    }

    @Override
    public void setPresenter(HomeContract.HomePresenter presenter) {
        // Storing the presenter immediately starts the first refresh, so loading begins as soon as
        // it attaches.
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

    private GovernListCallback listenter;

    public void setOnGovernStateChangeListener(GovernListCallback listener) {
        listenter = listener;
    }

    @Override
    public void updateBannerListView() {
        // An empty or null list hides the banner and adds nothing to refreshTotal.
        final List<GetNewsListResult> subNews = mPresenter.getSubNews();
        if (subNews == null || subNews.isEmpty()) {
            mBanner.setVisibility(View.GONE);
            return;
        }
        refreshTotal += subNews.size();
        // Titles are built in the same order as subNews, so banner index i matches item i.
        List<String> titles = new ArrayList<>();
        for (GetNewsListResult subNew : subNews) {
            titles.add(subNew.title);
        }
        mBanner.update(subNews, titles);
        mBanner.setVisibility(View.VISIBLE);
        // The listener captures this call's subNews, so a click position indexes the list from the
        // latest update; it opens the story, calls filterNewsList with 2 and logs the one-based
        // position.
        mBanner.setOnBannerListener(position -> {
            //点击了轮播图片
            GetNewsListResult item = subNews.get(position);
            ChoiceSkip.openNewsList(mActivity, item);
            BaseApplication.getInstance().filterNewsList(null, 2);
            PointTracker.trackEvent(PageSource.News, "", "", position + 1);
        });
    }

    @Override
    public void updateErrorView() {
        // Only ends the refresh animation; the list data is left untouched.
        if (mRefreshLayout != null) {
            mRefreshLayout.refreshComplete(true);
        }
    }

    @Override
    public void updateNewsListView(int type) {
        //type 为 1 表示首次进入或刷新，否则为上滑加载
        int size;
        List<GetNewsListResult> listResults = mPresenter.getNewsList();
        if (listResults != null) {
            size = listResults.size();
        } else {
            size = 0;
        }
        // Page 1 rebuilds the seen-id set from its own rows without filtering them, so duplicates
        // inside page 1 stay.
        if (pageIndex == 1) {
            newsIds = new HashSet<>();
            if (size > 0) {
                for (GetNewsListResult newsListResult : listResults) {
                    newsIds.add(newsListResult.newsid);
                }
            }
        } else {
            if (size > 0) {
                // Rows are removed in place, so index - removeNum gives the current slot. With A
                // already seen and rows A,B,C, A is removed, then B and C are read from slots 0
                // and 1 and recorded.
                int removeNum = 0;
                for (int index = 0; index < size; ++index) {
                    GetNewsListResult item = listResults.get(index - removeNum);
                    if (item.newsid != null) {
                        if (!newsIds.contains(item.newsid)) {
                            newsIds.add(item.newsid);
                        } else {
                            listResults.remove(index - removeNum);
                            ++removeNum;
                        }
                    } else {
                        // A row with a null newsid ends the scan; it and every row after it stay
                        // unchecked.
                        break;
                    }
                }

            }
        }
        //去重后的数量
        int filteredSize;
        if (listResults != null) {
            filteredSize = listResults.size();
        } else {
            filteredSize = 0;
        }
        //广告加入到新闻数据列表中
        if (filteredSize > 0) {
            // Ads are used in list order, and the loop stops at the first one beyond the current
            // range, so the banner list must be sorted by columnindex ascending for all of them to
            // be placed.
            if (mPresenter.getBanners() != null && innerAdNum < mPresenter.getBanners().size()) {
                // start is the absolute position of the first new row: 0 on refresh, otherwise the
                // adapter's current row count. The bound grows by addIndex because each inserted
                // ad lengthens the list.
                int start = type == 1 ? 0 : mAdapter.getData().size();
                for (int index = innerAdNum, addIndex = 0; index < mPresenter.getBanners().size()
                        && ((GetAdListResult) mPresenter.getBanners().get(index)).getColumnindex() <= start + filteredSize + addIndex; ++addIndex, ++index) {
                    // An ad whose place lies on an earlier page (its reply came after that page) is not placed.
                    if (((GetAdListResult) mPresenter.getBanners().get(index)).getColumnindex() < start) {
                        ++innerAdNum;
                        --addIndex;
                        continue;
                    }
                    GetNewsListResult item = new GetNewsListResult();
                    item.mAdData = (GetAdListResult) mPresenter.getBanners().get(index);
                    // The absolute column index becomes a position in this batch. With 20 rows
                    // shown, 10 new rows and ads at 25 and 31, the first goes in at 5 and the
                    // second at 11, the end of the now 11-row list.
                    listResults.add(((GetAdListResult) mPresenter.getBanners().get(index)).getColumnindex() - (type == 1 ? 0 : start),
                            item);
                    ++innerAdNum;
                }
            }
        }
        // The end test uses size, the count before duplicates were dropped and ads added; fewer
        // than 10 rows marks the end of loading more.
        mAdapter.loadMoreComplete();
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        }
        // A type 1 batch counts its raw size into refreshTotal, resets the scroll and finishes the
        // refresh. It replaces the data if it is the first list to arrive after a refresh, and is
        // added after the recommend rows otherwise.
        if (type == 1) {
            //刷新
            refreshTotal += size;
            if (refreshHeaderView != null) {
                refreshHeaderView.setToastTips("晨曦快报已为您更新推荐");
                mRecyclerView.scrollTo(0, 0);
            }
            mRefreshLayout.refreshComplete(1500L);
            mRefreshLayout.setDisableRefresh(false);
            if (isRefreshState) {
                mAdapter.setNewData(listResults);
                isRefreshState = false;
            } else {
                mAdapter.addData(listResults);
            }
        } else {
            //加载更多
            if (filteredSize > 0) {
                mAdapter.addData(listResults);
            }
        }
    }

    @Override
    public void updateRecommendListView() {
        // An empty or null list changes nothing and leaves the refresh indicator running.
        List<GetNewsListResult> listResults = mPresenter.getRecommendNews();
        int size = listResults != null ? listResults.size() : 0;
        refreshTotal += size;
        if (size > 0) {
            mRefreshLayout.refreshComplete(true);
            mRefreshLayout.setDisableRefresh(false);
            if (isRefreshState) {
                mAdapter.setNewData(listResults);
                isRefreshState = false;
            } else {
                // When news rows already filled the adapter, recommend rows are inserted at the
                // front so they stay above them.
                mAdapter.addData(0, listResults);
            }
        }
    }

    @Override
    public void updateSubGovernState(GetGovernList item) {
        // The change is forwarded only when this fragment sits inside a NewsFragment whose
        // main-screen listener is set; otherwise it is dropped.
        if (getParentFragment() != null && getParentFragment() instanceof NewsFragment) {
            NewsFragment parent = (NewsFragment) getParentFragment();
            if (parent.getOnGovernStateListenerForMain() != null) {
                NewsFragment parentMainFragment = (NewsFragment) getParentFragment();
                parentMainFragment.getOnGovernStateListenerForMain().onGovernListResult(item);
            }
        }
    }

    @Override
    public void updateTopView() {
        // The marquee is shown and counted only when the presenter has top stories, and hidden
        // otherwise.
        List<GetNewsListResult> results = mPresenter.getTopNews();
        int size = results != null ? results.size() : 0;
        if (size > 0) {
            refreshTotal += size;
            mHomeTopView.setVisibility(View.VISIBLE);
            mHomeTopView.setNewData(results);
        } else {
            mHomeTopView.setVisibility(View.GONE);
        }
    }


}
