/*
 * Shows a paged, vertical list of system messages of type 1, with pull-to-refresh, load-more and a
 * status layout for the loading, empty and error states. initView finds the views and wires both
 * refresh and error-retry to reload page 1. initData builds the adapter, its click and swipe
 * handling and the presenter. mPresenter is assigned only in setPresenter, which also calls
 * onRefresh. updateView reads the presenter's current result list and uses pagerIndex to decide
 * whether to replace the list or append to it.
 */
package cmj.app_mine.user;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_mine.R;
import cmj.app_mine.adapter.UserCommentReplyAdapter;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetSystemMessageResult;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import app.contract.SystemMessageListContract;

import app.mine.presenter.SystemMessageListPresenter;

import status.StatusLayoutListener;

/**
 * 用户评论和回复
 */
public class UserCommentReplyListFragment extends BaseFragment implements SystemMessageListContract.SystemMessageListView {

    private UserCommentReplyAdapter mAdapter;
    /**
     * Page number of the request in flight. Refresh and error retry reset it to 1 and load-more
     * pre-increments it, so updateView can tell a first page from a later one.
     */
    private int pagerIndex = 1;
    /**
     * Message type passed to the presenter's constructor and to every loadSystemMessages call.
     */
    private int mType = 1;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private SystemMessageListContract.SystemMessageListPresenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int statueType) {
        return null;
    }

    @Override
    public void initView() {
        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        initStatusLayout(mRecyclerView, R.drawable.wu_pinglun, "暂无评论内容", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View statueView) {
            }

            @Override
            public void onEmptyClick(View statueView) {
            }

            @Override
            public void onErrorClick(View statueView) {
                // Retrying after an error starts again from page 1, so updateView replaces the
                // list instead of appending to it.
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
        showLoadingState();
    }

    @Override
    public void updateView() {

        List<GetSystemMessageResult> newDatas = mPresenter.getSystemMessages();
        // A null list counts as an empty page of size 0.
        int pageSize = newDatas != null ? newDatas.size() : 0;
        //如果是第一页的时候
        if (pagerIndex == 1) {
            mAdapter.setNewData(newDatas);
            mRefreshLayout.refreshComplete(true);
            if (pageSize == 0) {
                mRefreshLayout.refreshComplete(true);
                // An empty first page turns off pull-to-refresh, and the empty state is posted to
                // run after the current message rather than shown inline.
                mRefreshLayout.setDisableRefresh(true);
                mRefreshLayout.post(() -> showEmptyState());
            } else {
                showSuccessLayout();
            }
        } else /*其他页*/ {
            if (pageSize > 0) {
                mAdapter.addData(newDatas);
            }
        }
        // Fewer than 10 items is taken as the last page. For example, a page of 7 calls
        // loadMoreEnd, while a page of 10 keeps load-more open for another request.
        if (pageSize < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }

    }

    @Override
    public void initData(Bundle bundle) {
        mAdapter = new UserCommentReplyAdapter();
        mAdapter.openLoadAnimation(1);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {

        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.mTitle) {
                GetSystemMessageResult item = (GetSystemMessageResult) adapter.getItem(position);
                if (item == null) {
                    return;
                }//注意:该地方的goto值由conntype的值传递
                // Items without otherinfo are not opened. Navigation itself uses conntype, connid
                // and newsid.
                if (item.getOtherinfo() == null || item.getOtherinfo().isEmpty()) {
                    return;
                }
                ChoiceSkip.openByType(mActivity, item.getConntype(), item.getConnid(), item.getNewsid());


            }
        });

        // Attaches the library's drag-and-swipe callback, built on this adapter, to the list.
        ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);


        // Pre-incrementing means pagerIndex already holds the new page when updateView runs: after
        // page 1, the next request and its reply both use 2.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadSystemMessages(++pagerIndex, mType), mRecyclerView);

        // The instance is not kept here; mPresenter is set only when setPresenter is called.
        new SystemMessageListPresenter(this, mType);
    }


    @Override
    public void setPresenter(SystemMessageListContract.SystemMessageListPresenter presenter) {
        this.mPresenter = presenter;
        // The first load starts as soon as the presenter is attached.
        presenter.onRefresh();
    }
}
