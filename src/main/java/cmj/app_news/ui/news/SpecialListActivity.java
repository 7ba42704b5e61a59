/*
 * Shows the list of special topics with pull-to-refresh and paging, driven by a presenter that
 * holds the loaded news list and headline image. Pull-to-refresh and the retry actions call
 * onRefresh after pageIndex is reset, and the adapter's load-more listener asks for the next page.
 * Each time data arrives the presenter calls updateListView with a load type: type 1 replaces the
 * list and the top image, and any other type appends. A page with fewer than 10 items ends paging.
 * Tapping an item routes to the topic's detail screen with its connid and newsid.
 */
package cmj.app_news.ui.news;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.SpecialListAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;

import util.ImageLoader;
import app.util.ScreenUtils;
import app.util.StatusBarCompat;

import widget.CustomLoadMoreView;

import app.news.contract.NewsSubListContract;
import app.news.presenter.SpecialItemPresenter;

import status.StatusLayoutListener;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * 专题列表页
 */

@RouterAnno(path = "special_list")
public class SpecialListActivity extends BaseTranslucentActivity implements
        NewsSubListContract.NewsSubListView {

    private NewsSubListContract.NewsSubListPresenter mPresenter;

    private RecyclerView mRecyclerView;

    private SpecialListAdapter mAdapter;

    // 数据请求的分页号数
    private int pageIndex = 1;

    private RefreshLayout mRefreshLayout;

    private AppCompatImageButton mBackIB;
    private AppCompatImageView mImageView;

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_special_list;
    }

    @Override
    public void initData(Bundle bundle) {
        new SpecialItemPresenter(this);
    }

    @Override
    public void initView() {
        View toolbar = findViewById(R.id.toolbar);
        CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        // The toolbar is moved down by the status bar height so it sits below the translucent
        // status bar.
        layoutParams.topMargin = StatusBarCompat.getStatusBarHeight(this);
        toolbar.invalidate();

        findViewById(R.id.mImageView).setVisibility(View.GONE);
        mBackIB = findViewById(R.id.mBackIB);
        mBackIB.setOnClickListener(v -> onBackPressed());

        mImageView = findViewById(R.id.mImageView);
        // The header height follows a 461:750 ratio to the screen width; integer division rounds
        // down, so a width of 1080 gives 663.
        mImageView.getLayoutParams().height = ScreenUtils.getScreenWidth() * 461 / 750;
        mImageView.invalidate();

        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {

            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // 下拉刷新时，对pageIndex进行初始化
                pageIndex = 1;
                // 重新加载数据
                mPresenter.onRefresh();
            }
        });

        mRecyclerView = findViewById(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new SpecialListAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // The prefix increment advances pageIndex before the request, so the first load-more asks
        // for page 2.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadPage(++pageIndex), mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetNewsListResult item = (GetNewsListResult) adapter.getItem(position);
            // A null item, such as a position with no data, is ignored.
            if (item == null) {
                return;
            }
            Router.with(this)
                    .host("news")
                    .path("NewsSpecialVC")
                    .putString("id", item.connid)
                    .putString("newsid", item.newsid)
                    .forward();
        });

        // The empty and error states are shown over the recycler view; both retry actions start a
        // full refresh.
        initStatusLayout(findViewById(R.id.mRecyclerView), 0, "数据请求失败~", new StatusLayoutListener() {
            @Override
            public void onEmptyClick(View v) {

            }

            @Override
            public void onErrorClick(View v) {
                mPresenter.onRefresh();
            }

            @Override
            public void onCustomClick(View v) {
                mPresenter.onRefresh();
            }
        });

        // The loading state stays until updateListView shows the success layout on a type-1 load.
        showLoadingState();
    }

    @Override
    public void updateListView(int loadType) {
        List<GetNewsListResult> items = mPresenter.getNewsList();
        int size = items != null ? items.size() : 0;
        // The pending load-more is closed first, so its footer stops spinning on both branches.
        mAdapter.loadMoreComplete();

        // Type 1 is a refresh: it shows the success layout, loads the headline image, ends the
        // pull gesture and replaces the adapter's data.
        if (loadType == 1) { // 下拉刷新
            showSuccessLayout();
            String topImageUrl = mPresenter.getHeadline();
            ImageLoader.loadWithPlaceholderNoTransform(this, topImageUrl, mImageView, R.drawable.news_special_img_top_df);
            mRefreshLayout.refreshComplete(true);
            mAdapter.setNewData(items);
        } else if (size > 0) {
            mAdapter.addData(items);
        }

        // Fewer than 10 items ends paging; for example, 7 items calls loadMoreEnd(false) and 10
        // items leaves load-more open.
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public View getStatueLayout(int state) {
        return null;
    }

    @Override
    public void setPresenter(NewsSubListContract.NewsSubListPresenter presenter) {
        mPresenter = presenter;
        // Setting the presenter also starts the first refresh.
        mPresenter.onRefresh();
    }
}
