/*
 * Shows one paged list of follow entries, type 0 or type 1, fed by a presenter it creates from the
 * uid and type in its bundle. Pull-to-refresh resets index to 1 and load-more increments it;
 * updateRecyclerView then replaces or appends rows based on that index and ends paging when a page
 * holds fewer than 10 items. Tapping a row's child view asks the presenter to add a follow, and
 * the presenter's state callback is passed on to the listener set by the host. Changes arriving
 * through onActivityResult with code 4117 patch the isorder flag of matching rows in place.
 */
package cmj.convenience.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.result.GetConvenFollowData;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;
import cmj.convenience.R;
import cmj.convenience.ui.adapter.FollowFunListAdapter;

import com.xiaojinzi.component.impl.Router;

import app.square.FollowContract;
import app.square2.SquareFollowPresenter;

import app.util.AppUsageHelper;

import listener.FollowStateListener;

import java.util.HashMap;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

public class FollowFunListFragment extends BaseFragment implements FollowContract.View2 {
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private FollowFunListAdapter mAdapter;
    private FollowContract.Presenter mPresenter;
    /**
     * Set by the host through setOnFollowStateChangeListener; updateFollowFunState calls it
     * directly, so it must be set before the presenter reports a change.
     */
    private FollowStateListener listenter;
    /**
     * Page number of the latest request: 1 for a refresh, incremented per load-more;
     * updateRecyclerView reads it to choose between replacing and appending.
     */
    private int index = 1;
    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    /**
     * The uid goes under "followUId" and the list type under "type", the keys initData reads back.
     */
    public static FollowFunListFragment newInstance(String choice, int type) {
        FollowFunListFragment fragment = new FollowFunListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("followUId", choice);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Everything, including the presenter, is set up only when a bundle arrives; with null, no
        // list is loaded.
        if (savedInstanceState != null) {
            int type = savedInstanceState.getInt("type", 0);
            // Type 0 gets the first empty-state image and text, any other type gets the second.
            initStatusLayout(mRecyclerView, type == 0 ? R.drawable.wu_guanzhu : R.drawable.wu_funs,
                    type == 0 ? "暂无关注" : "暂无粉丝", new StatusLayoutListener() {
                        @Override
                        public void onEmptyClick(View tv) {}
                        @Override
                        public void onErrorClick(View tv) {}
                        @Override
                        public void onCustomClick(View tv) {
                            // The custom action of the status layout reloads through the
                            // presenter.
                            mPresenter.onRefresh();
                        }
                    });
            showLoadingState();
            // The presenter instance is not kept here; mPresenter is assigned only through
            // setPresenter, which also starts the first load.
            new SquareFollowPresenter(this, savedInstanceState.getString("followUId"), type);
        }
    }

    @Override
    public View getStatueLayout(int id) {
        return null;
    }

    @Override
    public void initView() {
        mRefreshLayout = contentView.findViewById(R.ViewId.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {}
            @Override
            public void onRefreshing() {
                // Resetting index to 1 makes updateRecyclerView replace the list rather than
                // append to it.
                mPresenter.loadFollowList(index = 1);
            }
        });
        mRecyclerView = contentView.findViewById(R.ViewId.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

        mAdapter = new FollowFunListAdapter();
        mAdapter.openLoadAnimation();
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetConvenFollowData item = (GetConvenFollowData) adapter.getItem(position);
            if (item != null) {
                // Opened with request code 4117, the code that the host activity and
                // onActivityResult below handle.
                Router.with(mActivity).host("convenience").path("square_user")
                        .putString("userid", item.getUid())
                        .requestCode(4117)
                        .forward();
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GetConvenFollowData item = (GetConvenFollowData) adapter.getItem(position);
            if (item != null) {
                // Requires login; a row whose uid equals the logged-in user is rejected with a
                // toast before any follow request.
                if (AppUsageHelper.checkLogin(mActivity)) {
                    if (item.getUid().equals(AppUsageHelper.getAppInstance().getLoginUserId())) {
                        showToastTips("不能关注自己");
                        return;
                    }
                    mPresenter.addFollow(item);
                }
            }
        });
        // Each load-more requests the next page, e.g. after page 1 the call is loadFollowList(2).
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadFollowList(++index), mRecyclerView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 4117 || resultCode != 4117) {
            return;
        }
        try {
            // Reads the changed-state map; a null intent or an extra of another type throws and is
            // caught, leaving the rows unchanged.
            HashMap<String, GetConvenFollowData> changeStates = data.hasExtra("data") ?
                    ((SerializableMap) data.getSerializableExtra("data")).getTalkMap() : null;
            if (changeStates != null && !changeStates.isEmpty() && mAdapter != null) {
                // For each entry, handling stops at its first matching row, so every entry in the
                // map updates at most one row.
                for (GetConvenFollowData states : changeStates.values()) {
                    List<GetConvenFollowData> dataList = mAdapter.getData();
                    if (dataList.isEmpty()) {
                        continue;
                    }
                    for (int i = 0; i < dataList.size(); i++) {
                        GetConvenFollowData convenFollowData = dataList.get(i);
                        if (states.getUid().equals(convenFollowData.getUid())) {
                            // Only isorder is copied; the row's other fields keep their current
                            // values.
                            convenFollowData.setIsorder(states.getIsorder());
                            mAdapter.setData(i, convenFollowData);
                            mAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginStatusInvalidate(boolean isLogin) {
        // A login change forces a refresh, which runs onRefreshing and reloads from page 1.
        mRefreshLayout.forceRefresh();
    }

    @Override
    public void setPresenter(FollowContract.Presenter presenter) {
        mPresenter = presenter;
        // Assigning the presenter immediately starts the first load.
        mPresenter.onRefresh();
    }

    public void setOnFollowStateChangeListener(FollowStateListener listener) {
        listenter = listener;
    }

    @Override
    public void updateFollowFunState(GetConvenFollowData data) {
        // Passes the presenter's follow result to the host, which syncs both tabs.
        listenter.onFollowStateChanged(data);
    }

    @Override
    public void updateRecyclerView() {
        List<GetConvenFollowData> datas = mPresenter.getFollowList();
        // A null list from the presenter counts as size 0.
        int size = datas == null ? 0 : datas.size();
        // Page 1 finishes the refresh and replaces the rows, or shows the empty state when nothing
        // came back; later pages only append.
        if (index == 1) {
            mRefreshLayout.refreshComplete();
            showSuccessLayout();
            if (size == 0) {
                showEmptyState();
            } else {
                mAdapter.setNewData(datas);
            }
        } else {
            if (size > 0) {
                mAdapter.addData(datas);
            }
        }
        // Fewer than 10 rows marks the last page: with 7 rows load-more ends, while with 10 it
        // stays enabled and the next scroll requests index + 1.
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }
}
