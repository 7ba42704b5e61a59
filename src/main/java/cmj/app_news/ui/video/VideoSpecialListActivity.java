/*
 * Shows a pull-to-refresh list of video special topics and opens the chosen topic on the news
 * special screen. setPresenter stores the presenter and starts the first refresh. updateListView
 * then replaces the adapter contents with the presenter's news list as a single page, since
 * load-more is never requested. Pull-to-refresh, the empty state and the error state all call the
 * same refresh.
 */
package cmj.app_news.ui.video;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.SpecialListAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.weight.TopHeadView;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaojinzi.component.impl.Router;

import app.util.StatusBarCompat;

import app.video.NewsListContract;

import app.video2.SpecialVideoPresenter;

import widget.CustomLoadMoreView;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

public class VideoSpecialListActivity extends BaseTranslucentActivity implements NewsListContract.View2 {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private SpecialListAdapter mAdapter;
    /**
     * Assigned only in setPresenter; every listener here depends on that callback having run.
     */
    private NewsListContract.Presenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_video_sort_list;
    }

    @Override
    public View getStatueLayout(int headCount) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is not kept here; mPresenter is set only when setPresenter receives it.
        new SpecialVideoPresenter(this);
    }

    @Override
    public void initView() {
        ((TopHeadView) findViewById(R.id.mTopHeadView)).setTitle("");//设置标题
        // Pads the content by the status bar height so it starts below the translucent status bar.
        findViewById(R.id.mContentLayout).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // No page counter is reset, because this list is always loaded as a single page.
                mPresenter.onRefresh();
            }
        });

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new SpecialListAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // getItem can return null for a position with no item, so routing happens only for a
            // real item.
            GetNewsListResult result = (GetNewsListResult) adapter.getItem(position);
            if (result != null) {
                // Routes to the news host at NewsSpecialVC, passing the topic's sid as "id" and
                // "isVideo" set to true.
                Router.with(VideoSpecialListActivity.this)
                        .host("news")
                        .path("NewsSpecialVC")
                        .putString("id", result.sid)
                        .putBoolean("isVideo", true)
                        .forward();
            }
        });

        // The empty and error states retry with a full refresh; a custom click does nothing.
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
        showLoadingState();
    }

    @Override
    public void updateListView() {
        List<GetNewsListResult> datas = mPresenter.getNewsList();
        showSuccessLayout();
        mRefreshLayout.refreshComplete(true);
        mAdapter.setNewData(datas);
        // Ends load-more right after every update, so the adapter never asks for a further page.
        mAdapter.loadMoreEnd(false);
    }

    @Override
    public void setPresenter(NewsListContract.Presenter presenter) {
        this.mPresenter = presenter;
        // Refreshing here starts the first load as soon as the presenter is attached.
        this.mPresenter.onRefresh();
    }
}
