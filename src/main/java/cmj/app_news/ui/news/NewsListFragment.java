/*
 * Shows one news category as a paged list with pull-to-refresh, load-more, an optional banner
 * header, ads placed into the rows and inline ad video playback. initView must run before
 * initData, because initData uses the refresh layout and list that initView finds. initData builds
 * the adapter, its click handlers, the video helpers and the scroll listener, and creates a
 * ColumnNewsPresenter for this view. setPresenter stores the presenter and starts a refresh. The
 * presenter then calls updateNewsListView, updateBannerListView or updateErrorView with data that
 * this fragment dedupes, mixes with ads and hands to the adapter.
 */
package cmj.app_news.ui.news;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.NewsListAdapter;
import cmj.app_news.data.CateType;
import cmj.app_news.ui.video.WatchVideoListActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetNextcolumnListResult;
import cmj.baselibrary.data.result.GetWatchVideoList;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.banner.HomePageBanner;
import cmj.baselibrary.weight.banner.BannerImageLoader;
import cmj.baselibrary.weight.banner.transformer.ZoomOutSlideTransformer;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.xiaojinzi.component.anno.FragmentAnno;
import com.xiaojinzi.component.impl.Router;

import analytics.PageSource;
import analytics.PointTracker;

import app.callback.GovernListCallback;
import app.news.contract.GovernListContract;
import app.news.presenter.ColumnNewsPresenter;
import app.overlay.AdListVideoHelper;
import app.util.ActivityNavigator;
import util.ImageLoader;
import app.util.AppUsageHelper;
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
import java.util.Map;
import java.util.Set;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * 资讯列表
 */
public class NewsListFragment extends BaseFragment implements GovernListContract.GovernListView {
    /**
     * Key for the serialized GetNextcolumnListResult; initData reads the category id and name from
     * it.
     */
    private static final String KEY_CATDATA = "KEY_CATDATA";
    private static final String KEY_CATEYPE = "KEY_CATEYPE";
    /**
     * The stored key string differs from the constant's name; a saved state or argument must use
     * the string "KEY_REFRESH" for initData to find it.
     */
    private static final String KEY_DISABLE_REFRESH = "KEY_REFRESH";
    private static final String KEY_DISABLE_BANNER_AND_AD = "KEY_BANNER_AD";
    private GovernListContract.GovernListPresenter mPresenter;
    private NewsListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Page last requested: load-more increments it before asking the presenter, and a
     * pull-to-refresh resets it to 1.
     */
    private int pageIndex = 1;
    private HomePageBanner mBanner;
    private Context mContext;
    private GovernListCallback listenter;
    /**
     * Height-to-width ratio of the list, rounded to two decimals; the scroll listener divides
     * vertical scroll by it to move the recommendation card sideways. It stays 0 until the first
     * layout with a non-zero height.
     */
    double mAspect;
    /**
     * mFrom equal to "SecondaryColumn" switches how the type label and item clicks behave; name
     * holds the category name read in initData.
     */
    String mFrom,name = "";
    private int cateid;
    /**
     * Big-image setting captured in initData; onResume compares the current application setting
     * against it.
     */
    private boolean isBigImgMode;

    /**
     * Copies every entry of the given bundle into a new bundle, so later changes to the caller's
     * bundle do not reach this fragment's arguments.
     */
    @FragmentAnno("NEWS_LIST_FRAGMENT")
    public static NewsListFragment newInstance(Bundle bundle) {
        Bundle mbundle = new Bundle();
        mbundle.putAll(bundle);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(mbundle);
        return fragment;
    }


