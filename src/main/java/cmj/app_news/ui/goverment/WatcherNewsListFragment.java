/*
 * Shows one category's government news in a paged list inside the tabbed pager built by
 * WatcherNewsFragment. newInstance stores the category id, initData creates the
 * WatcherNewsPresenter for it, and setPresenter triggers the first load, during which a loading
 * state is shown. Load-more requests further pages, and updateRecyclerView replaces or appends
 * rows and shows success or empty states. Row clicks open news, account details or application
 * screens, and subscription toggles go through the presenter with results forwarded to the
 * listener set by the host. onActivityResult applies subscription changes forwarded by the host or
 * returned from opened screens.
 */
package cmj.app_news.ui.goverment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.agency.contract.GovernNewsTabContract;

import cmj.app_news.R;
import cmj.app_news.ui.goverment.adapter.GovernNewsListAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernNewsList;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.xiaojinzi.component.impl.Router;

import app.callback.GovernListCallback;

import app.util.AppUsageHelper;

import app.govern.WatcherNewsPresenter;

import status.StatusLayoutListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class WatcherNewsListFragment extends BaseFragment implements GovernNewsTabContract.GovernNewsTabView {

    private GovernNewsListAdapter mAdapter;
    private GovernNewsTabContract.GovernNewsTabPresenter mPresenter;
    /**
     * Page counter set to 1 in initData; load-more increments it before each request and
     * updateRecyclerView replaces data only when it is 1.
     */
    private int index;
    private GovernListCallback listenter;

    /**
     * The category id is stored under the "data" key that initData reads back.
     */
    public static WatcherNewsListFragment newInstance(int data) {
        WatcherNewsListFragment fragment = new WatcherNewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int type) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter and first page number are only set up when a bundle is passed in; the
        // category id is read from it under "data".
        if (savedInstanceState != null) {
            index = 1;
            int cid = savedInstanceState.getInt("data");
            new WatcherNewsPresenter(this, cid);
        }
    }

    @Override
    public void initView() {
        RefreshLayout mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        // Pull-to-refresh is off on this page; the retry handlers of the status layout call
        // onRefresh instead.
        mRefreshLayout.setDisableRefresh(true);
        RecyclerView mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new GovernNewsListAdapter(null);
        mAdapter.openLoadAnimation(1);
        mAdapter.setHasStableIds(true);
        mAdapter.bindToRecyclerView(mRecyclerView);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {

            GetGovernNewsList news = (GetGovernNewsList) adapter.getItem(position);
            List<GetGovernNewsList> dataList = adapter.getData();

            if (news != null) {
                //新闻推荐数据为空，跳转至新闻详情，但数据格式一致，存在
                if (news.getRecmdlist() == null && news.getZghspecial() == null) {
                    // Only plain news rows, with no recommendation list or special block, open
                    // details; the current data list is sent along and the opened id is recorded.
                    Router.with(mActivity).host("news").path("govern_news_details").putString("newsid", news.getNewsid()).putSerializable("dataList", (Serializable) dataList).requestCode(4097).forward();
                    BaseApplication.getInstance().setOpenedNewsId(news.getNewsid());
                }
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int viewId = view.getId();
            GetGovernNewsList newsList = (GetGovernNewsList) adapter.getItem(position);
            if (newsList == null) return;

            if (R.id.mViewOne == viewId) {//跳转政府号详情界面
                Router.with(mActivity).host("news").path("GovernDetailsActivity").putInt("agencyid", newsList.getAgencyid()).putInt("applytype", newsList.getApplytype()).requestCode(4097).forward();
            } else if (R.id.mState == viewId) {//预约、退订
                if (AppUsageHelper.checkLogin(mActivity)) {
                    // The toggle request carries the row's agency id, current state and apply
                    // type.
                    GetGovernList subUnitNews = new GetGovernList(newsList.getAgencyid(), newsList.getIsorder(), newsList.getApplytype());
                    mPresenter.toggleSubscription(subUnitNews);
                }
            } else if (R.id.mAddGovern == viewId) {//跳转至添加政府号界面

                //如未登录，则跳转至登录界面
                if (!BaseApplication.getInstance().isLoggedIn()) {
                    Router.with(mActivity).host("mine").path("login").forward();
                    return;
                }
                // Reached only for a logged-in user; the channel id value selects the screen
                // opened, with unmatched values going to the last branch.
                String channelId = BaseApplication.getInstance().getChannelId();
                if (channelId.equals("0")) {//跳转至身份类别选择
                    Router.with(mActivity).host("news").path("ZghApplyTypeVC").requestCode(4097).forward();
                } else if (channelId.equals("3")) {//申请被拒绝时

                    Router.with(mActivity).host("mine").path("AuditNotPassHintActivity").requestCode(4097).forward();

                } else if (channelId.equals("2")) {


                    Router.with(mActivity).host("mine").path("AuditHintActivity").requestCode(4097).forward();
                } else {//已认证
                    Router.with(mActivity).host("mine").path("AuditPassHintActivity").requestCode(4097).forward();
                }
            } else if (R.id.mAllGovern == viewId) {//查看全部政府号

                Router.with(mActivity).host("news").path("GovernListActivity").putInt("index", 0).requestCode(4097).forward();
            }
        });
        // Nested account items are already GetGovernList objects and go straight to the presenter.
        mAdapter.setOnItemAdapterItemChildClickListener((adapter, view, position) -> {

            GetGovernList subUnitNews = (GetGovernList) adapter.getItem(position);
            if (subUnitNews == null) return;
            if (AppUsageHelper.checkLogin(mActivity)) {//订阅（预约）政府服务号
                mPresenter.toggleSubscription(subUnitNews);
            }
        });

        mAdapter.setOnLoadMoreListener(() -> {
            // Pre-increment: after page 1, the next request is for page 2.
            mPresenter.loadPage(++index);
        }, mRecyclerView);

        // Error and custom clicks retry with onRefresh; empty clicks do nothing.
        initStatusLayout(mRecyclerView, 0, "数据请求失败~", new StatusLayoutListener() {
            @Override
            public void onEmptyClick(View view) { }

            @Override
            public void onCustomClick(View view) {
                mPresenter.onRefresh();
            }

            @Override
            public void onErrorClick(View view) {
                mPresenter.onRefresh();
            }
        });
        // The loading state stays until updateRecyclerView shows success or the empty state.
        showLoadingState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HashMap<Integer, GetGovernList> orderList = null;
        // Results are applied whatever their codes; the host calls this with a fresh intent
        // holding the changed-account map.
        if (data != null && data.hasExtra("data")) {
            SerializableMap serializableMap = (SerializableMap) data.getSerializableExtra("data"); //强制转换
            orderList = serializableMap.getGovernMap();
        }
        if (orderList == null || orderList.isEmpty() || mAdapter == null) return;
        //更改子列表的显示状态，内部数据和ui一致

        for (GetGovernList changed : orderList.values()) {
            // Entries with apply type 0 are skipped.
            if (changed.getApplytype() == 0) continue;
            List<GetGovernNewsList> dataList = mAdapter.getData();
            if (dataList.isEmpty()) continue;

            for (int i = 0; i < dataList.size(); i++) {
                GetGovernNewsList oldList = dataList.get(i);
                //同一政府号且订阅状态已改变时更新该项，否则若为推荐列表则整体更新
                if (changed.getAgencyid() == oldList.getAgencyid() && changed.getIsorder() != oldList.getIsorder()) {
                    mAdapter.getData().get(i).setIsorder(changed.getIsorder());
                    // Header views shift adapter positions, so the header count is added; the
                    // R.id.mState payload marks the subscription view as the changed part.
                    mAdapter.notifyItemChanged(i + mAdapter.getHeaderLayoutCount(), R.id.mState);//接收通知更新
                } else if (oldList.getRecmdlist() != null) {
                    mAdapter.updateRecmdGovernList(orderList);
                }
            }

        }
    }

    public void setOnGovernStateChangeListener(GovernListCallback listener) {
        listenter = listener;
    }

    @Override
    public void updateRecyclerView() {
        List<GetGovernNewsList> list = mPresenter.getData();
        mAdapter.setGovern(0);
        int dataSize = list != null ? list.size() : 0;
        // Page 1 replaces the data and clears earlier retry or empty states; later pages append
        // only when non-empty.
        if (index == 1) {
            if (dataSize == 0) {
                showEmptyState();
            } else {
                showSuccessLayout();//之前添加的重试、无数据状态消失
                mAdapter.setNewData(list);
            }
        } else if (dataSize > 0) {
            mAdapter.addData(list);
        }
        // A page with fewer than 10 items ends load-more; exactly 10 keeps it enabled.
        if (dataSize < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updateSubGovernState(GetGovernList govern) {
        // Forwards the toggled account to the host's listener set through
        // setOnGovernStateChangeListener.
        listenter.onGovernListResult(govern);

    }

    @Override
    public void setPresenter(GovernNewsTabContract.GovernNewsTabPresenter presenter) {
        mPresenter = presenter;
        // Receiving the presenter starts the first page load.
        mPresenter.onRefresh();
    }
}
