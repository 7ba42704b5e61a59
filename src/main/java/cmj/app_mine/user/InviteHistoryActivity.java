/*
 * Lists invite history a page at a time. Pull-to-refresh requests page 1, scrolling to the end
 * requests the next page, and the presenter calls updateHistory when a page is ready. index is the
 * only paging state, so updateHistory uses it to decide whether to replace or append the list.
 */
package cmj.app_mine.user;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.InviteHistoryContract;
import app.mine.presenter.InviteHistoryPresenter;
import app.util.StatusBarCompat;

import cmj.app_mine.R;
import cmj.app_mine.adapter.InviteHistoryAdapter;
import widget.CustomLoadMoreView;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.InviteHistoryResult;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * <邀请历史页面>
 */
public class InviteHistoryActivity extends BaseTranslucentActivity implements InviteHistoryContract.InviteHistoryView {
    private InviteHistoryContract.InviteHistoryPresenter mPresenter;
    private InviteHistoryAdapter mAdapter;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Page last requested; 1 means the list is being reloaded from the start.
     */
    private int index = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_history;
    }

    @Override
    public View getStatueLayout(int inflateId) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mAdapter = new InviteHistoryAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);

        //加载更多监听
        mAdapter.setOnLoadMoreListener(() -> {
            // Pre-increments, so the presenter receives the next page number and index already
            // holds it when updateHistory runs.
            mPresenter.loadInviteHistory(++index);
        }, mRecyclerView);
        mAdapter.setLoadMoreView(new CustomLoadMoreView("----没有更多邀请了----"));
        //刷新监听 下拉刷新
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {

            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // Resets index to 1 and passes that page in the same expression.
                mPresenter.loadInviteHistory(index = 1);
            }
        });
        // Created after the adapter and listeners exist, because attaching it through setPresenter
        // starts loading at once via onRefresh.
        new InviteHistoryPresenter(this);
    }

    @Override
    public void initView() {
        View contentView = findViewById(R.id.mContent);
        contentView.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(InviteHistoryActivity.this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void updateHistory() {
        List<InviteHistoryResult> inviteHistoryResultList = mPresenter.getInviteHistory();
        int size = inviteHistoryResultList != null ? inviteHistoryResultList.size() : 0;
        // Page 1 replaces the data and ends the refresh. An empty first page also disables
        // pull-to-refresh and posts the empty state to the layout's queue.
        if (index == 1) {//index为1 数据被清空
            mAdapter.setNewData(inviteHistoryResultList);
            mRefreshLayout.refreshComplete(true);
            if (size == 0) {
                mRefreshLayout.refreshComplete(true);
                mRefreshLayout.setDisableRefresh(true);
                mRefreshLayout.post(() -> showEmptyState());
            } else {
                showSuccessLayout();
            }

        } else {
            if (size > 0) {
                mAdapter.addData(inviteHistoryResultList);
            }
            mAdapter.loadMoreComplete();
        }
        // A page with fewer than 10 items is taken as the last. For example, 7 items end loading
        // more and show the footer, while exactly 10 allow another request.
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void setPresenter(InviteHistoryContract.InviteHistoryPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }
}
