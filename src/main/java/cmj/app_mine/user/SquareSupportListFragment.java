/*
 * Shows the paged list of square like messages (type 7) with pull-to-refresh, load-more and an
 * empty state. initView wires the views and reload paths, and initData builds the adapter and
 * creates the presenter. The presenter is handed back through setPresenter, which starts the first
 * load; results then come back through updateView. pagerIndex is the shared page cursor: refresh
 * and retry set it to 1, load-more raises it, and updateView checks it to replace or append.
 */
package cmj.app_mine.user;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_mine.R;
import cmj.app_mine.adapter.SquareSupportAdapter;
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
 * 广场点赞
 */
public class SquareSupportListFragment extends BaseFragment implements SystemMessageListContract.SystemMessageListView {
    private RecyclerView mRecyclerView;
    private SquareSupportAdapter mAdapter;
    private RefreshLayout mRefreshLayout;
    private SystemMessageListContract.SystemMessageListPresenter mPresenter;

    /**
     * Page last requested; 1 marks a result that replaces the list.
     */
    private int pagerIndex = 1;
    /**
     * Type 7 goes to the presenter when it is built and with each load request.
     */
    private int mType = 7;


    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int id) {
        return null;
    }

    /**
     * Needs mRecyclerView from initView before binding the adapter. The listeners set here use
     * mPresenter only when triggered, by which time setPresenter has filled it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mAdapter = new SquareSupportAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A deleted entry (isdel 1) only shows its conntitle as an error toast; any other
            // entry opens square_details with connid as pid.
            GetSystemMessageResult item = (GetSystemMessageResult) adapter.getItem(position);
            if (item != null) {
                if (item.getIsdel() == 1) {
                    ToastUtils.showErrorShort(item.getConntitle());
                }else {
                    // Starts the route from this fragment, not from its activity.
                    Router.with(this)
                            .host("convenience")
                            .path("square_details")
                            .putString("pid", item.getConnid())
                            .requestCode(4117)
                            .forward();
                }
            }
        });
        // Lets rows be dragged and swiped through the adapter library's callback.
        ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        // The page number is raised before the request, so after page 1 the next load-more fetches
        // page 2, which updateView appends.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadSystemMessages(++pagerIndex, mType), mRecyclerView);
        // mPresenter is filled only when the presenter calls setPresenter.
        new SystemMessageListPresenter(this, mType);
    }

    @Override
    public void initView() {
        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        // Only the custom click acts; it restarts from page 1.
        initStatusLayout(mRecyclerView, R.drawable.wu_zan, "暂无点赞内容", new StatusLayoutListener() {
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
        // Stays in the loading state until the first updateView.
        showLoadingState();
    }

    /**
     * Null is treated as an empty page. For page 1 the adapter is reset to the new data. When page
     * 1 is empty, pull-to-refresh is switched off and the empty state is posted to run after
     * pending layout work, leaving the custom click as the only reload path. For later pages, only
     * non-empty results are added.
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
        // Fewer than 10 rows ends paging. For example, 3 rows call loadMoreEnd, while 10 rows call
        // loadMoreComplete so scrolling can request the next page.
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        }else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Keeps the presenter and starts loading right away through onRefresh.
     */
    @Override
    public void setPresenter(SystemMessageListContract.SystemMessageListPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }
}
