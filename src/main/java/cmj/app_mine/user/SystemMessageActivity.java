/*
 * Shows the paged system-notice list (type 3), using the same presenter contract as the square
 * message fragments. initView finds the refresh layout, list and header, and wires
 * pull-to-refresh. initData builds the adapter, status layout and load-more hook, then creates the
 * presenter, which reaches this activity through setPresenter. pagerIndex is shared by refresh,
 * retry, load-more and updateView, which reads it to decide between replacing and appending rows.
 */
package cmj.app_mine.user;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_mine.R;
import cmj.app_mine.adapter.SystemMessageAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetSystemMessageResult;
import cmj.baselibrary.weight.TopHeadView;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaojinzi.component.anno.RouterAnno;

import app.util.StatusBarCompat;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import app.contract.SystemMessageListContract;

import app.mine.presenter.SystemMessageListPresenter;

import status.StatusLayoutListener;

/**
 * 系统通知列表
 */
@RouterAnno(
        path = "systemMessageActivity",
        desc = "系统消息"
)
public class SystemMessageActivity extends BaseTranslucentActivity implements SystemMessageListContract.SystemMessageListView {
    private TopHeadView mTopHeadView;
    private RecyclerView mRecyclerView;
    private SystemMessageAdapter mAdapter;
    private RefreshLayout mRefreshLayout;
    private SystemMessageListContract.SystemMessageListPresenter mPresenter;

    /**
     * Page last requested; 1 means the next result replaces the list.
     */
    private int pagerIndex = 1;
    /**
     * Type 3 is sent with construction and every load.
     */
    private int mType = 3;


    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_message;
    }

    @Override
    public View getStatueLayout(int id) {
        return null;
    }

    /**
     * Binds the adapter to mRecyclerView, so initView must have run. Unlike the fragments, the
     * status layout is set up here rather than in initView.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mAdapter = new SystemMessageAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        initStatusLayout(mRecyclerView, R.drawable.wu_xiaoxi, "暂无系统消息", new StatusLayoutListener() {
            @Override
            public void onEmptyClick(View view) {

            }

            @Override
            public void onErrorClick(View view) {

            }

            @Override
            public void onCustomClick(View view) {
                pagerIndex = 1;
                // Passes a literal 1, which equals pagerIndex after the reset.
                mPresenter.loadSystemMessages(1, mType);
            }
        });
        // Raises pagerIndex before the call; for example, after page 1 this requests page 2, and
        // updateView appends it.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadSystemMessages(++pagerIndex, mType), mRecyclerView);
        // mPresenter is set only when setPresenter is called.
        new SystemMessageListPresenter(this, mType);
    }

    @Override
    public void initView() {
        // Status bar height padding keeps the content below the translucent bar.
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);

        mRefreshLayout = findViewById(R.id.mRefreshLayout);

        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {

            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                pagerIndex = 1;
                mPresenter.loadSystemMessages(1, mType);
            }
        });

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mTopHeadView = findViewById(R.id.mTopHeadView);
        mTopHeadView.setTitle("系统通知");
        mTopHeadView.setLeftImageClickListener(v -> finish());

    }

    /**
     * Shows the success layout before any branching, and on page 1 also clears the adapter's empty
     * view. An empty first page still disables refresh and posts the empty state, and because that
     * post runs later, the empty state is what remains on screen.
     */
    @Override
    public void updateView() {
        List<GetSystemMessageResult> list = mPresenter.getSystemMessages();
        int size = 0;
        if (list != null) {
            size = list.size();
        }
        showSuccessLayout();
        if (pagerIndex == 1) {
            mAdapter.setNewData(list);
            mAdapter.cleanEmptyView();
            mRefreshLayout.refreshComplete(true);
            if (size == 0)  {
                mRefreshLayout.refreshComplete(true);
                mRefreshLayout.setDisableRefresh(true);
                mRefreshLayout.post(() -> showEmptyState());
            }
        }else if (size > 0) {
            mAdapter.addData(list);
        }
        // Fewer than 10 rows counts as the last page: 4 rows call loadMoreEnd, while 10 rows call
        // loadMoreComplete so another page can be requested.
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        }else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Stores the presenter and triggers the first load through onRefresh.
     */
    @Override
    public void setPresenter(SystemMessageListContract.SystemMessageListPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }
}
