/*
 * Shows a paged news feed under a collapsing header image, in one of two variants chosen by the
 * boolean isLongImg launch parameter. The flag goes to NewsFeedPresenter, which registers back
 * through setPresenter and loads the first page. Pull-to-refresh resets pageIndex to 1 and
 * reloads, while the adapter's load-more callback asks for the next page. Each result arrives in
 * updateListView, which replaces the list on page one and appends on later pages. It stops
 * load-more once a page brings fewer than ten items.
 */
package cmj.app_news.ui.news;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.LongImgStationAndViewLifeAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.support.ParameterSupport;

import widget.CustomLoadMoreView;
import app.news.contract.NewsFeedContract;
import app.news.presenter.NewsFeedPresenter;
import status.StatusLayoutListener;
import util.ImageLoader;
import app.util.ScreenUtils;
import app.util.StatusBarCompat;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

@RouterAnno(path = "longimg_viewlife")
public class LongImgStationAndViewOfLifeListActivity extends BaseTranslucentActivity implements NewsFeedContract.NewsFeedView {

    private AppCompatImageView mImageView;
    private AppCompatImageButton mBackIB;

    /**
     * One-based page counter, so the first load-more after a refresh requests page 2.
     */
    private int pageIndex = 1;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LongImgStationAndViewLifeAdapter mAdapter;
    private NewsFeedContract.NewsFeedPresenter mPresenter;
    boolean isLongImg;

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_special_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Defaults to false, so a launch without this parameter gets the non-long-image header
        // placeholder.
        isLongImg = ParameterSupport.getBoolean(savedInstanceState, "isLongImg", false);
        new NewsFeedPresenter(this, isLongImg);
    }

    @Override
    public void initView() {
        // 1、沉浸状态栏
        View toolbar = findViewById(R.ViewId.toolbar);
        CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        // A top margin equal to the status bar height keeps the toolbar from sitting under the
        // status bar area.
        layoutParams.topMargin = StatusBarCompat.getStatusBarHeight(this);
        toolbar.invalidate();

        // 2、返回按钮
        mBackIB = findViewById(R.ViewId.mBackIB);
        mBackIB.setOnClickListener(v -> onBackPressed());

        // 3、long image
        mImageView =  findViewById(R.ViewId.mImageView);
        ViewGroup.LayoutParams imageParams = mImageView.getLayoutParams();
        // The height follows the screen width at a fixed 461:750 ratio using integer math: a
        // 1080-pixel-wide screen gives 1080 * 461 / 750 = 663 pixels.
        imageParams.height = ScreenUtils.getScreenWidth() * 461 / 750;
        mImageView.invalidate();

        // 4、初始化列表
        mRefreshLayout = findViewById(R.ViewId.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {
            }

            @Override
            public void onRefreshing() {
                // Resets the page counter before reloading, so load-more after a refresh continues
                // from page 2.
                pageIndex = 1;
                mPresenter.onRefresh();
            }
        });

        mRecyclerView = findViewById(R.ViewId.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new LongImgStationAndViewLifeAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(() -> {
            // The pre-increment advances the field before the request, so pageIndex already holds
            // the page being loaded.
            mPresenter.loadPage(++pageIndex);
        }, mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetNewsListResult item = (GetNewsListResult) adapter.getItem(position);
            if (item != null) {
                ChoiceSkip.openNewsList(this, item);
            }
        });

        initStatusLayout(mRecyclerView, 0, "", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View view) {
            }

            @Override
            public void onEmptyClick(View view) {
                mPresenter.onRefresh();
            }

            @Override
            public void onErrorClick(View view) {
                mPresenter.onRefresh();
            }
        });
        // Keeps the loading view up until updateListView calls showSuccessLayout for the first
        // page.
        showLoadingState();
    }

    @Override
    public View getStatueLayout(int apiType) {
        return null;
    }

    @Override
    public void setPresenter(NewsFeedContract.NewsFeedPresenter presenter) {
        mPresenter = presenter;
        presenter.onRefresh();
    }

    @Override
    public void updateListView(int pageIndex) {
        List<GetNewsListResult> list = mPresenter.getNewsList();
        // Counts what the presenter currently returns and treats a null list as zero items.
        int size = (list != null) ? list.size() : 0;   //实际得到的数据

        mAdapter.loadMoreComplete();
        // On page one, this shows the content, loads the header image with a variant-specific
        // placeholder, ends the refresh animation and replaces the data. Later pages only append,
        // and only when they are non-empty.
        if (pageIndex == 1) {
            showSuccessLayout();
            // 更新image
            ImageLoader.loadWithPlaceholderNoTransform(this, mPresenter.getHeadline(), mImageView, (isLongImg)? R.drawable.news_long_img_top_df:R.drawable.news_view_life_top_df);
            mRefreshLayout.refreshComplete(true);
            mAdapter.setNewData(list);
        } else {
            if (size > 0) {
                mAdapter.addData(list);
            }
        }

        // Ten is the page-size threshold. A page of 7 items is appended and ends load-more, with
        // loadMoreEnd(false) keeping the end footer visible. Exactly 10 items leaves load-more
        // open for the next page.
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }
}
