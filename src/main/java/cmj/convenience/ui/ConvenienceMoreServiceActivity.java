/*
 * Shows a refreshable list of convenience services loaded through a presenter. initView sets up
 * pull-to-refresh, the list and a status layout that starts in the loading state. setPresenter
 * stores the presenter and starts the first load. updateView then renders the data as either the
 * empty state or the list. Pull-to-refresh and the retry taps on the empty and error views all go
 * back to the presenter.
 */
package cmj.convenience.ui;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetConvenienceSerResult;
import cmj.baselibrary.util.SimpleDividerItemDecoration;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;
import cmj.convenience.R;
import cmj.convenience.ui.adapter.ConvenienceMoreSerAdapter;

import com.xiaojinzi.component.anno.RouterAnno;

import app.square.ServiceContract;

import app.square2.ConvenienceMorePresenter;

import app.util.DeviceUtils;
import app.util.StatusBarCompat;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

@RouterAnno(path = "ConvenMoreVC")
public class ConvenienceMoreServiceActivity extends BaseTranslucentActivity implements ServiceContract.View2 {
    private RefreshLayout mRefreshLayout;
    /**
     * Assigned only in setPresenter. The refresh and retry callbacks below dereference it, so they
     * depend on setPresenter having been called.
     */
    private ServiceContract.Presenter mPresenter;
    private ConvenienceMoreSerAdapter mAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.convenience_activity_more_conven_ser;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is created here but not kept; mPresenter is set only when setPresenter
        // receives it.
        new ConvenienceMorePresenter(this);
    }

    @Override
    public void initView() {
        findViewById(R.ViewId.mContent).setPadding(0,
                StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mRefreshLayout = findViewById(R.ViewId.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // Pull-to-refresh calls requestMoreServices, while the status-layout retries call
                // onRefresh.
                mPresenter.requestMoreServices();
            }
        });
        RecyclerView mRecyclerView = findViewById(R.ViewId.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this, ContextCompat.getDrawable(this, R.drawable.line_divider), DeviceUtils.dp2px(this,11.0F)));

        mAdapter = new ConvenienceMoreSerAdapter();
        mAdapter.openLoadAnimation(1);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Paging is off, so the list shows only what updateView passes to setNewData.
        mAdapter.setEnableLoadMore(false);
        initStatusLayout(mRecyclerView, 0, "数据请求失败~", new StatusLayoutListener() {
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
        // The loading state stays until updateView switches it to the empty or success layout.
        showLoadingState();
    }

    @Override
    public View getStatueLayout(int index) {
        return null;
    }

    @Override
    public void updateView() {
        // The refresh indicator is stopped before the data check, so it ends on both the empty and
        // the non-empty outcome.
        mRefreshLayout.refreshComplete();
        List<GetConvenienceSerResult> services = mPresenter.getService();
        // A null or empty list shows the empty state without clearing data the adapter already
        // holds.
        if (services == null || services.isEmpty()) {
            showEmptyState();
        } else {
            showSuccessLayout();
            mAdapter.setNewData(services);
        }
    }

    @Override
    public void setPresenter(ServiceContract.Presenter presenter) {
        this.mPresenter = presenter;
        mPresenter.onRefresh();
    }
}
