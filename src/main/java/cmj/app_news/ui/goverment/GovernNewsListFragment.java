/*
 * Shows a paged feed of government news rows with pull-to-refresh, load-more and per-row subscribe
 * buttons. mPresenter is assigned only in setPresenter, which also starts the first load. Each
 * reply comes back through updateRecyclerView, which reads mPresenter.getData() and either
 * replaces or appends rows depending on index. Taps route to detail, login or application screens
 * with request code 4097, and onActivityResult merges subscription states returned from those
 * screens back into the rows. Subscription toggles go to the presenter, and their results are
 * forwarded to the listener given to setOnGovernStateChangeListener.
 */
package cmj.app_news.ui.goverment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.GovernListCallback;
import app.agency.contract.GovernNewsListContract;
import app.govern.GovernNewsListPresenter;
import app.util.AppUsageHelper;

import cmj.app_news.R;
import cmj.app_news.ui.goverment.adapter.GovernNewsListAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernNewsList;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaojinzi.component.impl.Router;

import status.StatusLayoutListener;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * @annotate 信息流列表
 */
public class GovernNewsListFragment extends BaseFragment implements GovernNewsListContract.GovernNewsListView {

    /**
     * 界面下拉刷新控制布局
     */
    private RefreshLayout mRefreshLayout;
    /**
     * 信息流列表适配器
     */
    private GovernNewsListAdapter mAdapter;
    /**
     * Null until setPresenter runs, so every callback that uses it relies on setPresenter having
     * been called first.
     */
    private GovernNewsListContract.GovernNewsListPresenter mPresenter;
    /**
     * 指定加载页数
     */
    private int index = 1;

