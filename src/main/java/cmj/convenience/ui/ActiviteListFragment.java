/*
 * A paged list of activities that the user picks one from, with the chosen item returned to the
 * calling activity. setPresenter stores the presenter and immediately asks it to refresh, and the
 * presenter later calls updateView, which reads getActiveList() and either replaces or appends
 * rows depending on pageIndex. pageIndex is shared state: pull-to-refresh and setSearchValue reset
 * it to 1, and load-more increments it before requesting the next page. Tapping a row puts the
 * GetActiveResult under "data", sets PublishActivity.ACTIVITE_RESULTCODE and finishes the host
 * activity.
 */
package cmj.convenience.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetActiveResult;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;
import cmj.convenience.R;
import cmj.convenience.ui.adapter.ActiviteListAdapter;

import app.square.ActiveContract;

import app.square2.ActivityListPresenter;

import widget.CustomLoadMoreView;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

public class ActiviteListFragment extends BaseFragment implements ActiveContract.View2 {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ActiviteListAdapter mAdapter;

    private ActiveContract.Presenter mPresenter;

    /**
     * Current page number. It starts at 1, and updateView uses it to choose between replacing the
     * list (page 1) and appending to it (any later page).
     */
    private int pageIndex = 1;

    /**
     * The index is stored under the "data" key of the arguments. AddActiviteActivity creates one
     * fragment each for 6, 5 and 4.
     */
    public static ActiviteListFragment newInstance(int index) {
        ActiviteListFragment fragment = new ActiviteListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The empty-state text depends on whether the bundle is null: "没有搜索到相关活动~" when it is null
        // and "暂无相关活动" otherwise. Only the custom button reacts, by reloading through the
        // presenter.
        initStatusLayout(mRecyclerView, R.drawable.wu_sousuo, savedInstanceState==null?"没有搜索到相关活动~":"暂无相关活动", new StatusLayoutListener() {
            @Override
            public void onEmptyClick(View view) {

            }

            @Override
            public void onErrorClick(View view) {

            }

            @Override
            public void onCustomClick(View view) {
                mPresenter.onRefresh();
            }
        });
        // A presenter is built only when the bundle is non-null, using its "data" int. A missing
        // key gives -1, and in that case the loading state is shown.
        if (savedInstanceState!=null) {
            int index = savedInstanceState.getInt("data", -1);
            new ActivityListPresenter(this, index);
            if (index == -1) {
                showLoadingState();
            }
        }
    }

    @Override
    public void initView() {
        mRefreshLayout=contentView.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // Resetting to 1 makes updateView treat the reply as a fresh first page, so it
                // replaces the old rows instead of appending to them.
                pageIndex = 1;
                mPresenter.onRefresh();
            }
        });
        mRecyclerView=contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        mAdapter = new ActiviteListAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(1);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // The increment happens before the call. After the first page, the first load-more
        // requests page 2, then page 3, and so on.
        mAdapter.setOnLoadMoreListener(() -> {
                mPresenter.selectPage(++pageIndex);
        }, mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetActiveResult result = (GetActiveResult) adapter.getItem(position);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("data", result);
            mActivity.setResult(PublishActivity.ACTIVITE_RESULTCODE, resultIntent);
            mActivity.finish();
        });
    }

    @Override
    public void setPresenter(ActiveContract.Presenter presenter) {
        this.mPresenter=presenter;
        // The first load starts as soon as the presenter attaches, with no user action needed.
        presenter.onRefresh();
    }

    @Override
    public View getStatueLayout(int statues) {
        return null;
    }

    @Override
    public void updateView() {
        List<GetActiveResult> activeResultList = mPresenter.getActiveList();
        // A null list counts as zero results, so it leads to the empty state on page 1 and to
        // nothing being appended on later pages.
        int resultSize = activeResultList != null ? activeResultList.size() : 0;
        if (pageIndex == 1) {
            if (resultSize==0) {
                // Showing the empty state is deferred through the refresh layout's message queue
                // rather than done immediately.
                mRefreshLayout.post(() -> showEmptyState());
            } else {
                showSuccessLayout();
                mAdapter.setNewData(activeResultList);
            }
            // Stops the refresh indicator and re-enables pull-to-refresh after a first-page load.
            mRefreshLayout.refreshComplete(true);
            mRefreshLayout.setDisableRefresh(false);
        } else if(resultSize>0){
            mAdapter.addData(activeResultList);
        }
        // Ten items is the full-page threshold. For example, a reply of 7 rows calls loadMoreEnd
        // so no further page is requested, while a reply of 10 rows keeps load-more armed.
        if (resultSize<10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Null or empty queries are ignored. Otherwise paging restarts at page 1 and the presenter
     * searches with the given text.
     */
    public void setSearchValue(String value) {
        if (value==null||TextUtils.isEmpty(value)) {
            return;
        }
        showLoadingState();
        pageIndex = 1;
        mPresenter.requestActivity(value);
    }
}
