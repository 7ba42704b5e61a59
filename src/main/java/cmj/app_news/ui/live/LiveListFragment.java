/*
 * Live-stream list page: a RecyclerView whose header holds a top banner, a second banner kept one
 * page ahead of it, a preview card and a nested list of items now live, with a paged list below.
 * The presenter is created in initData, and setPresenter stores it and starts a refresh at once.
 * The presenter then calls back updateBannerView for the header and updateListView for each page.
 * The page counter index is shared state: pull-to-refresh resets it to 1, load-more increments it,
 * and updateListView uses it to choose between replacing and appending rows. Accumulated scroll
 * distance is reported to an optional listener together with this page's position.
 */
package cmj.app_news.ui.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import analytics.PageSource;
import analytics.PointTracker;

import app.util.ActivityNavigator;
import app.util.DateUtils2;
import util.ImageLoader;

import cmj.app_news.R;
import cmj.app_news.adapter.LiveListAdapter;
import app_news.ui.dialog.LiveShareDialog;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetLiveListResult;
import cmj.baselibrary.weight.NoScrollRecyclerView;
import cmj.baselibrary.weight.banner.HomePageBanner;
import cmj.baselibrary.weight.banner.BannerImageLoader;
import cmj.baselibrary.weight.banner.transformer.ZoomOutSlideTransformer;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaojinzi.component.impl.Router;

import widget.CustomLoadMoreView;

import live.LiveHomePresenter;
import live.contract.LiveHomeContract;

import java.util.ArrayList;
import java.util.List;

import listener.OnDistanceListener;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

public class LiveListFragment extends BaseFragment implements LiveHomeContract.LiveHomeView {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private NoScrollRecyclerView mLivingList;
    private ConstraintLayout mHeaderTitle1, mHeaderTitle2;
    private LiveHomeContract.LiveHomePresenter mPresenter;
    /**
     * Running sum of every vertical scroll delta of the main list, in pixels. Refresh never resets
     * it, but updateBannerView overwrites it when there are no header groups.
     */
    private int mDistanceY = 0;
    private HomePageBanner mBanner;
    private HomePageBanner mSpecialBanner;
    private LiveShareDialog shareDialog;
    private int cid;// 当前栏目ID
    private int mPosition;// 下标

    /**
     * 直播预告
     */
    private ConstraintLayout mPreview;
    private TextView mPreviewHint, mPreviewTitle, mPreviewTime;
    private LiveListAdapter mAdapter;
    private LiveListAdapter mLivingListAdapter;
    private OnDistanceListener listener;
    /**
     * Page number of the main list. It starts at 1, and updateListView treats 1 as "replace all
     * rows".
     */
    private int index = 1;

    @Override
    public int getLayoutId() {
        return R.layout.news_fragment_live_list;
    }

    /**
     * The position is sent back with every distance report, so one listener can tell several of
     * these pages apart.
     */
    public void setListener(OnDistanceListener listener, int position) {
        this.listener = listener;
        this.mPosition = position;
    }