    /**
     * Builds a category object holding only the id; isDisableBannerAD is passed on to the
     * presenter in initData.
     */
    public static NewsListFragment newInstance(int cateId, boolean isDisableBannerAD) {
        Bundle bundle = new Bundle();
        GetNextcolumnListResult mCatData = new GetNextcolumnListResult();
        mCatData.setCateid(cateId);

        bundle.putSerializable(KEY_CATDATA, mCatData);
        bundle.putBoolean(KEY_DISABLE_BANNER_AND_AD, isDisableBannerAD);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * When no category is given, falls back to a new category object with id 5.
     */
    public static NewsListFragment newInstance(GetNextcolumnListResult mCatData) {
        Bundle bundle = new Bundle();
        if (null == mCatData) {
            mCatData = new GetNextcolumnListResult();
            mCatData.setCateid(5);
        }
        bundle.putSerializable(KEY_CATDATA, mCatData);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also stores the category type list as a parcelable list; initData does not read that key.
     */
    public static NewsListFragment newInstance(GetNextcolumnListResult mCatData, ArrayList<CateType> catetype) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CATDATA, mCatData);
        bundle.putParcelableArrayList(KEY_CATEYPE, catetype);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inflates the header with the list as parent but without attaching it, so the adapter can add
     * it as a header; this is also where mBanner gets set, which updateBannerListView checks.
     */
    public View getHeaderView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_layout_newslist_header, mRecyclerView, false);
        mBanner = (HomePageBanner) view.findViewById(R.id.mBanner);
        mBanner.setBannerStyle(4);
        //设置图片加载器
        mBanner.setImageLoader(new BannerImageLoader(ImageLoader.PlaceholderType.JIAODIANTU));
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(7);
        //设置翻页动画
        mBanner.setPageTransformer(false, new ZoomOutSlideTransformer());
        return view;
    }

    /**
     * Returns no custom status view for any state.
     */
    @Nullable
    @Override
    public View getStatueLayout(int state) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }


    /**
     * With a null bundle, only the big-image flag is read and nothing else is set up: the adapter,
     * presenter and listeners stay unset.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        isBigImgMode=BaseApplication.getInstance().isBigImgMode();
        if (null == savedInstanceState) {
            return;
        }
        // The category object is read from the bundle twice; a bundle without it fails here with a
        // NullPointerException.
        name = ((GetNextcolumnListResult) savedInstanceState.getSerializable(KEY_CATDATA)).getCatename();
        // Refresh is enabled unless the bundle sets "KEY_REFRESH" to true.
        mRefreshLayout.setDisableRefresh(savedInstanceState.getBoolean(KEY_DISABLE_REFRESH, false));
        GetNextcolumnListResult mCatData = (GetNextcolumnListResult) savedInstanceState.getSerializable(KEY_CATDATA);
        cateid = mCatData.getCateid();
        mFrom = savedInstanceState.getString("From");
        // The presenter gets this view, the category and the banner/ad switch; mPresenter is only
        // assigned through setPresenter.
        new ColumnNewsPresenter(this, mCatData,
                savedInstanceState.getBoolean(KEY_DISABLE_BANNER_AND_AD, false));
        // The second flag is true unless the list is opened from a secondary column.
        mAdapter = new NewsListAdapter(true,TextUtils.isEmpty(mFrom)||!mFrom.equals("SecondaryColumn"));
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        // The adapter is bound before the load-more listener is set, since that listener is given
        // the same list.
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setContractImpl(this);
        //加载更多
        mAdapter.setOnLoadMoreListener(() -> {
            // Pre-increments, so the first load-more asks for page 2 after page 1 came from
            // refresh.
            mPresenter.loadPage(++pageIndex);
        }, mRecyclerView);

        // 按钮点击
        mAdapter.setOnItemAdapterItemChildClickListener((data, v, pos) -> {
            // Govern items can only be selected after the login check passes; otherwise nothing is
            // sent to the presenter.
            final GetGovernList item = (GetGovernList) data.getItem(pos);
            if (null == item) {
                return;
            }
            if (AppUsageHelper.checkLogin(mActivity)) {
                mPresenter.selectGovern(item);
            }
        });

        //详情页
        mAdapter.setOnItemClickListener((data, v, pos) -> {
            // Rows that carry ad data open the ad; all other rows open the news item.
            GetNewsListResult item = (GetNewsListResult) data.getItem(pos);
            if(item==null)
                return;
            if(item.mAdData!=null){
                ChoiceSkip.openAd(mActivity, item.mAdData);
            }else {
                ChoiceSkip.openNewsList(mActivity, item);
                // Hands the whole adapter list to the application so the opened item can page
                // through its neighbours; the cast needs the adapter to hold an ArrayList.
                BaseApplication.getInstance().setTopNewsList((ArrayList<GetNewsListResult>) data.getData());
                // Inside a secondary column, extra SecondaryColumnActivity instances on the
                // activity stack are closed so stacked copies do not pile up.
                if (!TextUtils.isEmpty(mFrom)&&mFrom.equals("SecondaryColumn")){
                    try {
                        if (!BaseApplication.activityStack.isEmpty()) {
                            // Maps the 1-based count of each SecondaryColumnActivity found to its
                            // index in the activity stack; for example, instances at stack indexes
                            // 2 and 5 give {1=2, 2=5}.
                            Map<Integer, Integer> map = new HashMap<>();
                            int zgyshdCount = 0;
                            for (int i = 0; i < BaseApplication.activityStack.size(); i++) {
                                if (BaseApplication.activityStack.get(i) instanceof SecondaryColumnActivity) {
                                    zgyshdCount += 1;
                                    map.put(zgyshdCount, i);

                                }
                            }
                            Log.e("TAG", "" + zgyshdCount + map);
                            if (map.size()>1){
                                // Each pass removes its key, so map.size() in the loop bound
                                // shrinks as the loop runs. With two instances, key 1 is finished
                                // (stack index 2 in the example) and the one at the higher index
                                // stays.
                                for (int j = 1; j <map.size() ; j++) {
                                    int index = map.get((j));
                                    SecondaryColumnActivity temp = (SecondaryColumnActivity) BaseApplication.activityStack.get(index);
                                    temp.finish();
                                    zgyshdCount -= 1;
                                    map.remove(j);

                                }
                                Log.e("TAG", "" + zgyshdCount + map);
                            }
                        }
                    }catch (Exception e){
                        // 忽略
                    }                }
            }

        });
        //内部点击
        mAdapter.setOnItemChildClickListener((data, v, pos) -> {
            // The checks run in a fixed order: the ad button first, then the row's long-image,
            // isrsg and conntype flags whatever view was tapped, and only then the tapped view id.
            // Any tap that matches nothing opens the video list.
            GetNewsListResult item = (GetNewsListResult) data.getItem(pos);
            if(item==null)
                return;
            int id = v.getId();
            if (id == R.id.mAdClick) {
                if(item.mAdData!=null)
                ChoiceSkip.openAd(mActivity, item.mAdData);
            }else if (item.islongimgmodal == 1) {
                // Long-image rows open the long-image page with isLongImg true; isrsg rows open
                // the same path with false.
                Router.with(mActivity)
                        .host("news")
                        .path("longimg_viewlife")
                        .putBoolean("isLongImg", true)
                        .forward();
            }else if (item.isrsg == 1) {
                Router.with(mActivity)
                        .host("news")
                        .path("longimg_viewlife")
                        .putBoolean("isLongImg", false)
                        .forward();
            } else if (item.conntype==7) {
                Router.with(mActivity)
                        .host("news")
                        .path("special_list")
                        .forward();
            } else if (id == R.id.tv_zgh_recmd_change) {
                // Reorders the recommendation list in place and redraws the row; the adapter
                // position adds the header count because pos counts only data rows, so with a
                // banner header pos 3 becomes adapter position 4.
                Collections.shuffle(item.zghrecmdlist);
                mAdapter.notifyItemChanged(mAdapter.getHeaderLayoutCount() + pos);

            }else if (id == R.id.articletype) {
                // In a secondary column, tapping the type label reloads this list; elsewhere it
                // opens that column, but only when the row has a non-zero headid.
                if (!TextUtils.isEmpty(mFrom)&&mFrom.equals("SecondaryColumn")){
                    mRefreshLayout.autoRefresh();
                }else {
                    if (item.headid != 0) {
                        Router.with(mActivity)
                                .host("news")
                                .path("SecondaryColumnActivity")
                                .putInt("headid", item.headid)
                                .putInt("cateid", item.cateid)
                                .forward();
                    }
                }
            } else {
                ActivityNavigator.startActivity(WatchVideoListActivity.class);
            }
            // An event with the 1-based row position is recorded only when markname is empty.
            if (TextUtils.isEmpty(item.markname)) {
                PointTracker.trackEvent(PageSource.News, String.valueOf(cateid), "", pos + 1);
            } else {
                if ("".equals(item.markname) || "".equals(item.markname)) {
                    PointTracker.trackEvent(PageSource.News, String.valueOf(cateid), "", pos + 1);
                }
            }
        });

        // Inner items are told apart by class: video entries open the video detail page by vid,
        // news entries open the special page with the special and news ids.
        mAdapter.setOnInnerItemClickListener((data, v, pos) -> {
            if (data.getItem(pos) instanceof GetWatchVideoList) {
                GetWatchVideoList item = (GetWatchVideoList) data.getItem(pos);
                if (item == null) {
                    return;
                }
                Router.with(mActivity)
                        .host("news")
                        .path("watchvideo_xq")
                        .putString("vid", item.getVid())
                        .forward();
            } else if (data.getItem(pos) instanceof GetNewsListResult) {
                GetNewsListResult item = (GetNewsListResult) data.getItem(pos);
                if (item == null) {
                    return;
                }
                Router.with(mActivity)
                        .host("news")
                        .path("NewsSpecialVC")
                        .putString("id", item.specialid)
                        .putString("newsid",item.newsid)
                        .forward();
            }
        });
        // The helper plays ad videos inside rows; the adapter and the scroll listener both use it.
        smallVideoHelper = new AdListVideoHelper(mActivity);

        //初始化短视频播放
        int firstTop = CommonUtil.getScreenHeight(mActivity) / 2 - CommonUtil.dip2px(mActivity, 180);
        // The play window is the middle band of the screen, 180dp above and below the centre, so
        // only a player in that band is picked to auto-play.
        int lastBottom = CommonUtil.getScreenHeight(mActivity) / 2 + CommonUtil.dip2px(mActivity, 180);
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.ad_video_player, firstTop, lastBottom);
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        // Entering full screen forces landscape and a transparent status bar; leaving it goes back
        // to portrait and a translucent status bar. The orientation is set only when it differs,
        // which avoids a needless activity recreation.
        gsySmallVideoHelperBuilder.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                //横屏
                if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                StatusBarCompat.setStatusBarTransparentOverlay(mActivity);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                //竖屏
                if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                StatusBarCompat.setTranslucentStatusBar(mActivity);
            }
        });
        // The same builder goes to both the helper and the adapter, so full-screen callbacks fire
        // for every row's player.
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        mAdapter.setVideoHelper(smallVideoHelper,gsySmallVideoHelperBuilder);

        //计算列表高度比例
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // A height of 0 means the list has not been laid out yet, so the listener
                        // stays registered until a real height arrives.
                        int listHeight = mRecyclerView.getHeight();
                        if (listHeight > 0) {
                            BigDecimal height = new BigDecimal(listHeight);
                            BigDecimal screenWidth = new BigDecimal(ScreenUtils.getScreenWidth());
                            // For example, a list 1800px high on a screen 1080px wide gives
                            // 1.666..., rounded half-up to 1.67.
                            mAspect = height.divide(screenWidth, 2, BigDecimal.ROUND_HALF_UP)
                                    .doubleValue();
                            // Removed after the first successful measurement, so later layout
                            // passes do not recompute the ratio.
                            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });

        // On scroll, this listener stops an ad video that left the screen, lets the auto-play
        // helper pick a player, and slides the recommendation card sideways along with the
        // vertical scroll.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstCompletelyVisibleItemPosition;
            int lastVisibleItem;
            int recmdPosition;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Despite the field name, this is the first partly visible position, not the first
                // fully visible one.
                firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // A play position of 0 or more means a row video is active; it is released only if
                // it belongs to this adapter's tag, lies outside the visible range and is not in
                // full screen.
                if (smallVideoHelper.getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = smallVideoHelper.getPlayPosition();
                    //对应的播放列表TAG
                    if (smallVideoHelper.getPlayTAG().equals(NewsListAdapter.class.getSimpleName())
                            && (position < firstCompletelyVisibleItemPosition || position > lastVisibleItem)) {

                        //是否全屏
                        if (!smallVideoHelper.isFull()) {
                            // After releasing, the row is redrawn so it shows its cover again
                            // instead of a dead player.
                            smallVideoHelper.releaseVideoPlayer();
                            com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                            mAdapter.notifyItemChanged(position);
                        }
                    }
                }
                // The last argument is the number of visible rows minus one.
                scrollCalculatorHelper.onScroll(recyclerView, firstCompletelyVisibleItemPosition, lastVisibleItem, (lastVisibleItem - firstCompletelyVisibleItemPosition));
                try {
                    // Any failure in this block, such as a missing item or view, is swallowed so
                    // scrolling never crashes.
                    GetNewsListResult result = mAdapter.getItem(lastVisibleItem);
                    if (result.zghrecmdlist!=null) {
                        recmdPosition = lastVisibleItem;
                    }
                    // The card moves only while the remembered recommendation position is
                    // non-zero, not above the top of the screen, and still has rows below it.
                    if (recmdPosition!=0&&firstCompletelyVisibleItemPosition-1<=recmdPosition&&lastVisibleItem-mAdapter.getHeaderLayoutCount()>recmdPosition){
                        View recmdCard = mAdapter.getViewByPosition( recmdPosition + mAdapter.getHeaderLayoutCount(), R.id.cv_zgh_recmd) ;
                        RecyclerView rv = (RecyclerView) recmdCard.findViewById(R.id.mRecyclerView);
                        // The horizontal step is dy divided by the ratio; for example, with a
                        // ratio of 1.67, dy 100 gives 59.88, which the cast cuts to 59px.
                        rv.scrollBy((int) ((dy/mAspect)), 0);
                    }
                }catch (Exception e){
                    // 忽略
                }
            }
        });
        // When the host is a BaseTranslucentActivity, back leaves full-screen video first and is
        // consumed; otherwise it is passed on.
        if (mActivity instanceof BaseTranslucentActivity) {
            ((BaseTranslucentActivity) mActivity).setBackListener(() -> {
                if (smallVideoHelper.isFull()) {
                    smallVideoHelper.backFromFull();
                    return true;
                }
                return false;
            });
        }
    }

    @Override
    public void initView() {
        mContext = getActivity();
        //下拉刷新
        mRefreshLayout = (RefreshLayout) contentView.findViewById(R.id.mRefreshLayout);
        // Refresh pauses any video and resets the page and ad counters before reloading, so ads
        // are placed again starting from the first one.
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {
            }

            @Override
            public void onRefreshing() {
                com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
                innerAdNum = 0;
                pageIndex = 1;
                mPresenter.onRefresh();
            }

        });

        // Uses a vertical LinearLayoutManager kept in a field, because the scroll listener queries
        // it for the visible range.
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.mRecyclerView);
        linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Tapping the error or custom status view reloads page 1; tapping the empty view does
        // nothing.
        initStatusLayout(mRecyclerView, R.drawable.wu_chuangzuo, "", new StatusLayoutListener() {
            @Override
            public void onEmptyClick(View view) {
            }

            @Override
            public void onErrorClick(View view) {
                mPresenter.onRefresh();
            }

            @Override
            public void onCustomClick(View view) {
                mPresenter.onRefresh();
            }
        });
        // Starts in the loading state; updateNewsListView replaces it on the first page result.
        showLoadingState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result's "data" extra is expected to wrap a map of govern items; the adapter's
        // recommendation data is updated from it.
        HashMap<Integer, GetGovernList> tempMap = null;
        if (data != null && data.hasExtra("data")) {
            tempMap = ((SerializableMap) (data.getSerializableExtra("data"))).getGovernMap();
        }
        if (null != tempMap && !tempMap.isEmpty() &&
                null != mAdapter) {
            List<GetNewsListResult> newsList = mAdapter.getData();
            if (!newsList.isEmpty()) {
                // updateRecmdGovernList is called once for every row that has a recommendation
                // list, each time with the same map.
                for (int i = 0; i < newsList.size(); i++) {
                    GetNewsListResult item = newsList.get(i);
                    if (null != item.zghrecmdlist) {
                        //更新数据源
                        mAdapter.updateRecmdGovernList(tempMap);
                    }

                }
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A floating video keeps playing when it exists; otherwise all row videos are paused.
        if (BaseApplication.getInstance().getFloatVideo() == null) {
            com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored flag is only set in initData, so every resume redraws all rows while the
        // application setting differs from it.
        if (isBigImgMode!=BaseApplication.getInstance().isBigImgMode()){
            if (mAdapter!=null){
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner auto-play runs only between onStart and onStop, and only once the banner header
        // exists.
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
     * Stores the callback in listenter; updateSubGovernState reports through the parent
     * NewsFragment instead.
     */
    public void setOnGovernStateChangeListener(GovernListCallback listener) {
        listenter = listener;
    }

    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    private ScrollCalculatorHelper scrollCalculatorHelper;

    /**
     * Created in initData; the scroll listener and back handler use it, so both need initData to
     * have run.
     */
    private AdListVideoHelper smallVideoHelper;

    /**
     * Number of presenter ads already consumed, placed or skipped, across pages; reset to 0 on
     * refresh.
     */
    private int innerAdNum = 0;
    /**
     * Ids of news seen since the last page 1, used to drop repeats from later pages; page 1
     * creates a new set.
     */
    private Set<String> newsIds;

    @Override
    public void updateErrorView() {
        // A failed load only stops the refresh spinner; the list content stays as it was.
        if (mRefreshLayout != null) mRefreshLayout.refreshComplete(true);
    }

    @Override
    public void updateBannerListView() {
        // The banner header is added on the first non-empty banner list and reused for later
        // updates; an empty or null list leaves the banner as it is.
        final List<GetNewsListResult> data = mPresenter.getSubNews();
        final List<String> images = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            if (mBanner == null) mAdapter.addHeaderView(getHeaderView());
            for (GetNewsListResult item : data) {
                images.add(item.title);
            }
            mBanner.update(data, images);
            mBanner.setVisibility(View.VISIBLE);
            mRecyclerView.scrollToPosition(0);
            mBanner.start();
            // The listener captures this call's data list, so positions refer to the items last
            // shown.
            mBanner.setOnBannerListener((pos) -> {
                GetNewsListResult item = data.get(pos);
                ChoiceSkip.openNewsList(mActivity, item);

                BaseApplication.getInstance().filterNewsList(null, 2);
                PointTracker.trackEvent(PageSource.News, String.valueOf(cateid), "", pos+1);
            });
        }
    }

    @Override
    public void updateNewsListView(int currPageIndex) {
        // Page 1 restarts the id set; later pages drop items whose id is already known, so the
        // same news is never shown twice in one load sequence.
        final List<GetNewsListResult> data = mPresenter.getNewsList();
        int size = data != null ? data.size() : 0;

        //数据去重
        if (currPageIndex == 1) {
            // A page-1 result replaces the set, so ids from before a refresh do not block items
            // after it.
            newsIds = new HashSet<>();
            if (size > 0) {
                for (GetNewsListResult newsItem : data) {
                    newsIds.add(newsItem.newsid);
                }
            }
        } else {
            // j counts removed items, so data.get(i - j) keeps pointing at the next unchecked item
            // while the list shrinks. For example, with ids [a, b, c] and b already seen, i=1
            // removes b, j becomes 1, and i=2 reads index 1, which is c.
            int j = 0;
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    GetNewsListResult newsItem = data.get(i - j);
                    // The first item with a null id ends the check; it and any items after it are
                    // kept without being compared.
                    if (newsItem.newsid == null)
                        break;

                    if (!newsIds.contains(newsItem.newsid)) {
                        newsIds.add(newsItem.newsid);
                    } else{
                        data.remove(i-j);
                        j++;
                    }
                }
            }
        }


        //插入广告
        int dedupedSize = data != null ? data.size() : 0;
        // Ads are placed only when the page has items and some presenter ads are still unconsumed;
        // the loop relies on ads being ordered by column index, since it stops at the first ad
        // that lies beyond this page.
        if(dedupedSize>0&& mPresenter.getBanners()!=null&& innerAdNum < mPresenter.getBanners().size()) {
            // firstIndex is the overall list position where this page begins: 0 for page 1,
            // otherwise the number of data rows already in the adapter.
            int firstIndex = currPageIndex == 1 ? 0 : mAdapter.getData().size();
            int j = 0;
            for (int i = innerAdNum; i < mPresenter.getBanners().size(); i++) {
                GetAdListResult adListNews = mPresenter.getBanners().get(i);
                // An ad fits if its column index is no greater than the page end plus the ads
                // already inserted. For example, with 20 rows shown, 10 new rows and one ad
                // inserted, the limit is 31: index 25 is placed, while 32 stops the loop and is
                // kept for the next page.
                if (adListNews.getColumnindex() > firstIndex + dedupedSize + j) break;
                innerAdNum++;
                // An ad whose place lies on an earlier page (its reply came after that page) is not placed.
                if (adListNews.getColumnindex() < firstIndex) continue;
                GetNewsListResult adNews = new GetNewsListResult();
                adNews.mAdData = mPresenter.getBanners().get(i);
                // The ad goes in at its column index made relative to this page, so index 25 with
                // firstIndex 20 lands at local position 5 and ends up at overall position 25 after
                // addData.
                data.add(mPresenter.getBanners().get(i).getColumnindex() - ((currPageIndex == 1)?0:firstIndex), adNews);
                j ++;
            }
        }


        // Load-more ends when the raw page size, counted before dedupe and ads, is below the
        // presenter's page size; a full page that shrank through dedupe still allows another load.
        mAdapter.loadMoreComplete();
        if (size < ColumnNewsPresenter.PAGE_SIZE) mAdapter.loadMoreEnd(false);

        // Page 1 replaces the adapter data and stops the refresh spinner; later pages are appended
        // only when something is left after dedupe.
        if (currPageIndex == 1) {
            showSuccessLayout();
            mRefreshLayout.refreshComplete(true);
            mAdapter.setNewData(data);
            if (size == 0) {
                mRefreshLayout.refreshComplete(true);
                // An empty first page disables pull-to-refresh and shows the empty state after the
                // current layout pass; only the error or custom status views can reload from here.
                mRefreshLayout.setDisableRefresh(true);
                mRefreshLayout.post(() -> showEmptyState());
            } else {
                showSuccessLayout();
            }
        } else {
            if (dedupedSize > 0) mAdapter.addData(data);
        }
    }

    @Override
    public void updateSubGovernState(GetGovernList item) {
        // A govern state change is passed on only when the parent is a NewsFragment whose
        // main-screen listener is set; otherwise it is dropped.
        if (getParentFragment() != null && getParentFragment() instanceof NewsFragment
                && ((NewsFragment) getParentFragment()).getOnGovernStateListenerForMain() != null) {
            ((NewsFragment) getParentFragment()).getOnGovernStateListenerForMain().onGovernListResult(item);
        }
    }

    @Override
    public void setPresenter(GovernListContract.GovernListPresenter p) {
        // Storing the presenter also starts the first load, so the update methods may be called
        // right after this.
        mPresenter = p;
        mPresenter.onRefresh();
    }


}
