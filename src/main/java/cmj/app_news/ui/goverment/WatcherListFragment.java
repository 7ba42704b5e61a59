/*
 * Shows a paged, pull-to-refresh list of government accounts that the user can open or subscribe
 * to. The presenter is built in initData and handed back through setPresenter, which triggers the
 * first load; the refresh and load-more handlers then ask it for pages and it calls
 * updateRecyclerView. Subscription toggles go through the presenter, and their outcome arrives in
 * updateSubGovernState, which forwards it to the listener set by the host. onActivityResult
 * applies subscription changes made on the details screen to matching rows.
 */
package cmj.app_news.ui.goverment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.agency.contract.GovernSubGroupContract;

import cmj.app_news.R;
import cmj.app_news.ui.goverment.adapter.GovernVerListAdapter;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.xiaojinzi.component.impl.Router;

import app.callback.GovernListCallback;

import app.util.AppUsageHelper;

import app.govern.GovernSubGroupPresenter;

import java.util.HashMap;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class WatcherListFragment extends BaseFragment implements GovernSubGroupContract.GovernSubGroupView {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private GovernVerListAdapter mAdapter;
    /**
     * 1-based page counter: a refresh resets it to 1, each load-more increments it before
     * requesting, and updateRecyclerView reads it to choose between replacing and appending data.
     */
    private int index = 1;
    private GovernSubGroupContract.GovernSubGroupPresenter mPresenter;
    private GovernListCallback listenter;

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int type) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The created presenter is not stored here; mPresenter is assigned only in setPresenter,
        // so no handler that uses it may run before that call.
        new GovernSubGroupPresenter(this);
    }

    @Override
    public void initView() {
        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {
            }

            @Override
            public void onRefreshing() {
                // Resetting to page 1 makes updateRecyclerView replace the list and stop the
                // refresh animation rather than append.
                index = 1;
                mPresenter.loadPage(index);
            }
        });

        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new GovernVerListAdapter();
        mAdapter.openLoadAnimation();
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetGovernList governList = (GetGovernList) adapter.getItem(position);
            if (governList != null) {
                // Opens the details screen with request code 4097, which is the only code
                // onActivityResult accepts, so changes made there flow back into this list.
                Router.with(mActivity).host("news").path("GovernDetailsActivity").putInt("agencyid", governList.getAgencyid()).putInt("applytype", governList.getApplytype()).requestCode(4097).forward();
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GetGovernList governList = (GetGovernList) adapter.getItem(position);
            if (governList == null) return;
            // Only a logged-in user can toggle; the result comes back through
            // updateSubGovernState.
            if (AppUsageHelper.checkLogin(mActivity)) {
                mPresenter.toggleSubscription(governList);
            }
        });

        mAdapter.setOnLoadMoreListener(() -> {
            // Pre-increment: with pages 1 and 2 loaded, index becomes 3 before the request.
            mPresenter.loadPage(++index);
        }, mRecyclerView);
    }

    /**
     * 为GovernDetailsActivity的预约/退订界面返回的数据
     * 作相应的处理变更
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request and result codes must be 4097; any other result is ignored.
        if (requestCode != 4097 || resultCode != 4097) return;
        // Any exception while reading the extra or updating rows is caught and printed, leaving
        // the list as it was.
        try {
            HashMap<Integer, GetGovernList> orderList = null;
            if (data.hasExtra("data")) {
                SerializableMap serializableMap = (SerializableMap) data.getSerializableExtra("data");
                orderList = serializableMap.getGovernMap();
            }
            if (orderList == null || orderList.isEmpty() || mAdapter == null) return;
            for (GetGovernList changed : orderList.values()) {
                List<GetGovernList> dataList = mAdapter.getData();
                if (dataList.isEmpty()) continue;
                for (int i = 0; i < dataList.size(); i++) {
                    GetGovernList governInfo = dataList.get(i);
                    // Rows are matched by agency id; only the first match per changed entry is
                    // updated, then the inner loop stops.
                    if (changed.getAgencyid() == governInfo.getAgencyid()) {
                        governInfo.setIsorder(changed.getIsorder());
                        mAdapter.setData(i, governInfo);
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnGovernStateChangeListener(GovernListCallback listener) {
        listenter = listener;
    }

    @Override
    public void updateRecyclerView() {
        List<GetGovernList> data = mPresenter.getGovernList();
        int dataSize = data != null ? data.size() : 0;
        // On the first page the refresh indicator is stopped; an empty result shows the empty
        // state instead of clearing the adapter.
        if (index == 1) {
            mRefreshLayout.refreshComplete();
            if (dataSize == 0) {
                showEmptyState();
            } else {
                mAdapter.setNewData(data);
            }
        } else if (dataSize > 0) {
            mAdapter.addData(data);
        }
        // Fewer than 10 items is treated as the last page: 7 items ends load-more, while 10 items
        // leaves it enabled for the next page.
        if (dataSize < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updateSubGovernState(GetGovernList govern) {
        // Forwards the toggled account to the host's listener; setOnGovernStateChangeListener must
        // have been called first.
        listenter.onGovernListResult(govern);
    }

    @Override
    public void setPresenter(GovernSubGroupContract.GovernSubGroupPresenter presenter) {
        mPresenter = presenter;
        // Receiving the presenter immediately starts the first load.
        mPresenter.onRefresh();
    }

}
