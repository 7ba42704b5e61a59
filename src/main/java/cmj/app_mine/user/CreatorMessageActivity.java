/*
 * Shows a paged list of creator notifications in a RecyclerView, loaded through a
 * SystemMessageListPresenter for one fixed message type. Pull-to-refresh and the error view reset
 * pagerIndex to 1, and the adapter's load-more callback advances it before each request. Both
 * paths end in updateView, which reads the presenter's latest result and either replaces or
 * appends adapter data. pagerIndex is the shared state that tells updateView whether a result is
 * the first page. The presenter reaches this screen only through setPresenter, which also calls
 * its onRefresh.
 */
package cmj.app_mine.user;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.SystemMessageListContract;
import status.StatusLayoutListener;
import app.mine.presenter.SystemMessageListPresenter;
import app.util.StatusBarCompat;
import cmj.app_mine.R;
import cmj.app_mine.adapter.CreatorMessageAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetSystemMessageResult;
import cmj.baselibrary.weight.TopHeadView;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.xiaojinzi.component.anno.RouterAnno;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

@RouterAnno(
        desc = "创作通知",
        path = "creatorMessageActivity"
)
public class CreatorMessageActivity extends BaseTranslucentActivity implements SystemMessageListContract.SystemMessageListView {
    private RefreshLayout mRefreshLayout;
    private TopHeadView mTopHeadView;
    private RecyclerView mRecyclerView;
    private CreatorMessageAdapter mAdapter;
    private SystemMessageListContract.SystemMessageListPresenter mPresenter;
    /**
     * Page number of the latest request; the value 1 tells updateView to replace the list rather
     * than append to it.
     */
    private int pagerIndex = 1; // 初始页
    /**
     * Message type sent with every load request and given to the presenter constructor.
     */
    private int mType = 4;

    @Override
    public View getStatueLayout(int customView) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_message;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mAdapter = new CreatorMessageAdapter();
        mAdapter.openLoadAnimation(1);
        // Uses mRecyclerView, so initView must already have assigned it before this runs.
        mAdapter.bindToRecyclerView(mRecyclerView);
        initStatusLayout(mRecyclerView, R.drawable.wu_xiaoxi, "暂无通知消息", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View view) {

            }

            @Override
            public void onEmptyClick(View view) {

            }

            @Override
            public void onErrorClick(View view) {
                // Retrying after an error starts again from the first page, so updateView replaces
                // the list instead of appending to what was shown before.
                pagerIndex = 1;
                mPresenter.loadSystemMessages(pagerIndex , mType);
            }
        });
        // Pre-increment: after page 1 loads, the first scroll to the end requests page 2, then 3,
        // and so on.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadSystemMessages(++pagerIndex, mType), mRecyclerView);

        // The instance is not kept here; mPresenter is assigned only when setPresenter is called
        // with it.
        new SystemMessageListPresenter(this, mType);
    }

    @Override
    public void initView() {
        //获取状态栏高度
        int statusHeight = StatusBarCompat.getStatusBarHeight(this);
        View contentLayout = findViewById(R.id.mContent);
        contentLayout.setPadding(0, statusHeight, 0, 0);

        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {
            }

            @Override
            public void onRefreshing() {
                // Refresh restarts paging so the next updateView call takes the replace branch.
                pagerIndex = 1;
                mPresenter.loadSystemMessages(pagerIndex , mType);

            }
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        mTopHeadView = findViewById(R.id.mTopHeadView);
        mTopHeadView.setTitle("创作通知");
        mTopHeadView.setLeftImageClickListener(view -> {
            finish();
        });
    }

    @Override
    public void updateView() {
        List<GetSystemMessageResult> results = mPresenter.getSystemMessages();
        // A null result counts as an empty page.
        int size = 0;
        if (results != null) {
            size = results.size();
        }
        showSuccessLayout();
        if (pagerIndex == 1) {
            //第一页如果没有数据就显示空布局
            mAdapter.setNewData(results);
            mAdapter.cleanEmptyView();
            mRefreshLayout.refreshComplete(true);
            if (size == 0) {
                mRefreshLayout.refreshComplete(true);
                // An empty first page turns off pull-to-refresh and shows the empty state, posted
                // so it runs on a later pass of the main thread after the completion calls above.
                mRefreshLayout.setDisableRefresh(true);
                mRefreshLayout.post(() -> showEmptyState());
            }
        } else {
            if (size > 0) {
                mAdapter.addData(results);
            }
        }

        // Fewer than 10 items is taken as the last page: with 7 results, or none, load-more ends;
        // with 10 it stays armed for the next page.
        if (size < 10) {
            //如果不够一页,显示没有更多数据布局
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void setPresenter(SystemMessageListContract.SystemMessageListPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

}
