/*
 * Shows the recommended news feed for one column id: a pull-to-refresh, paged RecyclerView whose
 * header holds a banner carousel and a marquee of top news, with ad rows mixed into the news and
 * inline ad video playback. initData creates a RecommendPresenter, and mPresenter is set only when
 * setPresenter is called, which starts the first refresh at once. The presenter answers through
 * updateBannerListView, updateTopView and updateNewsListView. pageIndex and innerAdNum are paging
 * state shared by these paths: a refresh resets them to 1 and 0, load-more raises pageIndex, and
 * updateNewsListView advances innerAdNum as it inserts ads. initView must run before initData,
 * because initData adds the header to the adapter that initView creates.
 */
package cmj.app_news.ui.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.PageSource;
import analytics.PointTracker;
import app.news.contract.HomeTopContract;
import app.news.presenter.RecommendPresenter;
import app.overlay.AdListVideoHelper;
import app.util.ActivityNavigator;
import util.ImageLoader;
import app.util.StatusBarCompat;
import app.util.ToastUtils;
import cmj.app_news.R;
import cmj.app_news.adapter.NewsListAdapter;
import cmj.app_news.adapter.RecomdNewsListAdapter;
import app_news.ui.dialog.DislikePopupWindow;
import cmj.app_news.ui.video.WatchVideoListActivity;
import cmj.app_news.weight.MarqueeRecommedView;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetWatchVideoList;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.banner.HomePageBanner;
import cmj.baselibrary.weight.banner.BannerImageLoader;
import cmj.baselibrary.weight.banner.transformer.ZoomOutSlideTransformer;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;
import cmj.baselibrary.weight.refreshlayout.ToastRefreshHeaderView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.xiaojinzi.component.impl.Router;

import widget.CustomLoadMoreView;