    @Override
    public int getLayoutId() {
        // The shared layout must contain the mRefreshLayout and mRecyclerView ids that initView
        // looks up.
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int statusLayoutType) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The new presenter is not stored here; this fragment gets its reference only through
        // setPresenter.
        new GovernNewsListPresenter(this);
    }

    @Override
    public void initView() {
        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                // Resetting index to 1 in the call makes updateRecyclerView treat the reply as the
                // first page, so rows are replaced rather than appended.
                mPresenter.loadNewsPage(index = 1);
            }

            // Left empty because load-more is driven by the adapter's load-more listener set
            // below.
            @Override
            public void onLoadingMore() {

            }
        });
        //设置数据列表
        RecyclerView mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // Starts with no rows; data arrives through setNewData in updateRecyclerView.
        mAdapter = new GovernNewsListAdapter(null);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        //列表条目更新
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only plain news rows open the news detail; rows carrying a recommendation list or a
            // special block are skipped.
            GetGovernNewsList bean = (GetGovernNewsList) adapter.getItem(position);
            List<GetGovernNewsList> list = adapter.getData();
            if (bean != null && bean.getRecmdlist() == null && bean.getZghspecial() == null) {
                Router.with(mActivity).host("news").path("govern_news_details")
                        .putString("newsid", bean.getNewsid())
                        .putSerializable("dataList", (Serializable) list)
                        .requestCode(4097)
                        .forward();
                // The opened id is recorded on the application after routing starts.
                BaseApplication.getInstance().setOpenedNewsId(bean.getNewsid());
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Child clicks are dispatched by the id of the tapped view.
            int viewId = view.getId();
            GetGovernNewsList bean = (GetGovernNewsList) adapter.getItem(position);
            if (bean == null) return;
            if (R.id.mViewOne == viewId) {
                //去往详情
                Router.with(mActivity).host("news").path("GovernDetailsActivity")
                        .putInt("agencyid", bean.getAgencyid())
                        .putInt("applytype", bean.getApplytype())
                        .requestCode(4097)
                        .forward();
            } else if (R.id.mState == viewId) {
                // The subscription change is sent only when checkLogin passes; the outcome returns
                // through updateSubGovernState.
                if (AppUsageHelper.checkLogin(mActivity)){
                    // The request carries the row's current isorder value, not a new one.
                    mPresenter.changeSubState(new GetGovernList(bean.getAgencyid(), bean.getIsorder(), bean.getApplytype()));
                }
            } else if (R.id.mAddGovern == viewId) {
                //申请账号
                if (!BaseApplication.getInstance().isLoggedIn()) {
                    //未登录
                    Router.with(mActivity).host("mine").path("login").forward();
                } else {
                    //判断申请状态,进行对应跳转
                    if (BaseApplication.getInstance().getChannelId().equals("0")) {
                        //已登录但是没有申请
                        Router.with(mActivity).host("news").path("ZghApplyTypeVC")
                                .requestCode(4097).forward();
                    } else if (BaseApplication.getInstance().getChannelId().equals("3")) {
                        //已经申请过了，但是没有通过
                        Router.with(mActivity).host("mine").path("AuditNotPassHintActivity").requestCode(4097).forward();
                    } else if (BaseApplication.getInstance().getChannelId().equals("2")) {
                        // Channel id "2" goes to the audit hint screen; any value other than "0",
                        // "2" and "3" falls through to the pass screen.
                        Router.with(mActivity).host("mine").path("AuditHintActivity").requestCode(4097).forward();
                    } else {
                        //已经申请通过了
                        Router.with(mActivity).host("mine").path("AuditPassHintActivity").requestCode(4097).forward();
                    }
                }
            } else if (R.id.mAllGovern == viewId) {
                // Opens the full agency list with index 1.
                Router.with(mActivity).host("news").path("GovernListActivity").putInt("index",1).requestCode(4097).forward();
            }
        });

        // Nested items are already GetGovernList objects, so they are passed to the presenter
        // unchanged.
        mAdapter.setOnItemAdapterItemChildClickListener((adapter, view, position) -> {
            GetGovernList bean = (GetGovernList) adapter.getItem(position);
            if (bean != null){
                if (AppUsageHelper.checkLogin(mActivity)){
                    mPresenter.changeSubState(bean);
                }
            }
        });

        // Pre-increment sends the next page number: after the first page index is 1 and the first
        // load-more requests 2.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadNewsPage(++index), mRecyclerView);

        //状态监听
        initStatusLayout(mRecyclerView, 0, "数据请求失败~", new StatusLayoutListener() {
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
        // Stays in the loading state until updateRecyclerView shows content or the empty state.
        showLoadingState();
    }

    /**
     * 关注后处理未关注状态,notify对应条目
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null unless the result intent carries a SerializableMap under "data".
        HashMap<Integer, GetGovernList> map = null;
        if (data != null && data.hasExtra("data")) {
            SerializableMap serializableMap = (SerializableMap) data.getSerializableExtra("data");
            map = serializableMap.getGovernMap();
        }
        // Nothing is merged without a non-empty map and a created adapter.
        if (map != null && !map.isEmpty() && mAdapter != null) {
            Collection<GetGovernList> values = map.values();
            for (GetGovernList value : values) {
                //申请/详情 结果返回状态未发生变化
                if (value.getApplytype() == 1
                        || value.getApplytype() == 2) {
                    continue;
                }
                List<GetGovernNewsList> governList = mAdapter.getData();
                if (!governList.isEmpty()) {
                    for (int i = 0; i < governList.size(); i++) {
                        GetGovernNewsList listBean = governList.get(i);
                        // A row matches when its agency id equals the value's and its subscription
                        // flag differs from the returned one.
                        if (value.getAgencyid() == listBean.getAgencyid()
                                && value.getIsorder() != listBean.getIsorder()) {
                            mAdapter.getData().get(i).setIsorder(value.getIsorder());
                            // The position is shifted by the header count because adapter
                            // positions include headers; the payload R.id.mState requests a
                            // partial rebind.
                            mAdapter.notifyItemChanged(i + mAdapter.getHeaderLayoutCount(), R.id.mState);
                        } else if (listBean.getRecmdlist() != null) {
                            // The whole map is handed over for each recommendation row and each
                            // remaining value, so this can run several times for one result.
                            mAdapter.updateRecmdGovernList(map);
                        }
                    }
                }
            }
        }
    }

    /**
     * Set through setOnGovernStateChangeListener; it must be set before any subscription result
     * arrives, since updateSubGovernState calls it directly.
     */
    private GovernListCallback listenter;

    public void setOnGovernStateChangeListener(GovernListCallback listener) {
        this.listenter = listener;
    }

    @Override
    public void updateRecyclerView() {
        List<GetGovernNewsList> data = mPresenter.getData();
        mAdapter.setGovern(1);
        // A null list counts as zero rows.
        int size = data != null ? data.size() : 0;
        // Index 1 means a refresh: the spinner is stopped and the rows are replaced, or the empty
        // state is shown when nothing came back.
        if (index == 1) {
            mRefreshLayout.refreshComplete();
            if (size == 0) {
                showEmptyState();
            } else {
                showSuccessLayout();
                mAdapter.setNewData(data);
            }
        } else {
            // Later pages are appended only when they contain rows.
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // Fewer than 10 rows is taken as the last page: a reply of 7 ends load-more, while a reply
        // of 10 lets another page be requested.
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updateSubGovernState(GetGovernList data) {
        // Subscription results are forwarded to the listener rather than applied to rows here.
        listenter.onGovernListResult(data);
    }

    @Override
    public void setPresenter(GovernNewsListContract.GovernNewsListPresenter presenter) {
        mPresenter = presenter;
        // Storing the presenter and refreshing immediately is what starts the first page load.
        mPresenter.onRefresh();
    }
}
