/*
 * Lists government media accounts in a paged, pull-to-refresh list and lets the user open an
 * account or toggle its subscription. The presenter built in initData arrives in setPresenter,
 * which calls its onRefresh. Rows come back through updateGovernRecyclerView, which replaces them
 * on page 1 and appends them for later pages. Account screens are opened with request code 4097,
 * and their result carries a map of subscription flags that onActivityResult copies onto matching
 * rows. Subscription changes reported by the presenter are passed on to an outside
 * GovernListCallback.
 */
package cmj.app_news.ui.goverment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.agency.contract.GovernGroupListContract;
import app.callback.GovernListCallback;
import app.govern.GovernMediaPresenter;
import app.util.AppUsageHelper;

import cmj.app_news.R;
import cmj.app_news.ui.goverment.adapter.GovernVerListAdapter;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.xiaojinzi.component.impl.Router;

import java.util.HashMap;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class MediaListFragment extends BaseFragment implements GovernGroupListContract.GovernGroupListView {
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private GovernGroupListContract.GovernGroupListPresenter mPresenter;
    private GovernVerListAdapter mGovernAdapter;
    /**
     * Page counter shared by refresh, load-more, updateRecyclerView and updateGovernRecyclerView.
     * The value 1 means the next reply replaces all rows.
     */
    private int index = 1;

    @Override
    public int getLayoutId() {
        return R.layout.news_fragment_media_list;
    }

    @Override
    public View getStatueLayout(int layout) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        new GovernMediaPresenter(this);
    }


    @Override
    public void initView() {
        mRefreshLayout = (RefreshLayout) contentView.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {
            }

            @Override
            public void onRefreshing() {
                // The anonymous listener reaches the fragment's presenter and page counter through
                // the static helpers. The index is set to 1 before the request, so that the reply
                // is handled as a fresh list.
                GovernGroupListContract.GovernGroupListPresenter presenter = getPresenter(MediaListFragment.this);
                setIndex(MediaListFragment.this, 1);
                // Refresh passes a null category, while updateRecyclerView passes an empty string.
                presenter.loadGovernsByCate(1, null);
            }
        });

        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));


        //设置内容的适配器
        mGovernAdapter = new GovernVerListAdapter();
        mGovernAdapter.openLoadAnimation(); //单独设置加载动画
        mGovernAdapter.bindToRecyclerView(mRecyclerView); //绑定

        mGovernAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetGovernList dataList = (GetGovernList) adapter.getItem(position);
            if (dataList != null) {
                // Request code 4097 links this launch to onActivityResult, which acts only when
                // both the request code and the result code are 4097.
                Router.with(mActivity).host("news").path("GovernDetailsActivity")
                        .putInt("agencyid", dataList.getAgencyid())
                        .putInt("applytype", dataList.getApplytype())
                        .requestCode(4097)
                        .forward();
            }
        });

        mGovernAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GetGovernList dataList = (GetGovernList) adapter.getItem(position);

            if (dataList != null) {
                // Toggling a subscription requires a logged-in user, and checkLogin gates the
                // presenter call.
                if (AppUsageHelper.checkLogin(mActivity)) {
                    mPresenter.changeSubState(dataList);
                }
            }
        });

        mGovernAdapter.setOnLoadMoreListener(() -> {
            // Pre-increment: after page 1, the first load-more requests page 2.
            mPresenter.loadGovernsByCate(++index, null);
        }, mRecyclerView);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception in the handler is caught and printed, for example a null data intent. In
        // that case the list is left unchanged.
        try {
            if (requestCode == 4097 && resultCode == 4097) {
                HashMap<Integer, GetGovernList> governsMap = null;
                if (data.hasExtra("data")) {
                    SerializableMap map = (SerializableMap) data.getSerializableExtra("data");
                    governsMap = map.getGovernMap();
                }
                if (mGovernAdapter != null && governsMap != null && !governsMap.isEmpty()) {
                    // Each returned agency triggers its own scan of the current rows. A map with
                    // two agencies therefore walks the list twice.
                    for (GetGovernList governList : governsMap.values()) {
                        List<GetGovernList> governLists = mGovernAdapter.getData();
                        if (!governLists.isEmpty()) {
                            for (int j = 0; j < governLists.size(); j++) {
                                GetGovernList govern = governLists.get(j);
                                // Copies the returned subscription flag onto the row with the same
                                // agencyid. The break stops at the first match, so at most one
                                // row changes per returned agency.
                                if (governList.getAgencyid() == govern.getAgencyid()) {
                                    govern.setIsorder(governList.getIsorder());
                                    mGovernAdapter.setData(j, govern);
                                    mGovernAdapter.notifyItemChanged(j);
                                    break;
                                }
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receiver for subscription results. It is set only through setOnGovernStateChangeListener and
     * is called by updateSubGovernState.
     */
    private GovernListCallback listenter;

    public void setOnGovernStateChangeListener(GovernListCallback listenter) {
        this.listenter = listenter;
    }


    @Override
    public void updateGovernRecyclerView() {
        List<GetGovernList> list = mPresenter.getGovernList();
        int size = list != null ? list.size() : 0;
        // The index is 1 after a refresh or the first load, so the reply replaces every row.
        // Otherwise a non-empty page is appended and an empty one changes nothing.
        if (index == 1) {
            mGovernAdapter.setNewData(list);
            mRefreshLayout.refreshComplete();
        } else {
            if (size > 0) {
                mGovernAdapter.addData(list);
            }
        }
        // Ten rows per page is assumed. A reply of 7 rows ends load-more, while a reply of 10
        // keeps it open for page index+1.
        if (size < 10) {
            mGovernAdapter.loadMoreEnd(false);//数据全部加载完毕
        } else {
            mGovernAdapter.loadMoreComplete();//本次数据加载完毕，下次默认开启加载
        }
    }


    @Override
    public void updateRecyclerView() {
        // The value returned by getData is not used. The list is then reloaded for the current
        // index, which is 1 unless load-more has already advanced it.
        mPresenter.getData();

        mPresenter.loadGovernsByCate(index, "");
    }

    @Override
    public void updateSubGovernState(GetGovernList govern) {
        // Passes the account from the presenter to the registered callback.
        listenter.onGovernListResult(govern);
    }

    @Override
    public void setPresenter(GovernGroupListContract.GovernGroupListPresenter presenter) {
        mPresenter = presenter;
        // Storing the presenter and calling its onRefresh here starts the first load.
        mPresenter.onRefresh();
    }

    /**
     * Static accessors let the refresh listener's anonymous class read the presenter and reset the
     * page counter.
     */
    public static GovernGroupListContract.GovernGroupListPresenter getPresenter(MediaListFragment fragment) {
        return fragment.mPresenter;
    }

    public static void setIndex(MediaListFragment fragment, int index) {
        fragment.index = index;
    }
}
