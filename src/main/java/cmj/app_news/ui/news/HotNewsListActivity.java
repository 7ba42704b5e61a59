/*
 * A screen of hot news articles under a collapsing app bar with a header image. initData creates
 * HeadNewsPresenter, and setPresenter starts the first load. The presenter then calls
 * updateHeadImg to size and load the header image and updateView to fill the list, and
 * pull-to-refresh asks it to reload. Tapping an article records a tracking event and opens it.
 */
package cmj.app_news.ui.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.PageSource;
import analytics.PointTracker;

import app.news.contract.HeadImgContract;
import app.news.presenter.HeadNewsPresenter;
import util.ImageLoader;
import app.util.StatusBarCompat;

import cmj.app_news.R;
import cmj.app_news.adapter.HotNewsListAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.xiaojinzi.component.anno.RouterAnno;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * @despribe: 热门文章列表
 */

@RouterAnno(path = "hot_list", desc = "")
public class HotNewsListActivity extends BaseTranslucentActivity implements HeadImgContract.HeadImgView {

    private ImageView mBackIB;
    private RecyclerView mRecyclerView;
    private HotNewsListAdapter mAdapter;
    private ImageView mImageViewBg;

    private HeadImgContract.HeadImgPresenter mPresenter;
    private AppBarLayout appBarLayout;
    private RefreshLayout mRefreshLayout;
    /**
     * Set to true once the app bar is fully collapsed and back to false when it is fully open, so
     * the icon is swapped only once per change.
     */
    private boolean isExpended;

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_news_hot_list;
    }

    @Override
    public View getStatueLayout(int layoutType) {
        return null;
    }

    @Override
    public void initView() {
        View toolBar = findViewById(R.id.toolbar);
        toolBar.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mBackIB = findViewById(R.id.mBackIB);
        mImageViewBg = findViewById(R.id.mImageViewBg);
        appBarLayout = findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> {

            // An offset of 0 means the bar is fully open, which shows the shadowed back icon over
            // the image. A full scroll range means it is collapsed, which shows the plain icon.
            if (verticalOffset == 0) {
                isExpended = false;
                mBackIB.setImageResource(R.drawable.fanhui_w_shadow);
            } else if (Math.abs(verticalOffset) >= appBarLayout1.getTotalScrollRange() && !isExpended) {
                //刚达到目标高度(刚达到仅执行一次)
                isExpended = true;
                mBackIB.setImageResource(R.drawable.fanhui);
            }
        });
        mBackIB.setOnClickListener(view -> {
            finish();
        });

        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // Refresh goes through the presenter, which later calls updateView to end the
                // refresh and replace the list.
                getHotNewsPresenter(HotNewsListActivity.this).onRefresh();
            }
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new HotNewsListAdapter();

        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetNewsListResult itemData = (GetNewsListResult) adapter.getItem(position);
            if (itemData != null) {
                // Tracked with a 1-based position, so the first article reports 1.
                PointTracker.trackEvent(PageSource.News,null,"",position+1);
                ChoiceSkip.openNewsList(HotNewsListActivity.this, itemData);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        new HeadNewsPresenter(this);
    }

    public static HeadImgContract.HeadImgPresenter getHotNewsPresenter(HotNewsListActivity activity) {
        return activity.mPresenter;
    }

    @Override
    public void updateHeadImg() {
        // Sets the ratio as "width:height" from the header ad, for example "750:300", so
        // ConstraintLayout sizes the image before it loads.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mImageViewBg.getLayoutParams();
        layoutParams.dimensionRatio = "" + mPresenter.getHeadAd().getWidth() + ":" + mPresenter.getHeadAd().getHeight();
        ImageLoader.loadNoTransform(this, mPresenter.getHeadAd().getImage(), mImageViewBg);
    }

    @Override
    public void updateView() {
        // Ends any refresh in progress and replaces the list with the presenter's current
        // articles.
        mRefreshLayout.refreshComplete(true);
        mAdapter.setNewData(mPresenter.getNewsList());
    }

    @Override
    public void setPresenter(HeadImgContract.HeadImgPresenter presenter) {
        mPresenter = presenter;
        // Starting the load here ties the first fetch to the moment the presenter is attached.
        mPresenter.onRefresh();
    }

}
