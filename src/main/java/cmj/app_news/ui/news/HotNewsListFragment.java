/*
 * Shows a vertically scrolling list of hot news items supplied by a presenter of the head-image
 * contract. Pull-to-refresh and the error view's retry both call the presenter's onRefresh. When
 * results arrive, updateView pulls the presenter's current list into the adapter. The presenter is
 * built in initData and reaches this class through setPresenter, which stores it and starts the
 * first refresh. initView must run before initData, because the status layout wraps the
 * RecyclerView that initView finds.
 */
package cmj.app_news.ui.news;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.HotNewsListAdapter;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import analytics.PageSource;
import analytics.PointTracker;

import app.news.contract.HeadImgContract;
import app.news.presenter.HeadNewsPresenter;
import status.StatusLayoutListener;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class HotNewsListFragment extends BaseFragment implements HeadImgContract.HeadImgView {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private HotNewsListAdapter mAdapter;
    private HeadImgContract.HeadImgPresenter mPresenter;

    public HotNewsListFragment() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Needs mRecyclerView from initView to exist already; a tap on the error view retries by
        // asking the presenter to refresh again.
        initStatusLayout(mRecyclerView, R.drawable.wu_sousuo, "", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View view) {
            }

            @Override
            public void onEmptyClick(View view) {
            }

            @Override
            public void onErrorClick(View view) {
                mPresenter.onRefresh();
            }
        });
        // The new instance is not kept here, and mPresenter is assigned only in setPresenter. The
        // presenter therefore has to pass itself back through that method before a refresh or a
        // retry can use it.
        new HeadNewsPresenter(this);
    }

    @Override
    public void initView() {

        mRefreshLayout = contentView.findViewById(R.ViewId.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {
            }

            @Override
            public void onRefreshing() {
                mPresenter.onRefresh();
            }
        });
        mRecyclerView = contentView.findViewById(R.ViewId.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));

        mAdapter = new HotNewsListAdapter();
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetNewsListResult item = (GetNewsListResult) adapter.getItem(position);
            if (item != null) {
                // The tracked position is one-based, so tapping the first row reports 1.
                PointTracker.trackEvent(PageSource.News, null, "", position + 1);
                ChoiceSkip.openNewsList(mActivity, item);
            }
        });
    }

    @Override
    public View getStatueLayout(int apiType) {
        return null;
    }

    @Override
    public void updateView() {
        // Stops the refresh indicator first, then replaces the whole adapter list with the
        // presenter's list instead of appending to it.
        mRefreshLayout.refreshComplete(true);
        mAdapter.setNewData(mPresenter.getNewsList());
    }

    @Override
    public void updateHeadImg() {
    }

    @Override
    public void setPresenter(HeadImgContract.HeadImgPresenter presenter) {
        this.mPresenter = presenter;
        presenter.onRefresh();
    }
}
