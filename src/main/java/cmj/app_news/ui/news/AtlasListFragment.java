/*
 * Lists image atlases page by page in a vertical RecyclerView with pull-to-refresh and load-more.
 * initData builds the presenter with this view, setPresenter stores it and refreshes, and each
 * loaded page is reported through updateAltasListView with its page number. pageIndex is shared by
 * the load-more listener, which increments it, and the refresh listener, which resets it to 1.
 */
package cmj.app_news.ui.news;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.AltasListAdapter;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetAltasListResult;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaojinzi.component.impl.Router;

import widget.CustomLoadMoreView;

import app.news.contract.AtlasListContract;
import app.news.presenter.AltasListPresenter;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class AtlasListFragment extends BaseFragment implements AtlasListContract.AtlasListView {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private AltasListAdapter mAdapter;

    private AtlasListContract.AtlasListPresenter mPresenter;
    /**
     * One-based number of the last page requested.
     */
    private int pageIndex = 1;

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
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        mAdapter = new AltasListAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(() -> {
            List<GetAltasListResult> list = mPresenter.getAtlasList();
            // A page of exactly 10 results is taken to mean more may follow, so the next page is
            // requested; fewer results, or no list, ends loading more. After a full first page
            // this requests page 2.
            if (list != null && list.size() == 10)
                mPresenter.loadPage(++pageIndex);
            else
                mAdapter.loadMoreEnd();
        }, mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetAltasListResult item = (GetAltasListResult) adapter.getItem(position);
            // Items with a scheme path are routed by that URL; others open the atlas detail screen
            // with the album id as its id argument.
            if (item.getSchemepath() != null) {
                Router.with(mActivity)
                        .url(item.getSchemepath())
                        .forward();
            } else {
                Router.with(mActivity).host("news").path("AtlasDetailsVC")
                        .putString("id", item.getAlbumid())
                        .forward();
            }
        });
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                // Pulling down resets paging so the list restarts from page 1.
                pageIndex = 1;
                mPresenter.loadPage(pageIndex);
            }

            @Override
            public void onLoadingMore() {
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        new AltasListPresenter(this);
    }

    @Override
    public void setPresenter(AtlasListContract.AtlasListPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

    @Override
    public void updateAltasListView(int pageSize) {
        List<GetAltasListResult> getAltasListResults = mPresenter.getAtlasList();
        int size  = getAltasListResults != null ? getAltasListResults.size() : 0;

        mAdapter.loadMoreComplete();
        // Fewer than 10 results marks the end: 7 items on page 3 stops further load-more, while 10
        // keeps it open.
        if (size < 10)
            mAdapter.loadMoreEnd(false);
        else
            mAdapter.loadMoreComplete();

        //第一页刷新
        if (pageSize == 1) {
            // Page 1 stops the refresh animation, replaces the whole list and turns off load-more
            // when the first page does not fill the screen; later pages are appended only when
            // non-empty.
            mRefreshLayout.refreshComplete(true);
            mAdapter.setNewData(getAltasListResults);
            mAdapter.disableLoadMoreIfNotFullPage();
        } else if (size > 0) {
            mAdapter.addData(getAltasListResults);
        }
    }


}
