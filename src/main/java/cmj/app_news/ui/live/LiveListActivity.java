/*
 * Lists live broadcasts for a category id passed as a router parameter, and opens the detail page
 * of the broadcast the user taps. The activity creates a LiveListPresenter with cid. setPresenter
 * stores the presenter and starts the first load, and the presenter reports back through
 * updateLiveListView with the page number. Pull-to-refresh and the empty and error status views
 * all call the presenter's onRefresh. The adapter's load-more is switched off.
 */
package cmj.app_news.ui.live;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StatusBarCompat;

import cmj.app_news.R;
import cmj.app_news.adapter.LiveListAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetLiveListResult;
import cmj.baselibrary.weight.TopHeadView;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.support.ParameterSupport;

import widget.CustomLoadMoreView;

import java.util.List;

import live.LiveListPresenter;
import live.contract.LiveListContract;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

@RouterAnno(
        path = "livelist",
        desc = "直播列表"
)
public class LiveListActivity extends BaseTranslucentActivity implements LiveListContract.LiveListView {

    private TopHeadView mTopHeadView;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private LiveListAdapter mAdapter;

    /**
     * Category id and display name, both read from the router arguments with "" as the default.
     */
    String cid;
    String cname;
    private LiveListContract.LiveListPresenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_live_list;
    }

    @Override
    public View getStatueLayout(int layoutId) {
        return null;
    }

    @Override
    public void initData(Bundle arguments) {
        cid = ParameterSupport.getString(arguments,"cid", "");
        cname = ParameterSupport.getString(arguments,"cname", "");
        if (cname != null) {
            mTopHeadView.setTitle(cname);
        }
        // The presenter is not stored here; it arrives through setPresenter.
        new LiveListPresenter(this, cid);
    }

    @Override
    public void initView() {
        // Top padding equal to the status bar height keeps the content clear of the status bar in
        // this translucent activity.
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mTopHeadView = findViewById(R.id.mTopHeadView);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new LiveListAdapter(null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        //直播列表不加载更多
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetLiveListResult item = (GetLiveListResult) adapter.getItem(position);
            // Passes the live id to the detail route as a string under "liveid".
            if (item != null)
                Router.with(LiveListActivity.this)
                        .host("news")
                        .path("LiveDetailsVC")
                        .putString("liveid", String.valueOf(item.getLiveid()))
                        .forward();
        });
        //刷新
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {
            }

            @Override
            public void onRefreshing() {
                mPresenter.onRefresh();
            }
        });
        // Tapping the empty or the error view retries by refreshing through the presenter.
        initStatusLayout(findViewById(R.id.mRecyclerView), 0, "数据请求失败~", new StatusLayoutListener() {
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
        // The loading state stays until updateLiveListView calls showSuccessLayout.
        showLoadingState();
    }


    @Override
    public void updateLiveListView(int pageIndex) {
        showSuccessLayout();
        List<GetLiveListResult> list = mPresenter.getLiveList();
        int size = list != null ? list.size() : 0;
        mAdapter.loadMoreComplete();
        // Page 1 replaces the list and ends the refresh animation. Later pages append only when
        // they are non-empty.
        if (pageIndex == 1) {
            showSuccessLayout();
            mRefreshLayout.refreshComplete(true);
            mAdapter.setNewData(list);
        } else {
            if (size > 0) {
                mAdapter.addData(list);
            }
        }
        // A page with fewer than 15 entries marks the end. For example, 12 items end paging, while
        // 15 leave it open.
        if (size < 15) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void setPresenter(LiveListContract.LiveListPresenter presenter) {
        this.mPresenter = presenter;
        mPresenter.onRefresh();
    }
}
