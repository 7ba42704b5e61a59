/*
 * Shows the news rows of one special-topic column inside GovernSpecialDetailActivity's pager.
 * newInstance stores the column under DATA, and initData reads it from the Bundle it is given and
 * fills the adapter. Pull-to-refresh and subscription results both ask the host activity to reload
 * the whole detail. Subscribe taps go to the presenter, and updateSubGovernState also patches
 * matching rows locally so the buttons change at once.
 */
package cmj.app_news.ui.goverment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.agency.contract.GovernSubContract;
import app.govern.GovernSubStatePresenter;
import app.util.AppUsageHelper;

import cmj.app_news.R;
import cmj.app_news.ui.goverment.adapter.GovernSpecialDetailListAdapter;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernSpecialDetailBean;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.xiaojinzi.component.impl.Router;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * @annotate 专题详情单个
 */
public class GovernSpecialDetailListFragment extends BaseFragment implements GovernSubContract.GovernSubView {

    /**
     * Key shared by newInstance, which writes the column, and initData, which reads it.
     */
    private static final String DATA = "DATA";
    /**
     * 列表控制控件
     */
    private RecyclerView mRecyclerView;
    /**
     * 列表适配器
     */
    private GovernSpecialDetailListAdapter mAdapter;
    /**
     * 专题详情viewPager实体对象
     */
    GetGovernSpecialDetailBean.ColumnewsBean mColumnewsBean;
    /**
     * 当前页面的位置
     */
    int mCurrentPosition;
    /**
     * 线性布局
     */
    LinearLayoutManager mManager;
    /**
     * Set in setPresenter, which also triggers its refresh.
     */
    GovernSubContract.GovernSubPresenter mPresenter;
    /**
     * 下拉刷新
     */
    private RefreshLayout mRefreshLayout;
    /**
     * Set from getActivity in initView; used for the layout manager and news navigation.
     */
    private Context mContext;

    public static GovernSpecialDetailListFragment newInstance(GetGovernSpecialDetailBean.ColumnewsBean datas) {
        Bundle args = new Bundle();
        // The column is passed whole as a Serializable argument.
        args.putSerializable(DATA, datas);
        GovernSpecialDetailListFragment fragment = new GovernSpecialDetailListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int statusLayoutType) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter reaches this fragment through setPresenter.
        new GovernSubStatePresenter(this);
        // Rows are filled only when a Bundle is given, and setNewData runs only if initView has
        // already created mAdapter.
        if (savedInstanceState != null) {
            showSuccessLayout();
            // Expects a ColumnewsBean under DATA.
            mColumnewsBean = (GetGovernSpecialDetailBean.ColumnewsBean) savedInstanceState.getSerializable(DATA);
            //填充新闻列表
            if (mAdapter != null) mAdapter.setNewData(mColumnewsBean.getNews());
        }
    }

    @Override
    public void initView() {
        mContext = getActivity();
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        mRecyclerView.setBackgroundColor(getResources().getColor(android.R.color.white));
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                // Refresh reloads the whole topic through the host activity; hosted elsewhere, a
                // pull does nothing.
                if (getActivity() instanceof GovernSpecialDetailActivity) {
                    GovernSpecialDetailActivity activity = (GovernSpecialDetailActivity) getActivity();
                    activity.onRefresh();
                }
            }

            @Override
            public void onLoadingMore() {

            }
        });

        //创建自定义的layoutmanager
        mManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               final int position) {
                // The super call starts the default scroller; the second startSmoothScroll below
                // replaces it with the custom one.
                super.smoothScrollToPosition(recyclerView, state, position);
                LinearSmoothScroller linearSmoothScroller =
                        new LinearSmoothScroller(recyclerView.getContext()) {
                            @Override
                            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                                // Snaps the target item's start to the start of the list: an item
                                // at 300px with the box at 0 gives -300.
                                return (boxStart - viewStart);
                            }

                            @Override
                            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                // Milliseconds per pixel: at 480 dpi this gives 0.0625, so 1000px
                                // takes about 62ms.
                                return 30f / displayMetrics.densityDpi;
                            }
                        };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        };
        mRecyclerView.setLayoutManager(mManager);

        //绑定适配器
        mAdapter = new GovernSpecialDetailListAdapter(null);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On each scroll state change the adapter position of the first attached child is
                // stored; any exception while reading it is ignored.
                if (recyclerView != null && recyclerView.getChildCount() > 0) {
                    try {
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams();
                        mCurrentPosition = params.getViewAdapterPosition();
                    } catch (Exception e) {

                    }

                }

            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetGovernSpecialDetailBean.ColumnewsBean.NewsBean bean = (GetGovernSpecialDetailBean.ColumnewsBean.NewsBean) adapter.getItem(position);
            // The tapped news bean is handed to the shared opener.
            ChoiceSkip.openGovernNews(mContext, bean);
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int viewId = view.getId();
            GetGovernSpecialDetailBean.ColumnewsBean.NewsBean bean = (GetGovernSpecialDetailBean.ColumnewsBean.NewsBean) adapter.getItem(position);
            if (bean == null) return;
            // mViewOne opens the agency detail for the row's agencyid and applytype.
            if (R.id.mViewOne == viewId) {
                //去往详情
                Router.with(mActivity).host("news").path("GovernDetailsActivity")
                        .putInt("agencyid", bean.getAgencyid())
                        .putInt("applytype", bean.getApplytype())
                        .requestCode(4097)
                        .forward();
            } else if (R.id.mState == viewId) {
                // Subscription changes need a login; the result returns through
                // updateSubGovernState.
                if (AppUsageHelper.checkLogin(mActivity)){
                    mPresenter.changeSubState(new GetGovernList(bean.getAgencyid(), bean.getIsorder(), bean.getApplytype()));
                }
            }
        });
        //状态监听
        initStatusLayout(mRecyclerView);
        // Stays loading until content is shown.
        showLoadingState();
    }

    @Override
    public void updateSubGovernState(GetGovernList data) {
        // Results without data or arriving before initView are ignored.
        if (data == null || mAdapter == null) return;
        if (getActivity() instanceof GovernSpecialDetailActivity) {
            GovernSpecialDetailActivity activity = (GovernSpecialDetailActivity) getActivity();
            // The host reloads the topic, while the loop below updates this page's rows at once.
            activity.onRefresh();
        }
        List<GetGovernSpecialDetailBean.ColumnewsBean.NewsBean> list = mAdapter.getData();
        if (!list.isEmpty()){
            for (int i = 0;i < list.size();i++){
                GetGovernSpecialDetailBean.ColumnewsBean.NewsBean bean = list.get(i);
                // Every row of the same agency takes the new flag, so one agency listed twice is
                // updated twice.
                if (data.getAgencyid() == bean.getAgencyid()){
                    bean.setIsorder(data.getIsorder());
                    mAdapter.setData(i, bean);
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void setPresenter(GovernSubContract.GovernSubPresenter presenter) {
        mPresenter = presenter;
        // The presenter is refreshed as soon as it is attached.
        mPresenter.onRefresh();
    }

}
