/*
 * Shows city areas in a four-column grid, loaded in one request and wrapped in a status layout
 * with loading, error and empty states. initData builds the presenter, and setPresenter stores it
 * and requests data. Pull-to-refresh or a tap on the error or empty view requests the list again.
 * Each result arrives through updateCityAreaList, which swaps in the full list. A tapped item's
 * conntype decides which screen opens and which of its ids are passed.
 */
package cmj.app_news.ui.news;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.CityAreaListAdapter;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetCityAreaResult;
import cmj.baselibrary.data.result.WebMessage;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaojinzi.component.impl.Router;

import widget.CustomLoadMoreView;

import app.news.contract.CityAreaContract;
import app.news.presenter.CityAreaPresenter;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

public class CityAreaListFragment extends BaseFragment implements CityAreaContract.CityAreaView {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private CityAreaListAdapter mAdapter;

    private CityAreaContract.CityAreaPresenter mPresenter;

    /**
     * Factory returning a fresh instance with no arguments; the fragment reads none.
     */
    public static CityAreaListFragment newInstance() {
        return new CityAreaListFragment();
    }

    @Override
    public View getStatueLayout(int statueMode) {

        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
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
                // A pull-to-refresh reloads the whole list; there is no paging, so onLoadingMore
                // does nothing.
                mPresenter.onRefresh();
            }
        });
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        // The 10 dp dimension is converted to pixels and applied as left and right padding only.
        int padding = (int) getResources().getDimension(R.dimen.base_dp_10);
        mRecyclerView.setPadding(padding, 0, padding, 0);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mAdapter = new CityAreaListAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetCityAreaResult item = (GetCityAreaResult) adapter.getItem(position);
            // Taps on positions without an item are ignored.
            if (item == null)
                return;
            switch (item.getConntype()) {
                // Type 1 opens GovernDetailsActivity with connid as agencyid plus the apply type,
                // using request code 4097 so a result can come back.
                case 1:
                    Router.with(mActivity).host("news").path("GovernDetailsActivity")
                            .putInt("agencyid", item.getConnid())
                            .putInt("applytype", item.getApplytype())
                            .requestCode(4097)
                            .forward();
                    break;
                case 2:
                    // Type 2 opens SecondaryColumnActivity with headid, and with connid as cateid,
                    // but only when headid is non-zero; a zero headid makes the tap do nothing.
                    if (item.getHeadid() != 0) {
                        Router.with(this).host("news").path("SecondaryColumnActivity")
                                .putInt("headid", item.getHeadid())
                                .putInt("cateid", item.getConnid())
                                .forward();
                    }
                    break;
                case 3:
                    // Type 3 opens the in-app web view on the item's jump URL only when connid is
                    // 0; other connid values and unknown types do nothing.
                    if (item.getConnid() == 0)
                        Router.with(mActivity).host("app").path("ZXWebViewVC")
                                .putSerializable("message", new WebMessage(item.getJumpurl(), 1))
                                .forward();
                    break;
                default:
                    break;
            }
        });
        // Error and empty taps both request the list again; custom taps do nothing.
        initStatusLayout(mRecyclerView, 0, "数据请求失败~", new StatusLayoutListener() {

            @Override
            public void onErrorClick(View view) {
                mPresenter.onRefresh();
            }
            @Override
            public void onCustomClick(View view) {
            }
            @Override
            public void onEmptyClick(View view) {
                mPresenter.onRefresh();
            }
        });
        // The loading state stays until updateCityAreaList switches to the success layout.
        showLoadingState();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        new CityAreaPresenter(this);
    }

    @Override
    public void setPresenter(CityAreaContract.CityAreaPresenter presenter) {
        mPresenter = presenter;
        // Storing the presenter triggers the first request immediately.
        mPresenter.onRefresh();
    }

    @Override
    public void updateCityAreaList() {
        List<GetCityAreaResult> getCityAreaResults = mPresenter.getCityAreas();
        // Every update closes load-more, since the whole list arrives at once, then shows the
        // content, stops the refresh animation and replaces the adapter's data.
        mAdapter.loadMoreComplete();
        mAdapter.loadMoreEnd(false);
        showSuccessLayout();
        mRefreshLayout.refreshComplete(true);
        mAdapter.setNewData(getCityAreaResults);
    }


}