    /**
     * Stores the column id under the "data" key of the fragment arguments.
     */
    public static LiveListFragment newInstance(int i) {
        LiveListFragment fragment = new LiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data", i);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // cid is read only from the bundle passed in here and only when it has the "data" key;
        // otherwise it stays 0.
        Bundle bundle = savedInstanceState;
        if (bundle != null) {
            if (bundle.containsKey("data")) {
                cid = bundle.getInt("data");
            }
        }
        // This uses mRecyclerView, so initView must already have run. Reports go out only while
        // the listener is set and the page is user-visible, so hidden pages in a pager don't drive
        // it.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mDistanceY += dy;
                if (listener != null && getUserVisibleHint()) {
                    listener.OnDistance(mDistanceY, mPosition);
                }
            }
        });
        new LiveHomePresenter(this);
    }

    @Override
    public View getStatueLayout(int type) {
        return null;
    }

    @Override
    public void initView() {
        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data and has load-more switched off. updateListView later
        // ends or completes loading through loadMoreEnd and loadMoreComplete.
        mAdapter = new LiveListAdapter(null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setHeaderView(getHeaderView());
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, position));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        // index is incremented before the request, so the first load-more asks for page 2.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadLiveList(++index), mRecyclerView);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                // Resetting to 1 before refreshing makes updateListView replace the rows instead
                // of appending them.
                index = 1;
                mPresenter.onRefresh();
            }

            @Override
            public void onLoadingMore() {

            }
        });
        // The empty and error retries call onRefresh without touching index. The result replaces
        // the rows only if index is still 1.
        initStatusLayout(contentView.findViewById(R.id.mRecyclerView), 0, "", new StatusLayoutListener() {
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

    /**
     * Shared by the main adapter and the nested live-now adapter. A null item is ignored;
     * otherwise the item's liveid is passed as a string to the news/LiveDetailsVC route.
     */
    private void onItemClick(BaseQuickAdapter adapter, int position) {
        GetLiveListResult result = (GetLiveListResult) adapter.getItem(position);
        if (result != null) {
            Router.with(mActivity).host("news")
                    .path("LiveDetailsVC")
                    .putString("liveid", String.valueOf(result.getLiveid()))
                    .forward();
        }
    }

    /**
     * The support button sends a LIVE-type comment request carrying the item's liveid and the
     * logged-in user id. The share button builds share data with share type 9 and the liveid, then
     * shows it in a dialog kept in shareDialog.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        GetLiveListResult result = (GetLiveListResult) adapter.getItem(position);
        if (result != null) {
            if (view.getId() == R.id.mSupportNum) {
                ReqComments reqComments = new ReqComments(CommentType.LIVE);
                reqComments.setConnid(result.getLiveid());
                reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
                mPresenter.supportLive(reqComments);
            } else if (view.getId() == R.id.mVideoShare) {
                ShareData data = new ShareData(result.getTitle(), result.getExplain(),
                        result.getShareimges(), result.getMainimg(),
                        result.getShareurl(), new ShareTypeData(9, String.valueOf(result.getLiveid()), null));
                shareDialog = LiveShareDialog.newsIntent(data);
                shareDialog.show(getActivity().getSupportFragmentManager(), getClass().getName());
            }
        }
    }

    /**
     * Inflated against mRecyclerView with attachToRoot false, so it gets that parent's layout
     * params while the adapter does the attaching. The nested live-now list reuses LiveListAdapter
     * and the same click handlers as the main list.
     */
    private View getHeaderView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.news_layout_live_header, mRecyclerView, false);
        mBanner = headerView.findViewById(R.id.mBanner);
        mBanner.setBannerStyle(4);
        mBanner.setImageLoader(new BannerImageLoader(ImageLoader.PlaceholderType.SHIPIN));
        mBanner.setIndicatorGravity(7);
        mBanner.setPageTransformer(false, new ZoomOutSlideTransformer(0.75f));
        mSpecialBanner = headerView.findViewById(R.id.mSpecialBanner);
        mSpecialBanner.setBannerStyle(1);
        mSpecialBanner.setImageLoader(new BannerImageLoader(ImageLoader.PlaceholderType.SHIPIN, true));
        mSpecialBanner.setIndicatorGravity(7);

        mPreview = headerView.findViewById(R.id.cv_live_list_preview);
        // Tapping the preview card opens the full preview list.
        mPreview.setOnClickListener(view -> ActivityNavigator.startActivity(LivePreviewListActivity.class));
        mPreviewHint = headerView.findViewById(R.id.tv_live_list_hint);
        mPreviewTitle = headerView.findViewById(R.id.tv_live_list_title);
        mPreviewTime = headerView.findViewById(R.id.tv_live_list_time);

        mHeaderTitle1 = headerView.findViewById(R.id.cv_live_header_title_1);
        mHeaderTitle2 = headerView.findViewById(R.id.cv_live_header_title_2);
        mLivingList = headerView.findViewById(R.id.nsv_live_header_living);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mLivingList.setLayoutManager(layoutManager);
        mLivingListAdapter = new LiveListAdapter(null);
        mLivingList.setAdapter(mLivingListAdapter);
        mLivingListAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, position));
        mLivingListAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        return headerView;
    }

    /**
     * Re-sends the current distance when the page returns, so the listener matches this page's
     * scroll offset again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (listener != null && getUserVisibleHint()) {
            listener.OnDistance(mDistanceY, mPosition);
        }
    }

    /**
     * Storing the presenter starts the first load right away; no other step here triggers it.
     */
    @Override
    public void setPresenter(LiveHomeContract.LiveHomePresenter presenter) {
        this.mPresenter = presenter;
        mPresenter.onRefresh();
    }

    /**
     * Precondition: a non-empty group list must have entries at indexes 0, 1 and 2. For a null or
     * empty list, mDistanceY is set to the base_dp_237 dimension in pixels and the header views
     * are left unchanged.
     */
    @Override
    public void updateBannerView() {
        ArrayList<ArrayList<GetLiveListResult>> itemGroups = mPresenter.getLiveItemGroups();
        if (itemGroups == null || itemGroups.isEmpty()) {
            mDistanceY = (int) getResources().getDimension(R.dimen.base_dp_237);
            return;
        }
        // 三种类型的列表。
        ArrayList<GetLiveListResult> mBannerList = itemGroups.get(0);// 置顶banner
        // This local list shadows the NoScrollRecyclerView field of the same name. Below this
        // line, mLivingList means the data list, not the nested view.
        ArrayList<GetLiveListResult> mLivingList = itemGroups.get(1);// 直播中
        ArrayList<GetLiveListResult> mPreViewList = itemGroups.get(2);// 预告
        mBanner.setVisibility(View.VISIBLE);
        // Titles are built in the same order as mBannerList, so title i labels banner item i.
        List<String> titles = new ArrayList<>();
        for (GetLiveListResult entity : mBannerList) {
            titles.add(entity.getTitle());
        }
        mBanner.update(mBannerList, titles);
        mBanner.setVisibility(View.VISIBLE);
        mBanner.start();

        // The banner position indexes straight into mBannerList. The tracking event gets the
        // column id cid as a string and a 1-based slot number, so tapping the first slide sends 1.
        mBanner.setOnBannerListener(position -> {
            GetLiveListResult result = mBannerList.get(position);
            if (result != null) {
                Router.with(mActivity).host("news")
                        .path("LiveDetailsVC")
                        .putString("liveid", String.valueOf(result.getLiveid()))
                        .forward();
            }
            //顶部轮播位跳转埋点
            PointTracker.trackEvent(PageSource.Video, String.valueOf(cid), "", position + 1);
        });

        //指定特殊轮播位
        mSpecialBanner.setVisibility(View.VISIBLE);
        // The special banner shows the same list. Each page the main banner selects moves it to
        // position + 1 without animation; for example, main page 0 puts the special banner on item
        // 1.
        mSpecialBanner.update(mBannerList);
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mSpecialBanner.getViewPager().setCurrentItem(position + 1, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The hint shows the preview count, and the title and start time come from the first
        // preview only. For 3 previews the hint reads "3", and the time is formatted as yyyy-MM-dd
        // HH:mm.
        if (mPreViewList != null && !mPreViewList.isEmpty()) {
            mPreview.setVisibility(View.VISIBLE);
            int size = mPreViewList.size();
            mPreviewHint.setText(size + "");
            mPreviewTitle.setText(mPreViewList.get(0).getTitle());
            mPreviewTime.setText(DateUtils2.formatString(mPreViewList.get(0).getBegintime(), "yyyy-MM-dd HH:mm") + "");
        } else {
            mPreview.setVisibility(View.GONE);
        }

        // The live-now section is filled only when it has items. When it is empty, only the
        // section title is hidden and the nested adapter keeps the data it had.
        if (mLivingList != null && !mLivingList.isEmpty()) {
            mHeaderTitle1.setVisibility(View.VISIBLE);
            mLivingListAdapter.setNewData(mLivingList);
        } else {
            mHeaderTitle1.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateListView() {

        // A null page counts as size 0.
        List<GetLiveListResult> list = mPresenter.getLiveItems();
        int size = 0;
        if (list != null) {
            size = list.size();
        }
        mAdapter.loadMoreComplete();
        // Page 1 ends the refresh animation and replaces all rows; later pages append, and only
        // when they are non-empty.
        if (index == 1) {
            showSuccessLayout();
            mRefreshLayout.refreshComplete(true);
            mAdapter.setNewData(list);
        } else {
            if (size > 0) {
                mAdapter.addData(list);
            }
        }
        // A page of fewer than 10 rows is taken as the last one. For example, 7 rows calls
        // loadMoreEnd and shows the end view, while exactly 10 keeps load-more available.
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
        // The second header title follows the adapter's whole data set, not just the latest page.
        if (!mAdapter.getData().isEmpty()) {
            mHeaderTitle2.setVisibility(View.VISIBLE);
        } else {
            mHeaderTitle2.setVisibility(View.GONE);
        }
    }

}