import helper.ScrollCalculatorHelper;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import status.StatusLayoutListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class RecommendNewsListFragment extends BaseFragment implements HomeTopContract.HomeTopView {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private HomePageBanner mBanner;
    private HomeTopContract.HomeTopPresenter mPresenter;
    private int pageIndex = 1;
    private RecomdNewsListAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Snapshot of the global image-mode switch taken in initData; onResume compares it with the
     * current value to decide whether rows must be rebound.
     */
    private boolean isBigImgMode;//是否为大图模式
    /**
     * Index of the next unused entry in the presenter's banner (ad) list, so each ad is inserted
     * once across pages; reset to 0 on pull-to-refresh.
     */
    private int innerAdNum = 0;  //每次加载更多的时候数据中插入了广告 计算下一次每页加载时插入广告的位置
    private ToastRefreshHeaderView refreshHeaderView; //刷新头
    private int cateid;//栏目id
    private MarqueeRecommedView marqueeRecommedView;
    /**
     * Snapshot of the global personal-recommendation switch, compared in onResume just like
     * isBigImgMode.
     */
    private boolean isPersonalRecmd;

    //视频
    private GSYVideoHelper smallVideoHelper;
    private ScrollCalculatorHelper scrollCalculatorHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    /**
     * The column id is stored under the "data" argument key, which initData reads back; a fragment
     * built without this factory gets 0 from getInt.
     */
    public static RecommendNewsListFragment newInstance(int cateid) {
        RecommendNewsListFragment instance = new RecommendNewsListFragment();
        Bundle args = new Bundle();
        args.putInt("data", cateid);
        instance.setArguments(args);
        return instance;
    }

    /**
     * These static accessors read or write the private state of a given instance; the listeners in
     * initView reach the fragment's fields through them.
     */
    public static void setPageIndex(RecommendNewsListFragment customListFragment, int pageIndex) {
        customListFragment.pageIndex = pageIndex;
    }

    public static void setInnerAdNum(RecommendNewsListFragment customListFragment, int innerAdNum) {
        customListFragment.innerAdNum = innerAdNum;
    }

    public static HomeTopContract.HomeTopPresenter getPresenter(RecommendNewsListFragment customListFragment) {
        return customListFragment.mPresenter;
    }

    public static RecomdNewsListAdapter getAdapter(RecommendNewsListFragment customListFragment) {
        return customListFragment.mAdapter;
    }

    public static LinearLayoutManager getLinearLayoutManager(RecommendNewsListFragment customListFragment) {
        return customListFragment.linearLayoutManager;
    }

    public static GSYVideoHelper getSmallVideoHelper(RecommendNewsListFragment customListFragment) {
        return customListFragment.smallVideoHelper;
    }


    public static ScrollCalculatorHelper getScrollCalculatorHelper(RecommendNewsListFragment customListFragment) {
        return customListFragment.scrollCalculatorHelper;
    }



    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public void initData(Bundle arguments) {
        isBigImgMode = BaseApplication.getInstance().isImageSwitch();
        isPersonalRecmd = BaseApplication.getInstance().isPersonalRecmd();
        cateid = arguments.getInt("data");
        // The constructor result is not kept here; mPresenter is assigned only in setPresenter.
        new RecommendPresenter(this, cateid);

        // mAdapter is created in initView, so this line needs initView to have run first or it
        // throws a NullPointerException.
        mAdapter.addHeaderView(getHeaderView());
    }

    @Override
    public View getStatueLayout(int type) {
        // Returning null means this fragment supplies no custom status view for any type; status
        // handling goes through initStatusLayout instead.
        return null;
    }

    @Override
    public void initView() {
        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);

        refreshHeaderView = new ToastRefreshHeaderView(mRefreshLayout.getContext());
        mRefreshLayout.setHeaderView(refreshHeaderView);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {
            }

            @Override
            public void onRefreshing() {
                // Playback is paused only when no floating video exists, so a floating player
                // keeps playing through a refresh.
                if (BaseApplication.getInstance().getFloatVideo() == null) {
                    GSYVideoManager.onPause();
                }
                // Paging state is reset before the refresh request so that updateNewsListView
                // places ads from the first banner entry and treats the result as page 1.
                setInnerAdNum(RecommendNewsListFragment.this, 0);
                setPageIndex(RecommendNewsListFragment.this, 1);
                getPresenter(RecommendNewsListFragment.this).onRefresh();
            }
        });
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);

        linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new RecomdNewsListAdapter(true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setContractImpl(this);
        // Load-more raises pageIndex before the request, so the first load-more asks for page 2
        // after a refresh has set it to 1.
        mAdapter.setOnLoadMoreListener(() -> {
            pageIndex++;
            mPresenter.loadPage(pageIndex);
        }, mRecyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GetNewsListResult item = (GetNewsListResult) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // A child click is routed by the id of the clicked view; clicks on mViewOne or
                // mState open nothing here but still reach the click tracking below.
                if (view.getId() == R.id.mAdClick) {
                    //广告点击事件
                    if (item.mAdData != null) {
                        ChoiceSkip.openAd(mActivity, item.mAdData);
                    }
                } else if (view.getId() == R.id.mRemodDel) {
                    //dislikes
                    DislikePopupWindow disLikePopupWindow = new DislikePopupWindow(getActivity(), item.showword);
                    try {
                        disLikePopupWindow.setListener(reason -> {
                            // position is the one captured when the row was clicked; the row is
                            // removed only after the user picks a reason in the popup.
                            mAdapter.remove(position);
                            disLikePopupWindow.dismiss();
                            ToastUtils.showErrorShort("");
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The popup opens above the anchor when the row is within three positions of
                    // the last visible row, e.g. last visible 10 and position 8 gives 2 < 3, so it
                    // opens above and is not cut off at the bottom.
                    boolean showAbove = linearLayoutManager.findLastVisibleItemPosition() - position < 3;
                    disLikePopupWindow.show(view, showAbove); //根据位置动态判断弹窗源头
                } else if (view.getId() != R.id.mViewOne && view.getId() != R.id.mState) {
                    //长图
                    if (item.islongimgmodal == 1) {
                        Router.with(RecommendNewsListFragment.this)
                                .host("news")
                                .path("longimg_viewlife")
                                .putBoolean("isLongImg", true)
                                .forward();
                    } else if (item.isrsg == 1) {
                        Router.with(RecommendNewsListFragment.this)
                                .host("news")
                                .path("longimg_viewlife")
                                .putBoolean("isLongImg", false)
                                .forward();
                    } else if (item.conntype == 7) {
                        Router.with(RecommendNewsListFragment.this)
                                .host("news")
                                .path("special_list")
                                .forward();
                    } else {
                        ActivityNavigator.startActivity(WatchVideoListActivity.class);
                    }
                }
                // Click tracking reports the 1-based position together with the column id.
                if (TextUtils.isEmpty(item.markname)) {
                    PointTracker.trackEvent(PageSource.News, String.valueOf(cateid), "", position + 1);
                } else if ("".equals(item.markname) || "".equals(item.markname)) {
                    PointTracker.trackEvent(PageSource.News, String.valueOf(cateid), "", position + 1);
                }
            }
        });
        //二级频道点击事件
        mAdapter.setOnInnerItemClickListener((adapter, view, postion) -> {
            // Inner rows can hold either type, so the item's runtime type picks the target: a
            // video opens its detail by vid, a news item opens its special page by specialid.
            if (adapter.getItem(postion) instanceof GetWatchVideoList) {//视频
                GetWatchVideoList item = (GetWatchVideoList) adapter.getItem(postion);
                if (item != null) {
                    Router.with(RecommendNewsListFragment.this)
                            .host("news")
                            .path("watchvideo_xq")
                            .putString("vid", item.getVid())
                            .forward();
                }
            } else if (adapter.getItem(postion) instanceof GetNewsListResult) {//专题
                GetNewsListResult item = (GetNewsListResult) adapter.getItem(postion);
                if (item != null) {
                    Router.with(RecommendNewsListFragment.this)
                            .host("news")
                            .path("NewsSpecialVC")
                            .putString("id", item.specialid)
                            .forward();
                }
            }
        });
        //SmallVideo 的处理
        smallVideoHelper = new AdListVideoHelper(mActivity); //初始化
        // The auto-play band is centred on the screen: with a 1920 px screen and 180 dp equal to
        // 540 px, the top is 960 - 540 = 420 and the bottom is 960 + 540 = 1500.
        float screenHalfHeight = (float) CommonUtil.getScreenHeight(mActivity) / 2;
        float screenBottomHeight = (float) CommonUtil.getScreenHeight(mActivity) / 2 + CommonUtil.dip2px(mActivity, 180);
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.ad_video_player, (int) screenHalfHeight - CommonUtil.dip2px(mActivity, 180), (int) screenBottomHeight);//自动播放的范围

        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        // Full-screen playback forces landscape with a transparent status bar, and leaving it
        // restores portrait; the orientation is set only when it differs, so an unneeded request
        // is avoided.
        gsySmallVideoHelperBuilder.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                //切到横屏
                if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                StatusBarCompat.setStatusBarTransparentOverlay(mActivity);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                //切到竖屏
                if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                StatusBarCompat.setTranslucentStatusBar(mActivity);
            }
        });

        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        // The adapter gets the same helper and builder, so rows it binds and this scroll listener
        // share one play position and one play tag.
        mAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int firstVisibleItem;
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                getScrollCalculatorHelper(RecommendNewsListFragment.this).onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = getLinearLayoutManager(RecommendNewsListFragment.this).findFirstVisibleItemPosition();
                lastVisibleItem = getLinearLayoutManager(RecommendNewsListFragment.this).findLastVisibleItemPosition();
                //大于0说明有播放
                if (getSmallVideoHelper(RecommendNewsListFragment.this).getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = getSmallVideoHelper(RecommendNewsListFragment.this).getPlayPosition();
                    //对应的播放列表TAG
                    if (getSmallVideoHelper(RecommendNewsListFragment.this).getPlayTAG().equals(NewsListAdapter.class.getSimpleName())) {

                        if ((position < firstVisibleItem || position > lastVisibleItem)) {

                            //滑出可见范围且不是全屏时释放播放器
                            if (!getSmallVideoHelper(RecommendNewsListFragment.this).isFull()) {
                                getSmallVideoHelper(RecommendNewsListFragment.this).releaseVideoPlayer();
                                GSYVideoManager.releaseAllVideos();
                                // The row is rebound so it shows its cover again instead of a
                                // released player.
                                getAdapter(RecommendNewsListFragment.this).notifyItemChanged(position);
                            }
                        }
                    }
                }
                // The visible count passed is last minus first, e.g. rows 4 to 9 give 5.
                getScrollCalculatorHelper(RecommendNewsListFragment.this).onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
            }
        });


        if (mActivity instanceof BaseTranslucentActivity) {
            ((BaseTranslucentActivity) mActivity).setBackListener(() -> {
                if (smallVideoHelper.isFull()) {
                    smallVideoHelper.backFromFull();
                    return true;
                }
                return false;
            });
        }

        initStatusLayout(mRecyclerView, 0, "", new StatusLayoutListener() {
            @Override
            public void onEmptyClick(View emptyLayout) {

            }

            // Both the error and custom status views retry by running a full refresh; an
            // empty-view click does nothing.
            @Override
            public void onErrorClick(View errLayout) {
                getPresenter(RecommendNewsListFragment.this).onRefresh();
            }

            @Override
            public void onCustomClick(View loadingLayout) {
                getPresenter(RecommendNewsListFragment.this).onRefresh();
            }
        });
        //初始显示LoadingView
        showLoadingState();
    }

    public View getHeaderView() {
        // Inflated with the RecyclerView as parent but not attached, so it gets the list's layout
        // params while the adapter adds it as a header.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.news_layout_newslist_recmd_header, mRecyclerView, false);
        mBanner = (HomePageBanner) headView.findViewById(R.id.mBanner);

        mBanner.setBannerStyle(4);
        mBanner.setImageLoader(new BannerImageLoader(ImageLoader.PlaceholderType.JIAODIANTU));
        mBanner.setIndicatorGravity(7);
        mBanner.setPageTransformer(false, new ZoomOutSlideTransformer());


        marqueeRecommedView = headView.findViewById(R.id.mMarqueeRecommedView);
        // Only non-null marquee items open a news page; the call with null and 1 then goes to the
        // application's news filter.
        marqueeRecommedView.setOnItemClickListener((data, position) -> {
            if (data != null) {
                ChoiceSkip.openNewsList(mActivity, data);
                BaseApplication.getInstance().filterNewsList(null, 1);
            }
        });
        return headView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == 4097 && resultCode == 4097) {
                if (data.hasExtra("data")) {
                    HashMap<Integer, GetGovernList> governMap = ((SerializableMap) data.getSerializableExtra("data")).getGovernMap();
                    if (governMap != null && !governMap.isEmpty() && mAdapter != null) {
                        for (GetGovernList list : governMap.values()) {
                            if (mAdapter.getData().isEmpty()) {
                                continue;
                            }
                        }
                    }
                }
            }

            // A result with request code 0 and result code 200 restarts the marquee scrolling, if
            // the header has been built.
            if (requestCode == 0 && resultCode == 200) {
                //开启推荐滚动
                if (marqueeRecommedView != null) {
                    marqueeRecommedView.startMarquee();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // As in onRefreshing, a floating video is left playing when the fragment pauses.
        if (BaseApplication.getInstance().getFloatVideo() == null) {
            GSYVideoManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If either global setting changed since initData, all rows are rebound so the adapter can
        // redraw with the current values.
        if (isBigImgMode != BaseApplication.getInstance().isImageSwitch() ||
                isPersonalRecmd != BaseApplication.getInstance().isPersonalRecmd()) {
            //如果发生变化 刷新数据
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //启动banner轮播
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }

    /**
     * banner 轮播图
     */
    @Override
    public void updateBannerListView() {
        // The title list is built in the same order as the news list, so banner page i shows the
        // title of item i and the click listener indexes the same list.
        final List<GetNewsListResult> list = mPresenter.getSubNews();
        List<String> title = new ArrayList<>();
        // With a null or empty list nothing is changed, so the banner keeps its earlier content
        // and visibility.
        if (list != null && !list.isEmpty()) {
            for (GetNewsListResult data : list) {
                title.add(data.title);
            }
            mBanner.update(list, title);
            mBanner.setVisibility(View.VISIBLE);
            //轮播条开始
            mBanner.start();
            //轮播条点击监听
            mBanner.setOnBannerListener(position -> {
                GetNewsListResult imageResult = list.get(position);
                ChoiceSkip.openNewsList(mActivity, imageResult);
                // Banner clicks pass 2 to filterNewsList, while marquee clicks pass 1.
                BaseApplication.getInstance().filterNewsList(null, 2);
                PointTracker.trackEvent(PageSource.News, String.valueOf(cateid), "", position + 1);
            });
        }
    }

    /**
     * 新闻列表
     */
    @SuppressLint("")
    @Override
    public void updateNewsListView(int isRefresh) {
        List<GetNewsListResult> newsList = mPresenter.getNewsList();
        // size is taken before ads are inserted, so both the no-more-data check and the refresh
        // tip count only news rows.
        int size = newsList != null ? newsList.size() : 0;

        //获取广告数据
        if (size > 0 && mPresenter.getBanners() != null && innerAdNum < mPresenter.getBanners().size()) {
            //获取当前页的起始位置
            int currentOffset;
            if (isRefresh == 1) {
                currentOffset = 0;
            } else {
                // On load-more the new page starts after the rows already in the adapter, so a
                // banner's columnindex, which counts the whole feed, is shifted by this offset.
                currentOffset = mAdapter.getData().size();
            }
            int index = 0;
            for (int i = innerAdNum; i < mPresenter.getBanners().size(); i++) {
                // Banners are read in list order and the loop stops at the first one lying past
                // this page; index widens the limit by each ad already added. Example on refresh
                // with 20 items and banners at 3, 8 and 30: 3 and 8 are inserted, 30 > 22 stops
                // the loop and innerAdNum becomes 2.
                if (mPresenter.getBanners().get(i).getColumnindex() > size + currentOffset + index) {
                    break;
                }
                GetNewsListResult item = new GetNewsListResult();
                item.mAdData = mPresenter.getBanners().get(i);
                // The ad is inserted into the presenter's list itself. In the example, the next
                // page of 20 has offset 22, and 30 is not above 42, so that banner goes in at
                // local index 30 - 22 = 8.
                newsList.add(mPresenter.getBanners().get(i).getColumnindex() - (isRefresh == 1 ? 0 : currentOffset), item);
                index++;
                innerAdNum++;
            }
        }

        mAdapter.loadMoreComplete();
        // A page shorter than PAGE_SIZE ends load-more; the false argument is passed to
        // loadMoreEnd as given.
        if (size < RecommendPresenter.PAGE_SIZE) {
            //设置底部：没有更多
            mAdapter.loadMoreEnd(false);
        }
        if (isRefresh == 1) {
            showSuccessLayout();
            if (refreshHeaderView != null) {
                refreshHeaderView.setToastTips("示例平台为您推荐了" + size + "");
            }
            // Refresh finishes with 1500 passed to refreshComplete, after the header tip has been
            // set to the count of news rows received.
            mRefreshLayout.refreshComplete(1500);//完成刷新
            mRefreshLayout.setDisableRefresh(false);//设置可刷新
            // A refresh replaces all rows, while load-more appends and skips empty pages, so an
            // empty later page adds nothing.
            mAdapter.setNewData(newsList);
        } else {
            if (size > 0) {
                mAdapter.addData(newsList);
            }
        }
    }

    /**
     * 更新栏目
     */
    @Override
    public void updateSubGovernState(GetGovernList data) {
        // The column data is wrapped in an Intent and passed straight to onActivityResult with
        // request and result code 4097, reusing that path without starting an activity.
        Intent intent = new Intent();
        intent.putExtra("data", SerializableMap.Builder().setGovern(data));
        onActivityResult(4097, 4097, intent);
        try {
            // The parent is told only when it is a NewsFragment with a listener set; any exception
            // thrown there is caught and ignored.
            if (getParentFragment() != null && getParentFragment() instanceof NewsFragment &&
                    ((NewsFragment) getParentFragment()).getOnGovernStateListenerForMain() != null) {
                ((NewsFragment) getParentFragment()).getOnGovernStateListenerForMain().onGovernListResult(data);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 更新头条
     */
    @Override
    public void updateTopView() {
        List<GetNewsListResult> list = mPresenter.getTopNews();
        int size = list != null ? list.size() : 0;
        // The marquee is hidden when there are no top news items and shown with the new list
        // otherwise.
        if (size > 0) {
            marqueeRecommedView.setVisibility(View.VISIBLE);
            marqueeRecommedView.setNewData(list);
        } else {
            marqueeRecommedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(HomeTopContract.HomeTopPresenter presenter) {
        mPresenter = presenter;
        // Setting the presenter starts the first refresh at once, so the fragment must be ready to
        // receive the update callbacks by then.
        mPresenter.onRefresh();
    }

}
