/*
 * Shows a paged list of new-follower messages, loaded through a presenter for message type mType.
 * Pull-to-refresh, the error-state retry and the adapter's load-more callback all drive one page
 * counter, pagerIndex. updateView uses that counter to decide whether the presenter's latest list
 * replaces or extends the adapter data. A child click asks the presenter to act on a message, and
 * updateSubGovernState later copies the resulting follow state into every row for that user. A row
 * click opens that user's page.
 */
package cmj.app_mine.user;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.GovernContract;
import app.mine.presenter.MessageListPresenter;
import app.util.AppUsageHelper;
import app.util.StatusBarCompat;
import cmj.app_mine.R;
import cmj.app_mine.adapter.NewAttentionMessageAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetSystemMessageResult;
import cmj.baselibrary.weight.TopHeadView;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

@RouterAnno(
        path = "newAttentionMessageActivity",
        desc = "新增关注"
)
public class NewAttentionMessageActivity extends BaseTranslucentActivity implements GovernContract.GovernView {

    private TopHeadView mTopHeadView;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private GovernContract.GovernPresenter mPresenter;
    /**
     * Page to request next; 1 means the first page. Refresh and retry reset it, and load-more
     * pre-increments it before loading.
     */
    private int pagerIndex = 1;
    private NewAttentionMessageAdapter mAdapter;
    /**
     * Message type passed both to the presenter's constructor and to every loadSubGovern call.
     */
    private int mType = 8;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_message;
    }

    @Override
    public View getStatueLayout(int loadStatus) {
        return null;
    }

    @Override
    public void initView() {

        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);

        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);

        //使用LinearLayoutManager作为RecyclerView的LayoutManager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                // Resetting before the load makes updateView replace the list instead of appending
                // to it.
                pagerIndex = 1;
                mPresenter.loadSubGovern(pagerIndex, mType);
            }

            // Paging comes from the adapter's load-more listener, not from the refresh layout.
            @Override
            public void onLoadingMore() {

            }
        });

        mTopHeadView = findViewById(R.id.mTopHeadView);
        mTopHeadView.setTitle("新增关注");
        mTopHeadView.setLeftImageClickListener(v -> finish());
    }

    @Override
    public void initData(Bundle saveInstanceState) {

        mAdapter = new NewAttentionMessageAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GetSystemMessageResult getGovernResult = (GetSystemMessageResult) adapter.getItem(position);
            // Acts only when the row still exists and AppUsageHelper.checkLogin returns true.
            if (getGovernResult != null && AppUsageHelper.checkLogin(NewAttentionMessageActivity.this)) {
                mPresenter.readGovernMessage(getGovernResult);
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetSystemMessageResult getGovernResult = (GetSystemMessageResult) adapter.getItem(position);
            if (getGovernResult != null) {
                Router.with(getContext()).host("convenience")
                        .path("square_user")
                        .putString("userid", getGovernResult.getUserid())
                        .requestCode(4117)
                        .forward();
            }
        });

        initStatusLayout(mRecyclerView, R.drawable.wu_guanzhu, "暂无通知消息", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View view) {

            }

            @Override
            public void onEmptyClick(View view) {

            }

            @Override
            public void onErrorClick(View view) {
                pagerIndex = 1;
                mPresenter.loadSubGovern(pagerIndex, mType);
            }
        });

        // The pre-increment makes the first load-more request page 2.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadSubGovern(++pagerIndex, mType), mRecyclerView);

        new MessageListPresenter(this, mType);
    }

    @Override
    public void setPresenter(GovernContract.GovernPresenter governPresenter) {
        mPresenter = governPresenter;
        mPresenter.onRefresh();
    }

    @Override
    public void updateView() {

        List<GetSystemMessageResult> messageList = mPresenter.getGovernList();

        int size = messageList != null ? messageList.size() : 0;

        // The success layout is shown first; for an empty first page the empty state is then
        // posted over it.
        showSuccessLayout();

        if (pagerIndex == 1) {
            mAdapter.setNewData(messageList);
            mAdapter.cleanEmptyView();
            mRefreshLayout.refreshComplete(true);
            // Refresh is then disabled and nothing in this class re-enables it. showEmptyState is
            // posted so it runs after the current adapter and refresh updates.
            if (size == 0) {
                mRefreshLayout.refreshComplete(true);
                mRefreshLayout.setDisableRefresh(true);
                mRefreshLayout.post(this::showEmptyState);
            }
        } else {
            if (size > 0) {
                mAdapter.addData(messageList);
            }
        }

        // A page of fewer than 10 items is taken as the last one. For example, 7 items calls
        // loadMoreEnd(false) and stops paging, while exactly 10 calls loadMoreComplete and allows
        // another request.
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updateSubGovernState(GetSystemMessageResult member) {

        List<GetSystemMessageResult> memberList = mAdapter.getData();

        if (!memberList.isEmpty()) {

            // The loop does not stop at the first match, so every row with the same userid is
            // updated.
            for (int i = 0; i < memberList.size(); i++) {

                GetSystemMessageResult getGovernResult = memberList.get(i);

                if (member.getUserid().equals(getGovernResult.getUserid())) {

                    mAdapter.getData().get(i).getOtherinfo().get(0).setIsmyorder(member.getOtherinfo().get(0).getIsmyorder());

                    //刷新该条目的关注状态
                    mAdapter.notifyItemChanged(i, R.id.mState);
                }
            }
        }
    }
}
