/*
 * Shows the paged list of square comment-reply messages (type 5) in a pull-to-refresh
 * RecyclerView. initView finds the views and wires refresh and retry, and initData builds the
 * adapter and creates the presenter. Once the presenter reaches this fragment through
 * setPresenter, it loads data and calls back into updateView. pagerIndex is shared by every load
 * path: pull-to-refresh and the status layout's custom click reset it to 1, load-more increments
 * it, and updateView reads it to choose between replacing and appending rows.
 */
package cmj.app_mine.user;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_mine.R;
import cmj.app_mine.adapter.SquareCommentReplyAdapter;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetSystemMessageResult;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.xiaojinzi.component.impl.Router;

import app.util.ToastUtils;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import app.contract.SystemMessageListContract;

import app.mine.presenter.SystemMessageListPresenter;

import status.StatusLayoutListener;

/**
 * 广场评论回复
 */
public class SquareCommentReplyListFragment extends BaseFragment implements SystemMessageListContract.SystemMessageListView {
    private RecyclerView mRecyclerView;
    private SquareCommentReplyAdapter mAdapter;
    private RefreshLayout mRefreshLayout;
    private SystemMessageListContract.SystemMessageListPresenter mPresenter;

    /**
     * Page last requested; while it is 1, the next result replaces the list instead of being
     * appended.
     */
    private int pagerIndex = 1;
    /**
     * Message type passed to the presenter at construction and on every load; this list uses 5.
     */
    private int mType = 5;

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int id) {
        return null;
    }

    /**
     * Binds the adapter to mRecyclerView, so initView must already have assigned it. mPresenter is
     * not set here; the listeners below read it only when they fire, after setPresenter has stored
     * it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mAdapter = new SquareCommentReplyAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Rows with isdel equal to 1 only show a toast carrying conntitle; other rows route to
            // the square detail page with connid as pid.
            GetSystemMessageResult item = (GetSystemMessageResult) adapter.getItem(position);
            if (item != null) {
                if (item.getIsdel() == 1) {
                    ToastUtils.showErrorShort(item.getConntitle());
                }else {
                    // Routes with the host activity as the starting point.
                    Router.with(mActivity)
                            .host("convenience")
                            .path("square_details")
                            .putString("pid", item.getConnid())
                            .requestCode(4117)
                            .forward();
                }
            }
        });
        // Attaches the library's drag-and-swipe callback to the same RecyclerView, so rows react
        // to those touch gestures.
        ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        // Pre-increments pagerIndex, so the first scroll to the end asks for page 2, and
        // updateView then sees a value above 1 and appends.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadSystemMessages(++pagerIndex, mType), mRecyclerView);
        // The new presenter is not kept here; mPresenter is assigned only in setPresenter.
        new SystemMessageListPresenter(this, mType);
    }

    @Override
    public void initView() {
        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        // Empty and error clicks do nothing; only the custom click reloads, starting again from
        // page 1.
        initStatusLayout(mRecyclerView, R.drawable.wu_pinglun, "暂无评论内容", new StatusLayoutListener() {
            @Override
            public void onEmptyClick(View view) {

            }

            @Override
            public void onErrorClick(View view) {

            }

            @Override
            public void onCustomClick(View view) {
                pagerIndex = 1;
                mPresenter.loadSystemMessages(pagerIndex, mType);
            }
        });

        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                pagerIndex = 1;
                mPresenter.loadSystemMessages(pagerIndex, mType);
            }
        });
        // The loading state stays until updateView shows either the list or the empty state for
        // page 1.
        showLoadingState();
    }

    /**
     * A null list counts as size 0. On page 1 the adapter data is replaced. An empty first page
     * also disables pull-to-refresh and posts the empty state to the refresh layout's message
     * queue, so after that only the custom click can reload. Later pages append only non-empty
     * results.
     */
    @Override
    public void updateView() {
        List<GetSystemMessageResult> list = mPresenter.getSystemMessages();
        int size = 0;
        if (list != null) {
            size = list.size();
        }
        if (pagerIndex == 1) {
            mAdapter.setNewData(list);
            mRefreshLayout.refreshComplete(true);
            if (size == 0) {
                mRefreshLayout.refreshComplete(true);
                mRefreshLayout.setDisableRefresh(true);
                mRefreshLayout.post(() -> showEmptyState());
            }else {
                showSuccessLayout();
            }
        }else if (size > 0) {
            mAdapter.addData(list);
        }
        // A page shorter than 10 rows is taken as the last. A page of 7 calls loadMoreEnd, while a
        // full page of 10 calls loadMoreComplete, and the next scroll to the end requests
        // pagerIndex + 1.
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        }else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Stores the presenter and immediately calls onRefresh to start the first load.
     */
    @Override
    public void setPresenter(SystemMessageListContract.SystemMessageListPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }
}
