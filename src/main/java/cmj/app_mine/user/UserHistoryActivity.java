/*
 * Shows the user's browsing history as a paged list with pull-to-refresh and load-more.
 * setPresenter stores the presenter and calls its onRefresh, and updateView reads the presenter's
 * current list each time a result arrives. The shared pagerIndex decides whether that list
 * replaces or extends the adapter's data. Tapping an item opens it through ChoiceSkip using its
 * type and ids.
 */
package cmj.app_mine.user;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.ScanHistoryContract;
import app.mine.presenter.ScanHistoryPresenter;
import app.util.StatusBarCompat;
import cmj.app_mine.R;
import cmj.app_mine.adapter.ScanHistoryAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetScanHistoryResult;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

/**
 * 用户浏览记录 UserHistoryActivity
 */
@RouterAnno(path = "userhistory", desc = "历史记录")
public class UserHistoryActivity extends BaseTranslucentActivity implements ScanHistoryContract.ScanHistoryView {
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private ScanHistoryContract.ScanHistoryPresenter mPresenter;
    private ScanHistoryAdapter mAdapter;
    /**
     * One-based page number. While it is 1, the next updateView replaces the list instead of
     * appending.
     */
    private int pagerIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_user_history;
    }

    @Override
    public View getStatueLayout(int id) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The instance is not kept here; mPresenter is only assigned in setPresenter.
        new ScanHistoryPresenter(this);
    }

    @Override
    public void initView() {
        // Top padding equal to the status bar height keeps the content below the status bar.
        findViewById(R.id.mContent)
                .setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // Pull-to-refresh restarts from the first page
                mPresenter.loadScanHistory(pagerIndex = 1);
            }
        });
        mAdapter = new ScanHistoryAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(() -> {
            // Incremented before the request. For example, with page 1 shown, this asks for page
            // 2.
            ++pagerIndex;
            mPresenter.loadScanHistory(pagerIndex);
        }, mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetScanHistoryResult mData = (GetScanHistoryResult) adapter.getItem(position);
            if (mData != null)
                ChoiceSkip.openByType(this, mData.getConntype(), mData.getConnid(), mData.getNewsid());
        });
        initStatusLayout(mRefreshLayout, R.drawable.wu_lishi, "您还未开始探索~", new StatusLayoutListener() {
            @Override
            public void onEmptyClick(View view) {
            }

            @Override
            public void onErrorClick(View view) {
            }

            @Override
            public void onCustomClick(View view) {
            }
        });
        showLoadingState();
    }

    @Override
    public void updateView() {
        List<GetScanHistoryResult> mData = mPresenter.getScanHistory();
        // A null list counts as empty, so the branches below treat null like zero items.
        int size = mData != null ? mData.size() : 0;
        mAdapter.loadMoreComplete();
        if (pagerIndex == 1) {
            mAdapter.setNewData(mData);
            mRefreshLayout.refreshComplete(true);
            // An empty first page disables pull-to-refresh and queues the empty state on the
            // layout's message queue.
            if (size == 0) {
                mRefreshLayout.setDisableRefresh(true);
                mRefreshLayout.post(() -> showEmptyState());
            } else {
                showSuccessLayout();
            }
        } else {
            if (size > 0) {
                mAdapter.addData(mData);
            } else {
                mAdapter.loadMoreComplete();
            }
        }
        // A page with fewer than 20 items is taken as the last. For example, 12 items ends
        // load-more, while 20 keeps it enabled.
        if (size < 20) {
            mAdapter.loadMoreEnd(false);
        } else mAdapter.loadMoreComplete();
    }

    @Override
    public void setPresenter(ScanHistoryContract.ScanHistoryPresenter presenter) {
        mPresenter = presenter;
        // Asks the presenter to refresh as soon as it is assigned.
        mPresenter.onRefresh();
    }

}
