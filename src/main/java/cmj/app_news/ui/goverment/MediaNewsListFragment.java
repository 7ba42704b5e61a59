/*
 * Shows a paged feed of media news in which rows may also carry a recommendation list or a special
 * block, and routes every tap on that feed. The presenter built in initData arrives in
 * setPresenter, which starts the first load. Replies come through updateRecyclerView: it replaces
 * the rows on page 1, shows the empty state when page 1 is empty, and appends later pages. Taps
 * open news, account, apply, login or audit screens, or toggle subscriptions through the
 * presenter. Screens that return a map of subscription flags have it applied to the feed in
 * onActivityResult.
 */
package cmj.app_news.ui.goverment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.agency.contract.GovernNewsPageContract;
import app.callback.GovernListCallback;
import app.govern.GovernNewsPagePresenter;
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

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

public class MediaNewsListFragment extends BaseFragment implements GovernNewsPageContract.GovernNewsPageView {
    private GovernNewsPageContract.GovernNewsPagePresenter mPresenter;
    private RefreshLayout mRefreshLayout;
    /**
     * Page counter. The value 1 marks a reply that replaces the feed, and the refresh and
     * load-more listeners set it before each request.
     */
    private int index = 1;
    private GovernNewsListAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int layout) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        new GovernNewsPagePresenter(this);
    }


    @Override
    public void initView() {

        mRefreshLayout = (RefreshLayout) contentView.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {
            }

            @Override
            public void onRefreshing() {
                GovernNewsPageContract.GovernNewsPagePresenter presenter = getPresenter(MediaNewsListFragment.this);
                setIndex(MediaNewsListFragment.this, 1);
                // The index is reset to 1 before loading, so updateRecyclerView treats the reply
                // as the first page.
                presenter.loadPage(1);
            }
        });

        RecyclerView mRecyclerView = (RecyclerView) contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));


        // The adapter starts with no data; rows arrive only through setNewData and addData in
        // updateRecyclerView.
        mAdapter = new GovernNewsListAdapter(null);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN); //单独设置加载动画
        mAdapter.bindToRecyclerView(mRecyclerView);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetGovernNewsList bean = (GetGovernNewsList) adapter.getItem(position);

            List<GetGovernNewsList> dataList = adapter.getData();
            if (bean != null) {
                // Only plain news rows open the details screen. A row carrying a recommendation
                // list or a special block does nothing on a row click.
                if (bean.getRecmdlist() == null && bean.getZghspecial() == null) {
                    // The whole current data list is sent along with the news id. Request code
                    // 4097 marks the launch, but onActivityResult does not check it.
                    Router.with(mActivity).host("news")
                            .path("media_news_details")
                            .putString("newsid", bean.getNewsid())
                            .putSerializable("dataList", (Serializable) dataList)
                            .requestCode(4097)
                            .forward();

                    // The opened news id is recorded on the application object after the route
                    // call.
                    BaseApplication.getInstance().setOpenedNewsId(bean.getNewsid());
                }
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Child clicks are dispatched by view id, and a null row returns before any routing.
            int viewID = view.getId();
            GetGovernNewsList bean = (GetGovernNewsList) adapter.getItem(position);
            if (bean == null) {
                return;
            }
            if (R.id.mViewOne == viewID) {
                Router.with(mActivity).host("news").path("GovernDetailsActivity")
                        .putInt("agencyid", bean.getAgencyid())
                        .putInt("applytype", bean.getApplytype())
                        .requestCode(4097)
                        .forward();
            } else if (R.id.mState == viewID) {
                if (AppUsageHelper.checkLogin(mActivity)) {
                    // A GetGovernList is built from the row's agencyid, isorder and applytype, so
                    // news rows and nested account rows share the same presenter call.
                    mPresenter.changeSubState(new GetGovernList(bean.getAgencyid(), bean.getIsorder(), bean.getApplytype()));
                }
            } else if (R.id.mAddGovern == viewID) {
                // Users who are not logged in are sent to the login screen instead of an apply or
                // audit screen.
                if (!BaseApplication.getInstance().isLoggedIn()) {
                    Router.with(mActivity).host("mine")
                            .path("login")
                            .forward();
                } else {
                    // Logged-in users are routed by channel id: "0" opens the apply-type screen,
                    // "3" and "2" open two different audit hint screens, and any other value opens
                    // the audit-pass hint screen.
                    if (BaseApplication.getInstance().getChannelId().equals("0")) {
                        Router.with(mActivity).host("news")
                                .path("ZghApplyTypeVC")
                                .requestCode(4097)
                                .forward();
                    } else if (BaseApplication.getInstance().getChannelId().equals("3")) {
                        Router.with(mActivity).host("mine")
                                .path("AuditNotPassHintActivity")
                                .requestCode(4097)
                                .forward();
                    } else if (BaseApplication.getInstance().getChannelId().equals("2")) {
                        Router.with(mActivity).host("mine")
                                .path("AuditHintActivity")
                                .requestCode(4097)
                                .forward();
                    } else {
                        Router.with(mActivity).host("mine")
                                .path("AuditPassHintActivity")
                                .requestCode(4097)
                                .forward();
                    }
                }

            } else if (R.id.mAllGovern == viewID) {
                // Opens the full account list with index 2.
                Router.with(mActivity).host("news")
                        .path("GovernListActivity")
                        .putInt("index", 2)
                        .requestCode(4097)
                        .forward();
            }

        });

        // Clicks inside a nested account list arrive with GetGovernList items and toggle that
        // account's subscription after the login check.
        mAdapter.setOnItemAdapterItemChildClickListener((adapter, view, position) -> {
            GetGovernList bean = (GetGovernList) adapter.getItem(position);
            if (bean != null) {
                if (AppUsageHelper.checkLogin(mActivity)) {
                    mPresenter.changeSubState(bean);
                }
            }
        });
        // Pre-increment: after page 1, the first load-more requests page 2.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadPage(++index), mRecyclerView);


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
        showLoadingState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        HashMap<Integer, GetGovernList> governsMap = null;
        if (data != null && data.hasExtra("data")) {
            SerializableMap map = (SerializableMap) data.getSerializableExtra("data");
            governsMap = map.getGovernMap();

        }
        if (governsMap != null && !governsMap.isEmpty() && mAdapter != null) {
            for (GetGovernList governList : governsMap.values()) {
                int applyType = governList.getApplytype();
                // Agencies with applytype 1 or 2 are skipped and never change the feed.
                if (applyType == 1 || applyType == 2) {
                    continue;
                }


                List<GetGovernNewsList> governLists = mAdapter.getData();
                if (!governLists.isEmpty()) {
                    for (int j = 0; j < governLists.size(); j++) {
                        GetGovernNewsList govern = governLists.get(j);
                        // A row is updated only when its agencyid matches and its flag differs, so
                        // rows that already agree are not redrawn.
                        if (governList.getAgencyid() == govern.getAgencyid()
                                && governList.getIsorder() != govern.getIsorder()) {
                            mAdapter.getData().get(j).setIsorder(governList.getIsorder());
                            // Adapter positions count header views, so the data index j is offset
                            // by getHeaderLayoutCount. R.id.mState is passed as the change
                            // payload.
                            mAdapter.notifyItemChanged(mAdapter.getHeaderLayoutCount() + j, R.id.mState);
                        } else if (govern.getRecmdlist() != null) {//推荐号订阅状态
                            // Recommendation rows receive the whole map rather than one entry, and
                            // this call happens for every such row on every pass of the outer
                            // loop.
                            mAdapter.updateRecmdGovernList(governsMap);
                        }
                    }
                }
            }
        }
    }

    /**
     * Receiver for subscription results. It is set only through setOnGovernStateChangeListener and
     * is called by updateSubGovernState.
     */
    private GovernListCallback listenter;

    public void setOnGovernStateChangeListener(GovernListCallback listenter) {
        this.listenter = listenter;
    }

    @Override
    public void updateRecyclerView() {
        List<GetGovernNewsList> list = mPresenter.getData();
        // setGovern(2) is applied on every reply, before the rows are set.
        mAdapter.setGovern(2);
        int size = list != null ? list.size() : 0;
        if (index == 1) {
            mRefreshLayout.refreshComplete();
            // An empty first page shows the empty state, whose click calls onRefresh. setNewData
            // is skipped in that case, so the adapter keeps its previous rows.
            if (size == 0) {
                showEmptyState();
            } else {
                showSuccessLayout();
                mAdapter.setNewData(list);
            }
        } else {
            if (size > 0) {
                mAdapter.addData(list);
            }
        }
        // Ten rows per page is assumed. A reply of 4 rows ends load-more, while a reply of 10
        // keeps it open for page index+1.
        if (size < 10) {
            mAdapter.loadMoreEnd(false);//数据全部加载完毕
        } else {
            mAdapter.loadMoreComplete();//本次数据加载完毕，下次默认开启加载
        }
    }

    @Override
    public void updateSubGovernState(GetGovernList govern) {
        // Passes the account from the presenter to the registered callback.
        listenter.onGovernListResult(govern);
    }

    @Override
    public void setPresenter(GovernNewsPageContract.GovernNewsPagePresenter presenter) {
        mPresenter = presenter;
        // Storing the presenter and calling its onRefresh here starts the first load.
        mPresenter.onRefresh();
    }

    /**
     * Static accessors let the refresh listener's anonymous class read the presenter and reset the
     * page counter.
     */
    public static GovernNewsPageContract.GovernNewsPagePresenter getPresenter(MediaNewsListFragment fragment) {
        return fragment.mPresenter;
    }

    public static void setIndex(MediaNewsListFragment fragment, int index) {
        fragment.index = index;
    }
}
