/*
 * Shows a paged, pull-to-refresh list of recommended special topics for one type, with each page
 * supplied by a presenter. initData reads the type and constructs the presenter, but mPresenter is
 * only filled by setPresenter, which also starts the first load. Refresh and load-more both ask
 * the presenter for a page number, and the reply comes back through updateListView, which replaces
 * the rows for page 1 and appends them otherwise. Tapping a row opens the topic detail screen for
 * the same type.
 */
package cmj.app_news.ui.goverment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.agency.contract.GovernSpecialListContract;
import app.govern.GovernSpecialListPresenter;
import app.util.StatusBarCompat;

import cmj.app_news.R;
import cmj.app_news.ui.goverment.adapter.GovernSpecialListDetailsAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetGovernSpecialBean;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;

import widget.CustomLoadMoreView;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

@RouterAnno(path = "GovernSpecialListActivity", desc = "正观号推荐专题列表")
public class GovernSpecialListActivity extends BaseTranslucentActivity implements GovernSpecialListContract.GovernSpecialListView {

    private AppCompatImageButton mBackIB;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private GovernSpecialListDetailsAdapter mAdapter;
    private GovernSpecialListContract.GovernSpecialListPresenter mPresenter;
    /**
     * Page last requested. The value 1 marks a reload that replaces the list. Pull-to-refresh
     * resets it and load-more pre-increments it, so pages 1, 2, 3 are asked for in order.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_govern_special_list;
    }

    @Override
    public View getStatueLayout(int layout) {
        return null;
    }

    int mType;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The type read here goes to the presenter constructor, to every page request and to the
        // detail route. The constructed presenter is not kept here.
        mType = savedInstanceState.getInt("type");
        new GovernSpecialListPresenter(this, mType);
    }

    @Override
    public void initView() {
        View view = findViewById(R.id.toolbar);
        CollapsingToolbarLayout.LayoutParams param = (CollapsingToolbarLayout.LayoutParams) view.getLayoutParams();
        // Moves the toolbar down by the status bar height so that it is not drawn under the status
        // bar of this translucent screen.
        param.topMargin = StatusBarCompat.getStatusBarHeight(this);
        view.invalidate();


        mBackIB = (AppCompatImageButton) findViewById(R.id.mBackIB);
        mBackIB.setOnClickListener(v -> onBackPressed());

        //初始化刷新布局
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {
            }

            @Override
            public void onRefreshing() {
                // Resetting to 1 before the request makes updateListView treat the reply as a
                // fresh list rather than as another page.
                pageIndex = 1;
                mPresenter.loadSpecialList(pageIndex, mType);
            }
        });


        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));


        //设置内容的适配器
        mAdapter = new GovernSpecialListDetailsAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN); //单独设置加载动画
        mAdapter.bindToRecyclerView(mRecyclerView); //绑定

        mAdapter.setOnLoadMoreListener(() -> {
            // Pre-increment: after page 1 has loaded, the first load-more asks for page 2.
            mPresenter.loadSpecialList(++pageIndex, mType);
        }, mRecyclerView);


        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            GetGovernSpecialBean bean = (GetGovernSpecialBean) adapter.getItem(position);
            // The row is read back from the adapter, so a null item does not navigate. The detail
            // screen gets the same type plus the topic's sid.
            if (bean != null) {
                Router.with(this)
                        .host("news")
                        .path("GovernSpecialDetailActivity")
                        .putInt("type", mType)
                        .putString("sid", bean.getSid())
                        .forward();
            }
        });


        // Both the empty state and the error state retry through the presenter's onRefresh, not
        // through a reload of pageIndex.
        initStatusLayout(findViewById(mRecyclerView.getId()), 0, "数据请求失败~", new StatusLayoutListener() {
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
        // The loading state stays up until updateListView receives page 1 and switches to the
        // success layout.
        showLoadingState();
    }


    @Override
    public void updateListView(int index) {
        List<GetGovernSpecialBean> list = mPresenter.getSpecialList();
        // A null list counts as size 0. On page 1 it still goes to setNewData, and on later pages
        // nothing is appended.
        int size = list != null ? list.size() : 0;
        mAdapter.loadMoreComplete();
        if (index == 1) {
            showSuccessLayout();
            mRefreshLayout.refreshComplete(true);
            mAdapter.setNewData(list);
        } else {
            if (size > 0) {
                mAdapter.addData(list);
            }
        }
        // A page shorter than PAGE_SIZE is taken as the last one, and loadMoreEnd stops further
        // load-more calls. With a full page of PAGE_SIZE rows on page 2, load-more stays open and
        // the next scroll asks for page 3.
        if (size < GovernSpecialListPresenter.PAGE_SIZE) {
            mAdapter.loadMoreEnd(false);//数据全部加载完毕
        } else {
            mAdapter.loadMoreComplete();//本次数据加载完毕，下次默认开启加载
        }
    }

    @Override
    public void setPresenter(GovernSpecialListContract.GovernSpecialListPresenter presenter) {
        mPresenter = presenter;
        // Storing the presenter here is what starts loading. Listeners that call mPresenter depend
        // on this call having happened first.
        mPresenter.onRefresh();
    }

}
