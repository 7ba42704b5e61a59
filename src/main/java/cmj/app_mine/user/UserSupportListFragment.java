/*
 * Shows a paged list of messages of the fixed type held in mType, loaded through a
 * SystemMessageListPresenter and shown in a RecyclerView inside a pull-to-refresh layout. initData
 * builds the presenter, and mPresenter is set only when setPresenter is called back; setPresenter
 * then starts the first load through onRefresh. Pull-to-refresh and the empty-state tap reload
 * page 1, and the adapter's load-more requests the next page. updateView then replaces or appends
 * rows depending on pagerIndex and ends load-more when a page brings fewer than 10 rows. initData
 * uses the views found in initView, so initView must run first.
 */
package cmj.app_mine.user;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_mine.R;
import cmj.app_mine.adapter.UserCommentSupportAdapter;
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

public class UserSupportListFragment extends BaseFragment implements SystemMessageListContract.SystemMessageListView {

    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private UserCommentSupportAdapter mAdapter;

    private SystemMessageListContract.SystemMessageListPresenter mPresenter;

    /**
     * One-based number of the page last requested; updateView replaces the list when it is 1 and
     * appends for any other value.
     */
    private int pagerIndex = 1;
    private int mType = 2;

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int statue) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The new presenter is not kept here; every load call below depends on setPresenter having
        // assigned mPresenter.
        new SystemMessageListPresenter(this, mType);

        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // Restarting at page 1 makes updateView replace the rows instead of appending
                // them.
                pagerIndex = 1;
                mPresenter.loadSystemMessages(pagerIndex, mType);
            }
        });

        mAdapter = new UserCommentSupportAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only taps on the title child act, and messages with a null or empty otherinfo open
            // nothing.
            if (view.getId() == R.id.mTitle) {
                GetSystemMessageResult msg = (GetSystemMessageResult) adapter.getItem(position);
                if (msg == null) return;

                if (msg.getOtherinfo() == null || msg.getOtherinfo().isEmpty()) return;

                ChoiceSkip.openByType(mActivity, msg.getConntype(), msg.getConnid(), msg.getNewsid());
            }
        });

        //item长按拖动配置
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(mAdapter);
        // Attaches the adapter's drag-and-swipe callback to the list so items can be dragged after
        // a long press.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        mAdapter.setOnLoadMoreListener(() -> {
            // Pre-increment: after page 1 has loaded, this requests page 2 and leaves pagerIndex
            // at 2 for updateView.
            mPresenter.loadSystemMessages(++pagerIndex, mType);
        }, mRecyclerView);
    }

    @Override
    public void initView() {
        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        initStatusLayout(mRecyclerView, R.drawable.wu_zan, "暂无点赞内容", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View view) {

            }

            @Override
            public void onErrorClick(View view) {

            }

            @Override
            public void onEmptyClick(View view) {
                // The empty view's tap reloads from the first page.
                pagerIndex = 1;
                mPresenter.loadSystemMessages(pagerIndex, mType);
            }
        });

        showLoadingState();
    }

    @Override
    public void updateView() {
        List<GetSystemMessageResult> messages = mPresenter.getSystemMessages();
        // A null result counts as zero rows, so it is handled like an empty page.
        int count = messages != null ? messages.size() : 0;
        if (1 == pagerIndex) {
            mRefreshLayout.refreshComplete();
            if (0 == count) {
                // The state changes are posted to the refresh layout's queue, so they run after
                // refreshComplete has been handled.
                mRefreshLayout.post(() -> showEmptyState());
            } else {
                mRefreshLayout.post(() -> showSuccessLayout());
                mAdapter.setNewData(messages);
            }
        } else {
            // On later pages an empty result adds nothing and only ends load-more below.
            if (count > 0) mAdapter.addData(messages);
        }

        // A page of 7 rows ends load-more. A full page of 10 keeps it open, so the next request
        // may return 0 rows and only then end the list.
        if (count < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void setPresenter(SystemMessageListContract.SystemMessageListPresenter presenter) {
        mPresenter = presenter;
        // Storing the presenter and calling onRefresh at once starts the first load.
        mPresenter.onRefresh();
    }
}
