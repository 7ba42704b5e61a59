/*
 * Shows one tab of keyword search results, where an integer type from 0 to 6 picks both the list
 * adapter and how a tapped row is opened. Loading is lazy: lazyLoad starts a SearchResultPresenter
 * only when the fragment is resumed, its adapter is built, and no load has finished or is running.
 * Pages arrive through updateSearchResultList, while pull-to-refresh, load-more and error retry go
 * through mPresenter. setSearchKey and setFilter clear the loaded state and reload. mLastData
 * keeps the first page so a rebuilt view can show it again, and updateGovernState flips a
 * subscription flag on a row and reports it to the listeners set by the two setters.
 */
package cmj.app_news.ui.news;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.AltasListAdapter;
import cmj.app_news.adapter.SearchAllListAdapter;
import cmj.app_news.adapter.SearchNewsListAdapter;
import cmj.app_news.adapter.SearchProjectListAdapter;
import cmj.app_news.adapter.SearchVideoListAdapter;
import cmj.app_news.ui.goverment.adapter.SearchGovernListAdapter;
import cmj.app_news.ui.goverment.adapter.SearchGovernNewsListAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetAltasListResult;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.data.result.GetGovernItemNewsList;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetSearchAllResult;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaojinzi.component.impl.Router;

import app.callback.SearchResultCallback;
import app.callback.GovernListCallback;

import analytics.PageSource;
import analytics.PointTracker;

import app.util.AppUsageHelper;
import app.util.JsonUtils;

import app.news.contract.GovernSearchContract;
import app.news.presenter.SearchResultPresenter;

