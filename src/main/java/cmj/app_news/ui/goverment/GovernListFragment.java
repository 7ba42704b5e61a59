/*
 * Shows agency categories in a left list and a paged list of agencies for the chosen category on
 * the right. initData creates a GovernListPresenter; setPresenter stores it and starts a refresh.
 * updateRecyclerView fills the categories and loads the first category's agencies, and
 * updateGovernRecyclerView then shows each page that arrives. Subscription toggles go through the
 * presenter, and the result is passed to the listener the activity set. onActivityResult copies
 * changed order flags onto matching rows.
 */
package cmj.app_news.ui.goverment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.govern.GovernListPresenter;
import app.util.AppUsageHelper;

import app.agency.contract.GovernListContract;

import cmj.app_news.R;
import cmj.app_news.ui.goverment.adapter.GovernCateAdapter;
import cmj.app_news.ui.goverment.adapter.GovernVerListAdapter;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.result.GetGovernCateList;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.xiaojinzi.component.impl.Router;

import app.callback.GovernListCallback;

import java.util.HashMap;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class GovernListFragment extends BaseFragment implements GovernListContract.GovernListView {

    private RecyclerView mLeftRV;
    private GovernCateAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private GovernVerListAdapter mGovernAdapter;
    private RefreshLayout mRefreshLayout;
    private GovernListContract.GovernListPresenter mPresenter;
    /**
     * updateSubGovernState calls this without a null check, so setOnGovernStateChangeListener must
     * be called before any toggle completes.
     */
    private GovernListCallback listenter;

    public static GovernListContract.GovernListPresenter getPresenter(GovernListFragment fragment) {
        return fragment.mPresenter;
    }

    /**
     * The 1-based page number of the agency list. A value of 1 means the next result replaces the
     * list instead of being appended to it.
     */
    private int index = 1;

    public static void setIndex(GovernListFragment fragment, int index) {
        fragment.index = index;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_fragment_govern_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        new GovernListPresenter(this);
    }

    @Override
    public void initView() {
        mLeftRV = contentView.findViewById(R.id.mLeftRV);
        mLeftRV.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new GovernCateAdapter();
        mAdapter.openLoadAnimation();
        mAdapter.bindToRecyclerView(mLeftRV);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mAdapter.setSelectPosition(position);
            GetGovernCateList cate = (GetGovernCateList) adapter.getItem(position);
            // A new category starts again from page 1 and passes its name to the presenter.
            index = 1; //切换分页index
            mPresenter.loadGovernsByCate(index, cate.getCname());
        });

        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // The assignment resets the page number to 1 before the call, and null is passed
                // as the category.
                getPresenter(GovernListFragment.this).loadGovernsByCate(index = 1, null);
            }
        });

        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mGovernAdapter = new GovernVerListAdapter();
        mGovernAdapter.openLoadAnimation();
        mGovernAdapter.bindToRecyclerView(mRecyclerView);
        mGovernAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetGovernList govern = (GetGovernList) adapter.getItem(position);
            if (govern != null) {
                // Request code 4097 is used so that changes made on the detail screen come back
                // through the activity's onActivityResult, which forwards them here.
                Router.with(mActivity)
                        .host("news")
                        .path("GovernDetailsActivity")
                        .putInt("agencyid", govern.getAgencyid())
                        .putInt("applytype", govern.getApplytype())
                        .requestCode(4097).forward();

            }
        });

        mGovernAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GetGovernList govern = (GetGovernList) adapter.getItem(position);
            if (govern != null) {
                // The toggle is sent only when checkLogin returns true.
                if (AppUsageHelper.checkLogin(mActivity))
                    mPresenter.toggleSubState(govern);
            }
        });

        // Advances to the next page before requesting it. For example, after page 2, page 3 is
        // loaded.
        mGovernAdapter.setOnLoadMoreListener(() -> {
            index++;
            mPresenter.loadGovernsByCate(index, null);
        }, mRecyclerView);
    }

    @Override
    public void updateRecyclerView() {
        List<GetGovernCateList> list = mPresenter.getData();
        mAdapter.setNewData(list);
        // Assumes the category list is not empty, because it reads element 0; the current page
        // number is sent together with the first category's name.
        mPresenter.loadGovernsByCate(index, list.get(0).getCname());
    }

    @Override
    public void updateGovernRecyclerView() {
        List<GetGovernList> list = mPresenter.getGovernList();
        int count = list != null ? list.size() : 0;
        // For example, on page 1 the rows replace the list and the refresh spinner stops. On page
        // 3 with 4 rows, the rows are appended and, since 4 is less than 10, load-more is marked
        // as ended.
        if (index == 1) {
            mGovernAdapter.setNewData(list);
            mRefreshLayout.refreshComplete();
        } else {
            if (count > 0)
                mGovernAdapter.addData(list);
        }

        if (count < 10)
            mGovernAdapter.loadMoreEnd(false);
        else mGovernAdapter.loadMoreComplete();
    }

    @Override
    public void updateSubGovernState(GetGovernList govern) {
        // Passes the toggled agency up to the activity, which records it and replays it to the
        // other tabs.
        listenter.onGovernListResult(govern);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4097 && resultCode == 4097) {
            try {
                HashMap<Integer, GetGovernList> governs = null;
                if (data.hasExtra("data")) {
                    SerializableMap map = (SerializableMap) data.getSerializableExtra("data");

                    governs = map.getGovernMap();
                }

                // For each changed agency, scans the rows and updates only the first row with the
                // same agency id. Agencies not shown in the list are ignored.
                if (mGovernAdapter != null && governs != null && !governs.isEmpty()) {
                    for (GetGovernList changed : governs.values()) {
                        List<GetGovernList> governList = mGovernAdapter.getData();
                        if (!governList.isEmpty()) {
                            for (int i = 0; i < governList.size(); i++) {
                                GetGovernList row = governList.get(i);
                                if (changed.getAgencyid() == row.getAgencyid()) {
                                    // Only the order flag is copied; the row's other fields stay
                                    // as they are.
                                    row.setIsorder(changed.getIsorder());
                                    mGovernAdapter.setData(i, row);
                                    mGovernAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View getStatueLayout(int pageIndex) {
        return null;
    }

    public void setOnGovernStateChangeListener(GovernListCallback listener) {
        listenter = listener;
    }

    @Override
    public void setPresenter(GovernListContract.GovernListPresenter presenter) {
        mPresenter = presenter;
        // Starting the refresh here means categories are requested as soon as the presenter
        // attaches.
        mPresenter.onRefresh();
    }
}
