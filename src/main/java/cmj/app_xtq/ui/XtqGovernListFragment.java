/*
 * Shows a paged list of institutions loaded by a GovernSecondCateContract presenter and returns
 * the tapped one to the host activity. initView builds the refresh layout and adapter. initData
 * then sets up the status layout and creates the presenter, and it needs mRecyclerView to be set
 * already. setPresenter stores the presenter and starts it. pageIndex is the shared paging state:
 * pull-to-refresh and setSearchValue reset it to 1, load-more bumps it, and updateView reads it to
 * decide between replacing and appending rows.
 */
package cmj.app_xtq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_xtq.R;
import cmj.app_xtq.data.response.GetGovernSecondCateResult;
import cmj.app_xtq.ui.adapter.XtqGovernListAdapter;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import widget.CustomLoadMoreView;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import contract.GovernSecondCateContract;

import app.xtq.presenter.GovernSecondCatePresenter;

import status.StatusLayoutListener;

public class XtqGovernListFragment extends BaseFragment implements GovernSecondCateContract.View2 {

    /**
     * Set only through setPresenter, and every listener here dereferences it, so a presenter must
     * be attached before any refresh, search, retry or load-more fires.
     */
    private GovernSecondCateContract.Presenter mPresenter;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private XtqGovernListAdapter mAdapter;
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    public static XtqGovernListFragment getInstance(int cateId) {
        XtqGovernListFragment fragment = new XtqGovernListFragment();
        Bundle bundle = new Bundle();
        // Stored in the fragment arguments under cate_id; initData reads the same key from the
        // bundle it receives and falls back to -1.
        bundle.putInt("cate_id", cateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The empty-state text depends only on whether the bundle is null, and the custom-click
        // handler restarts the presenter as a retry.
        initStatusLayout(mRecyclerView, R.drawable.wu_sousuo, savedInstanceState == null ? "没有搜索到相关机构~" : "暂无相关机构", new StatusLayoutListener() {
            @Override
            public void onEmptyClick(View view) {
            }

            @Override
            public void onErrorClick(View view) {
            }

            @Override
            public void onCustomClick(View view) {
                mPresenter.onStart();
            }
        });
        // When the bundle is null, no presenter is built here. A cateId of -1, which is also the
        // default when the key is absent, shows the loading state.
        if (savedInstanceState != null) {
            int cateId = savedInstanceState.getInt("cate_id", -1);
            new GovernSecondCatePresenter(this, cateId);
            if (cateId == -1)
                showLoadingState();
        }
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
                pageIndex = 1;
                mPresenter.onStart();
            }
        });

        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new XtqGovernListAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(() -> {
            // Pre-increment, so the first load-more asks for page 2.
            mPresenter.loadPage(++pageIndex);
        }, mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetGovernSecondCateResult governSecondCateResult = (GetGovernSecondCateResult) adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("data", governSecondCateResult);
            // Result code 100 carries the tapped item under the extra "data" back to the caller,
            // and then the host activity closes.
            mActivity.setResult(100, intent);
            mActivity.finish();
        });

    }

    public void setSearchValue(String query) {
        // Null or empty queries are ignored. A real query resets to page 1 so that its results
        // replace the current list instead of being appended.
        if (query != null && !TextUtils.isEmpty(query)) {
            showLoadingState();
            pageIndex = 1;
            mPresenter.search(query);
        }
    }

    @Override
    public View getStatueLayout(int layoutResId) {
        return null;
    }

    @Override
    public void updateView() {
        List<GetGovernSecondCateResult> governCateResult = mPresenter.getCategories();
        int size = governCateResult != null ? governCateResult.size() : 0;
        // Page 1 replaces the data, ends the refresh and unlocks pulling; later pages only append.
        // Example: page 1 with 10 rows calls setNewData and then loadMoreComplete, and page 2 with
        // 4 rows appends them and ends load-more.
        if (pageIndex == 1) {
            if (size == 0) {//无数据
                // The empty state is posted to the refresh layout's message queue rather than
                // shown inline.
                mRefreshLayout.post(() -> {
                    showEmptyState();
                });
            } else {
                showSuccessLayout();
                mAdapter.setNewData(governCateResult);
            }
            mRefreshLayout.refreshComplete(true);
            mRefreshLayout.setDisableRefresh(false);  //解锁
        } else {
            if (size > 0) {
                mAdapter.addData(governCateResult);
            }
        }
        // Fewer than 10 rows is taken as the last page, so load-more is ended. This also covers a
        // null or empty result on any page.
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void setPresenter(GovernSecondCateContract.Presenter presenter) {
        this.mPresenter = presenter;
        // Starting here means the first load begins as soon as a presenter attaches.
        mPresenter.onStart();
    }
}