import widget.CustomLoadMoreView;
import status.StatusLayoutListener;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class SearchItemResultFragment extends BaseFragment implements GovernSearchContract.GovernSearchView {
    /**
     * Argument keys written by newInstance and read back in initData.
     */
    private static final String SEARCH_KEY = "SEARCH_KEY";
    private static final String SEARCH_TYPE = "SEARCH_TYPE";
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;
    private GovernSearchContract.GovernSearchPresenter mPresenter;

    /**
     * Result category, 0 to 6; stays 1 (news) until initData reads it from the arguments, and
     * every type switch here branches on it.
     */
    private int type = 1;
    /**
     * Filter handed to each new SearchResultPresenter; setSearchKey resets it to 0 and setFilter
     * replaces it.
     */
    private int mFilterResult;
    /**
     * Page number of the latest request, starting at 1; updateSearchResultList replaces the list
     * when it is 1 and appends otherwise.
     */
    private int index=1;

    /**
     * True only between onResume and onPause, so lazyLoad never starts a load for a page that is
     * not in front.
     */
    private boolean mIsVisiblePage;
    /**
     * Set at the end of initData, once the adapter and listeners exist, so a load never starts
     * before there is an adapter to receive it.
     */
    private boolean isCreate;
    /**
     * 是否已经加载过
     */
    private boolean mHasLoadedOnce;
    /**
     * 是否正在加载中
     */
    private boolean mIsLoading;
    private String mSearchword;
    /**
     * 上一次加载完成的数据
     */
    private List mLastData;
    /**
     * Told about a changed GetGovernList row after updateGovernState.
     */
    private GovernListCallback listenter;
    /**
     * Told about a changed GetSearchAllResult row after updateGovernState.
     */
    private SearchResultCallback allListenter;

    /**
     * Stores the keyword and type as arguments so initData can read them when the fragment is set
     * up.
     */
    public static SearchItemResultFragment newInstance(String searchKey, int type) {
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_KEY, searchKey);
        bundle.putInt(SEARCH_TYPE, type);
        SearchItemResultFragment fragment = new SearchItemResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs only when all four flags allow it, so calling it repeatedly from onResume, initData,
     * setFilter and setSearchKey starts at most one load until the state is reset.
     */
    private void lazyLoad() {
        if (mIsVisiblePage && isCreate && !mHasLoadedOnce && !mIsLoading) {
            mIsLoading = true;
            index=1;
            // The new presenter is not kept here; mPresenter is assigned only in setPresenter,
            // which loadPage, searchGovern and the error retry rely on.
            new SearchResultPresenter(this, mSearchword, type, mFilterResult);
        }
    }

    /**
     * Clears paging, the load flags, the cached first page and the shown rows so the next lazyLoad
     * starts fresh; mAdapter must already exist, which both callers check first.
     */
    private void resetLoadState() {
        index=1;
        mHasLoadedOnce = false;
        mIsLoading = false;
        mLastData = null;
        mAdapter.setNewData(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int layoutType) {
        // No custom status view is supplied for any layout type.
        return null;
    }

    /**
     * Builds the adapter for the current type, wires paging, taps and refresh, then either
     * restores the cached first page or starts loading. It dereferences mRecyclerView and
     * mRefreshLayout, so initView must have run first.
     */
    @Override
    public void initData(Bundle bundle) {
        if (null != bundle) {
            // A keyword passed earlier through setSearchKey wins over the one in the arguments.
            if (null == mSearchword || mSearchword.isEmpty()) {
                mSearchword = bundle.getString(SEARCH_KEY);
            }
            type = bundle.getInt(SEARCH_TYPE);
            // The type must be 0 to 6, because no other value assigns mAdapter and the lines after
            // the switch dereference it.
            switch (type) {
                case 0://all
                    mAdapter = new SearchAllListAdapter();
                    ((SearchAllListAdapter)mAdapter).setKeyword(mSearchword);
                    break;
                case 1://news
                    mAdapter = new SearchNewsListAdapter();
                    ((SearchNewsListAdapter)mAdapter).setKeyword(mSearchword);
                    break;
                case 2://altas
                    mAdapter = new AltasListAdapter();
                    ((AltasListAdapter)mAdapter).setKeyword(mSearchword);
                    break;
                case 3://project
                    mAdapter = new SearchProjectListAdapter();
                    ((SearchProjectListAdapter)mAdapter).setKeyword(mSearchword);
                    break;
                case 4://short video
                    mAdapter = new SearchVideoListAdapter();
                    ((SearchVideoListAdapter)mAdapter).setKeyword(mSearchword);
                    break;
                case 5://govern news
                    mAdapter = new SearchGovernNewsListAdapter(null);
                    ((SearchGovernNewsListAdapter)mAdapter).setKeyword(mSearchword);
                    break;
                case 6://govern
                    mAdapter = new SearchGovernListAdapter();
                    ((SearchGovernListAdapter)mAdapter).setKeyword(mSearchword);
                    break;
            }
            mAdapter.setLoadMoreView(new CustomLoadMoreView());
            mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            mAdapter.bindToRecyclerView(mRecyclerView);
            // Pre-increment means the first load-more after page 1 asks for page 2, and index then
            // matches the page updateSearchResultList receives.
            mAdapter.setOnLoadMoreListener(() -> {
                mPresenter.loadPage( ++index );
            }, mRecyclerView);
            mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // The instanceof test runs before the login check, so checkLogin is called at most
                // once per tap, and only for a GetGovernList or GetSearchAllResult row.
                if (mAdapter.getItem(position) instanceof GetGovernList && AppUsageHelper.checkLogin(mActivity)) {
                    mPresenter.searchGovern(((GetGovernList) mAdapter.getItem(position)).getAgencyid(), position);
                } else if (mAdapter.getItem(position) instanceof GetSearchAllResult && AppUsageHelper.checkLogin(mActivity)) {
                    mPresenter.searchGovern(((GetSearchAllResult) mAdapter.getItem(position)).getAgencyid(), position);
                }
            });
            mAdapter.setOnItemClickListener((baseQuickAdapter, view, int_position) -> {
                // Records the tap with a 1-based position, so the first row is reported as 1.
                PointTracker.trackEvent(PageSource.News, null, "", int_position + 1);
                // Picks the destination from the fragment's type, not from the row's class, so
                // each cast below assumes the adapter built for that type.
                switch (type) {
                    case 0://all
                        GetSearchAllResult iTem = (GetSearchAllResult) baseQuickAdapter.getItem(int_position);
                        // A missing row ends the handler without navigating.
                        if (null == iTem){
                            return;
                        }else{
                            // Item types 0 and 1 are handled the same way: the search row is
                            // converted to a news row, its add time and main image are copied in,
                            // and the usual news opener is used.
                            if (iTem.getItemType()==0){//News
                                GetNewsListResult convertSearchResult = (GetNewsListResult) JsonUtils.convertSearchResult(iTem,GetNewsListResult.class);
                                // If the conversion fails, nothing is opened.
                                if (null == convertSearchResult){
                                    return;
                                }
                                convertSearchResult.releasetime = iTem.getAddtime();
                                convertSearchResult.breviaryimges = iTem.getMainimg();
                                ChoiceSkip.openNewsList(mActivity, convertSearchResult);
                            }else if (iTem.getItemType()==1){
                                GetNewsListResult convertSearchResult = (GetNewsListResult) JsonUtils.convertSearchResult(iTem,GetNewsListResult.class);
                                if (null == convertSearchResult){
                                    return;
                                }
                                convertSearchResult.releasetime = iTem.getAddtime();
                                convertSearchResult.breviaryimges = iTem.getMainimg();
                                ChoiceSkip.openNewsList(mActivity, convertSearchResult);
                            }else if (iTem.getItemType()==2){//others
                                // For item type 2, stype chooses the destination: 2 opens an
                                // atlas, 3 routes on conntype, and 5 opens govern news. Other
                                // stype values do nothing.
                                if (iTem.getStype()==2){
                                    Router.with(mActivity)
                                            .host("news")
                                            .path("AtlasDetailsVC")
                                            .putString("id", iTem.getAlbumid())
                                            .forward();
                                }else if(iTem.getStype()==3){
                                    // Every video destination gets its id from getConnid; a
                                    // conntype missing from the cases opens nothing.
                                    int conntype = iTem.getConntype();
                                    switch (conntype) {
                                        case 4://live
                                            Router.with(mActivity)
                                                    .host("news")
                                                    .path("LiveDetailsVC")
                                                    .putString("liveid", iTem.getConnid())
                                                    .forward();
                                            break;
                                        case 5://video
                                            Router.with(mActivity)
                                                    .host("news")
                                                    .path("videodetails")
                                                    .putString("vid", iTem.getConnid())
                                                    .forward();
                                            break;
                                        case 8:
                                            Router.with(mActivity)
                                                    .host("news")
                                                    .path("donggua_xq")
                                                    .putString("vid", iTem.getConnid())
                                                    .forward();
                                            break;
                                        case 9://短视频
                                            Router.with(mActivity)
                                                    .host("news")
                                                    .path("ShortVideoListActivity")
                                                    .putString("vid", iTem.getConnid())
                                                    .putString("newsid", iTem.getNewsid())
                                                    .putInt("position",0)
                                                    .forward();
                                            break;
                                        case 14:
                                            Router.with(mActivity)
                                                    .host("news")
                                                    .path("watchvideo_xq")
                                                    .putString("vid", iTem.getConnid())
                                                    .forward();
                                            break;
                                        case 15://新闻专题
                                            Router.with(mActivity)
                                                    .host("news")
                                                    .path("NewsSpecialVC")
                                                    .putString("id", iTem.getConnid())
                                                    .putBoolean("isVideo", true)
                                                    .forward();
                                            break;
                                    }
                                }else if(iTem.getStype()==5){//govern news
                                    // Records the opened news id on the application before routing
                                    // to the detail page.
                                    BaseApplication.getInstance().setOpenedNewsId(iTem.getNewsid());
                                    Router.with(mActivity)
                                            .host("news")
                                            .path("govern_news_details")
                                            .putString(
                                                    "newsid",
                                                    iTem.getNewsid()
                                            )
                                            .forward();
                                }
                            }else if (iTem.getItemType()==3){//switch to the matching tab
                                // Item type 3 asks the parent, which is assumed to be a
                                // SearchResultFragment, to switch tabs by stype, except that stype
                                // 3 is moved up by one; for example stype 3 switches to tab 4 and
                                // stype 2 to tab 2. Without a parent fragment nothing happens.
                                if (null != getParentFragment()){
                                    if (iTem.getStype()==3){//video
                                        ((SearchResultFragment)getParentFragment()).switchTab( iTem.getStype()+1 );
                                    }else{
                                        ((SearchResultFragment)getParentFragment()).switchTab( iTem.getStype() );
                                    }

                                }
                            }else if(iTem.getItemType()==6){//govern
                                // Item type 6 opens the govern detail page with the row's agency
                                // id and apply type.
                                Router.with(mActivity)
                                        .host("news")
                                        .path("GovernDetailsActivity")
                                        .putInt("agencyid", iTem.getAgencyid())
                                        .putInt("applytype", iTem.getApplytype())
                                        .forward();
                            }
                        }
                        break;
                    case 1://news
                        GetNewsListResult item = (GetNewsListResult) baseQuickAdapter.getItem(int_position);
                        // The news row is passed on without a null check, unlike the other types.
                        ChoiceSkip.openNewsList(mActivity, item);
                        break;
                    case 2://altas
                        GetAltasListResult album = (GetAltasListResult) baseQuickAdapter.getItem(int_position);
                        if (null != album) {
                            Router.with(mActivity)
                                    .host("news")
                                    .path("AtlasDetailsVC")
                                    .putString("id", album.getAlbumid())
                                    .forward();
                        }
                        break;
                    case 3://project
                        // Tapping a project row does nothing.
                        break;
                    case 4://short video
                        GetDongguaVideoListResult video = (GetDongguaVideoListResult) baseQuickAdapter.getItem(int_position);
                        if (null != video) {
                            // Same conntype routing as the video rows of the all tab, except that
                            // cases 14 and 15 read getVid instead of getConnid, and case 9 sends
                            // an integer news id of 0.
                            int conntype = video.getConntype();
                            switch (conntype) {
                                case 4://live
                                    Router.with(mActivity)
                                            .host("news")
                                            .path("LiveDetailsVC")
                                            .putString("liveid", video.getConnid())
                                            .forward();
                                    break;
                                case 5://video
                                    Router.with(mActivity)
                                            .host("news")
                                            .path("videodetails")
                                            .putString("vid", video.getConnid())
                                            .forward();
                                    break;
                                case 8:
                                    Router.with(mActivity)
                                            .host("news")
                                            .path("donggua_xq")
                                            .putString("vid", video.getConnid())
                                            .forward();
                                    break;
                                case 9://短视频
                                    Router.with(mActivity)
                                            .host("news")
                                            .path("ShortVideoListActivity")
                                            .putString("vid", video.getConnid())
                                            .putInt("newsid", 0)
                                            .putInt("position", 0)
                                            .forward();
                                    break;
                                case 14:
                                    Router.with(mActivity)
                                            .host("news")
                                            .path("watchvideo_xq")
                                            .putString("vid", video.getVid())
                                            .forward();
                                    break;
                                case 15://新闻专题
                                    Router.with(mActivity)
                                            .host("news")
                                            .path("NewsSpecialVC")
                                            .putString("id", video.getVid())
                                            .putBoolean("isVideo", true)
                                            .forward();
                                    break;
                            }
                        }
                        break;
                    case 5://govern news
                        GetGovernItemNewsList governNews = (GetGovernItemNewsList) baseQuickAdapter.getItem(int_position);
                        if (null != governNews) {
                            // The numeric news id is turned into a string both for the application
                            // record and for the route extra.
                            BaseApplication.getInstance().setOpenedNewsId(""+governNews.getNewsid());
                            Router.with(mActivity)
                                    .host("news")
                                    .path("govern_news_details")
                                    .putString(
                                            "newsid",
                                            String.valueOf(governNews.getNewsid())
                                    )
                                    .forward();
                        }
                        break;
                    case 6://govern
                        GetGovernList govern = (GetGovernList) baseQuickAdapter.getItem(int_position);
                        if (null != govern) {
                            Router.with(mActivity)
                                    .host("news")
                                    .path("GovernDetailsActivity")
                                    .putInt("agencyid", govern.getAgencyid())
                                    .putInt("applytype", govern.getApplytype())
                                    .forward();
                        }
                        break;
                }
            });
            // Pull-to-refresh always goes back to page 1, through the presenter already held in
            // mPresenter. The load-more callback is empty because paging runs through the
            // adapter's listener above.
            mRefreshLayout.setOnRefreshListener( new SmoothRefreshLayout.OnRefreshListener(){

                @Override
                public void onRefreshing() {
                    index = 1 ;
                    mPresenter.loadPage( index );
                }

                @Override
                public void onLoadingMore() {

                }
            });
            isCreate = true;
            // When the view is rebuilt after a finished load, the cached first page is shown
            // again, or the empty state if it had no rows, without going back to the presenter.
            if (mHasLoadedOnce) {
                if (null == mLastData || mLastData.isEmpty()) {
                    showEmptyState();
                } else {
                    mAdapter.setNewData(mLastData);
                    showSuccessLayout();
                }
            }
            // Starts the first load, if the page is resumed and nothing has loaded yet.
            lazyLoad();
        }
    }

    @Override
    public void initView() {
        // Finds the list views from the inflated layout; initData needs them before it binds the
        // adapter and the refresh listener.
        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        initStatusLayout(mRecyclerView, R.drawable.wu_sousuo, "没有搜索到相关内容~", new StatusLayoutListener() {
            @Override
            public void onEmptyClick(View v) {

            }

            @Override
            public void onCustomClick(View v) {

            }

            @Override
            public void onErrorClick(View v) {
                // Retrying from the error view asks the current presenter to refresh.
                mPresenter.onRefresh();
            }
        });
        // The page stays in the loading state until the first updateSearchResultList or an error
        // changes it.
        showLoadingState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the page as hidden so lazyLoad does nothing until the next onResume.
        mIsVisiblePage = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load blocked earlier, or cleared by setFilter or setSearchKey while hidden, starts
        // here.
        mIsVisiblePage = true;
        lazyLoad();
    }

    /**
     * Ignored before initData builds the adapter. Otherwise it stores the filter, drops the loaded
     * rows and reloads, though the load waits for onResume if the page is hidden.
     */
    public void setFilter(int filter) {
        if (null == mAdapter) {
            return;
        }
        mFilterResult = filter;
        resetLoadState();
        lazyLoad();
    }

    public void setOnGovernStateChangeAllListener(SearchResultCallback allListenter) {
        this.allListenter = allListenter;
    }

    public void setOnGovernStateChangeListener(GovernListCallback listenter) {
        this.listenter = listenter;
    }

    /**
     * The keyword is stored even before the adapter exists, and initData then prefers it over the
     * argument. After setup it resets the filter to 0, clears the rows, passes the keyword to the
     * adapter of the current type, and reloads.
     */
    public void setSearchKey(String searchKey) {
        mSearchword = searchKey;
        if (null == mAdapter) {
            return;
        }
        mFilterResult = 0;
        resetLoadState();
        switch (type) {
            case 0://all
                ((SearchAllListAdapter)mAdapter).setKeyword(mSearchword);
                break;
            case 1://news
                ((SearchNewsListAdapter)mAdapter).setKeyword(mSearchword);
                break;
            case 2://altas
                ((AltasListAdapter)mAdapter).setKeyword(mSearchword);
                break;
            case 3://project
                ((SearchProjectListAdapter)mAdapter).setKeyword(mSearchword);
                break;
            case 4://short video
                ((SearchVideoListAdapter)mAdapter).setKeyword(mSearchword);
                break;
            case 5://govern news
                ((SearchGovernNewsListAdapter) mAdapter).setKeyword(mSearchword);
                break;
            case 6://govern
                ((SearchGovernListAdapter)mAdapter).setKeyword(mSearchword);
                break;
        }
        lazyLoad();
    }

    @Override
    public void showErrorState() {
        mIsLoading = false;
        super.showErrorState();
    }

    @Override
    public void updateGovernState(boolean flag, int position) {
        if (mAdapter.getItemCount() > position) {
            if (mAdapter.getItem(position) instanceof GetGovernList) {
                GetGovernList iTem = (GetGovernList) mAdapter.getItem(position);
                iTem.setIsorder(flag ? 1 : 0);
                // The count moves by one in the direction of the flag: a row with ordernum 5
                // becomes 6 when subscribed and 4 when unsubscribed.
                iTem.setOrdernum(iTem.getOrdernum() + (flag ? 1 : -1));
                // The same object is put back in place so the data list and the row refresh stay
                // in step.
                mAdapter.getData().set(position, iTem);
                mAdapter.notifyItemChanged(position);
                if (null != listenter) {
                    listenter.onGovernListResult(iTem);
                }
            } else if (mAdapter.getItem(position) instanceof GetSearchAllResult) {
                GetSearchAllResult iTem = (GetSearchAllResult) mAdapter.getItem(position);
                iTem.setIsorder(flag ? 1 : 0);
                iTem.setOrdernum(iTem.getOrdernum() + (flag ? 1 : -1));
                mAdapter.getData().set(position, iTem);
                mAdapter.notifyItemChanged(position);
                if (null != allListenter) {
                    allListenter.onSearchResult(iTem);
                }
            }
        }
    }

    @Override
    public void updateSearchResultList(List list) {
        mIsLoading = false;
        int size = null == list ? 0 : list.size();
        // The pending load-more is completed before deciding whether to end paging.
        mAdapter.loadMoreComplete();
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        }
        // Page 1 replaces the list and is cached in mLastData for view rebuilds. Later pages only
        // append, and an empty later page adds nothing.
        if (index==1) {
            mLastData = list;
            if (0 == size) {
                // The empty state is posted to run after the current layout pass instead of being
                // shown at once.
                mRefreshLayout.post(this::showEmptyState);
            } else {
                showSuccessLayout();
                mAdapter.setNewData(list);
            }
            // Turns off load-more when the first page does not fill the screen, then stops the
            // refresh spinner.
            mAdapter.disableLoadMoreIfNotFullPage();
            mRefreshLayout.refreshComplete();
        } else {
            if (size>0) {
                mAdapter.addData( list );
            }
        }
        // Set after every page, so lazyLoad will not start again until resetLoadState runs.
        mHasLoadedOnce = true;
    }

    @Override
    public void setPresenter(GovernSearchContract.GovernSearchPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }
}
