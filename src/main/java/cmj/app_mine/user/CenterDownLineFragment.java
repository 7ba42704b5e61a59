/*
 * Shows one paged list of GetCenterListInfoBean entries, requested with the state value "-1", in a
 * pull-to-refresh layout with empty and error views. initView shows the loading state as soon as
 * the views exist. initData then creates a CenterListPresenter and, only for a non-null bundle,
 * sends the first load and wires the refresh, load-more and item-click handlers. Every load goes
 * through mPresenter.loadCenterList(id, state, page). The callback updateCenterFragmentView uses
 * the shared pagerIndex to decide whether the returned batch replaces or extends the list. A
 * tapped row opens NewsDetailsActivity tagged "all".
 */
package cmj.app_mine.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.CenterContract;
import app.mine.presenter.CenterListPresenter;
import cmj.app_mine.R;
import cmj.app_mine.adapter.CenterListAdapter;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetCenterListInfoBean;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

public class CenterDownLineFragment extends BaseFragment implements CenterContract.CenterView {
    private CenterContract.CenterPresenter mPresenter;

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private CenterListAdapter mAdapter;

    /**
     * Current page; onRefresh sets it back to 1 and the load-more listener raises it by one before
     * each request.
     */
    private int pagerIndex = 1;
    /**
     * Read from the bundle as an Object and reused for every page request and for the detail
     * intent.
     */
    private Object mId;
    private String mTsState = "-1";

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int who) {
        return null;
    }

    /**
     * The presenter is stored and then told to refresh immediately.
     */
    @Override
    public void setPresenter(CenterContract.CenterPresenter presenter) {
        this.mPresenter = presenter;
        mPresenter.onRefresh();
    }

    @Override
    public void initView() {
        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        // Both the empty view and the error view retry through onRefresh; the custom click is a
        // no-op.
        initStatusLayout(mRecyclerView, 0, "", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View view) {

            }

            @Override
            public void onEmptyClick(View view) {
                onRefresh();
            }

            @Override
            public void onErrorClick(View view) {
                onRefresh();
            }
        });
        // The loading state appears before initData sends any request.
        showLoadingState();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // mPresenter is never assigned in this method; the calls below depend on setPresenter
        // having been invoked while this presenter was constructed.
        new CenterListPresenter(this);
        // If the bundle is null, no request is made and mAdapter is never created.
        if (savedInstanceState != null) {
            Object id = savedInstanceState.get("id");
            this.mId = id;
            mPresenter.loadCenterList(id, mTsState, pagerIndex);
            mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
                // The refresh layout's own load-more hook is unused; the adapter's listener does
                // the paging.
                @Override
                public void onLoadingMore() {

                }

                @Override
                public void onRefreshing() {
                    onRefresh();
                }
            });
            mAdapter = new CenterListAdapter();
            mAdapter.openLoadAnimation(1);
            mAdapter.bindToRecyclerView(mRecyclerView);
            // ++pagerIndex runs before the request, so by the time the result arrives the page is
            // above 1 and rows are appended.
            mAdapter.setOnLoadMoreListener(()->{
                int page = ++pagerIndex;
                mPresenter.loadCenterList(this.mId, mTsState, page);
            }, mRecyclerView);
            mAdapter.setOnItemClickListener((adapter, view, position)->{
                GetCenterListInfoBean item = (GetCenterListInfoBean) adapter.getItem(position);
                // Nothing opens unless the row exists and an id was stored.
                if(item != null && this.mId != null) {
                    Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("id", this.mId.toString());
                    bundle.putString("newsid", item.getNewsid());
                    bundle.putString("from", "all");
                    intent.putExtras(bundle);
                    // The result for request code 0x67 reaches onActivityResult below, which only
                    // calls super.
                    startActivityForResult(intent, 0x67, null);
                }
            });
        }
    }

    /**
     * Back to page 1, so the next batch replaces what the adapter shows.
     */
    public void onRefresh() {
        pagerIndex = 1;
        mPresenter.loadCenterList(mId, mTsState, pagerIndex);
    }

    @Override
    public void updateCenterFragmentView() {
        List<GetCenterListInfoBean> listInfoBeanList = mPresenter.getCenterList();
        // A missing list is handled as an empty one.
        int size = 0;
        if (listInfoBeanList != null) {
            size = listInfoBeanList.size();
        }
        // The first page stops the refresh animation and, through posted calls, shows either the
        // empty view or the success layout with the new rows.
        if (pagerIndex == 1) {
            mRefreshLayout.refreshComplete();
            if (size == 0) {
                mRefreshLayout.post(()->showEmptyState());
            } else {
                mRefreshLayout.post(()->showSuccessLayout());
                mAdapter.setNewData(listInfoBeanList);
            }
        } else {
            if (size > 0) {
                mAdapter.addData(listInfoBeanList);
            }
        }
        // Fewer than 10 rows ends paging. For example, 10 rows on page 2 keeps load-more active,
        // whereas 0 rows on page 3 adds nothing and calls loadMoreEnd(false).
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
