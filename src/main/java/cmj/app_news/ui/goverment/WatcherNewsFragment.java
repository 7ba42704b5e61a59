/*
 * Hosts a government news screen: a header list of news and account cards above a tabbed pager of
 * per-category news pages. A ColumnNewsPresenter is created in initData and passed back via
 * setPresenter, which starts the load; the presenter then calls updateRecyclerView for the list
 * and updateNewsColumnList to build one WatcherNewsListFragment per category. Pull-to-refresh is
 * disabled while the app bar is collapsed or the pager is dragged. Subscription results from child
 * pages and this list both reach the host through the listenter field, and onActivityResult pushes
 * subscription changes into every child page and into this list.
 */
package cmj.app_news.ui.goverment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.agency.contract.GovernWatcherContract;

import cmj.app_news.R;
import cmj.app_news.ui.goverment.adapter.GovernNewsListAdapter;
import cmj.baselibrary.adapter.CommonViewPagerAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernNewsList;
import cmj.baselibrary.data.result.GetWatcherCateListResult;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.xiaojinzi.component.impl.Router;

import app.callback.GovernListCallback;

import app.util.AppUsageHelper;
import app.util.ScreenUtils;

import app.govern.ColumnNewsPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class WatcherNewsFragment extends BaseFragment implements GovernWatcherContract.GovernWatcherView {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ViewPager2 mViewPager;
    private SlidingTabLayout mTabLayout;
    private GovernWatcherContract.GovernWatcherPresenter mPresenter;
    private GovernNewsListAdapter mAdapter;
    private GovernListCallback listenter;
    /**
     * Replaced wholesale in updateNewsColumnList; onActivityResult forwards results to whichever
     * list is current.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.news_fragment_watcher_news;
    }

    @Override
    public View getStatueLayout(int type) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter reaches mPresenter only through setPresenter.
        new ColumnNewsPresenter(this);
    }

    @Override
    public void initView() {

        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {

            @Override
            public void onLoadingMore() {
            }

            @Override
            public void onRefreshing() {
                mPresenter.onRefresh();
            }
        });
        AppBarLayout appBarLayout = contentView.findViewById(R.id.appbar);
        // Any negative offset means the app bar is at least partly collapsed, so pull-to-refresh
        // only works when it is fully expanded.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, offset) ->
                mRefreshLayout.setDisableRefresh(offset < 0));

        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new GovernNewsListAdapter(null);
        mAdapter.openLoadAnimation(1);
        mAdapter.setHasStableIds(true);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // This list is not paged; paging happens inside the category pages.
        mAdapter.setEnableLoadMore(false);

        mViewPager = contentView.findViewById(R.id.mViewPager);
        mTabLayout = contentView.findViewById(R.id.mTabLayout);
        int screen = ScreenUtils.getScreenWidth();
        // Tab width is 10/65 of the screen width with integer division: a 1080 px screen gives
        // 10800 / 65 = 166 px.
        mTabLayout.setTabWidthPx(screen * 10 / 65);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {

            GetGovernNewsList news = (GetGovernNewsList) adapter.getItem(position);
            List<GetGovernNewsList> dataList = adapter.getData();

            if (news != null) {
                //新闻推荐数据为空，跳转至新闻详情，但数据格式一致，存在
                if (news.getRecmdlist() == null && news.getZghspecial() == null) {
                    // Only plain news rows, with neither a recommendation list nor a special
                    // block, open the details screen; the whole current data list is passed along,
                    // and the opened id is recorded on the application.
                    Router.with(mActivity).host("news").path("govern_news_details")
                            .putString("newsid", news.getNewsid())
                            .putSerializable("dataList", (Serializable) dataList).requestCode(4097).forward();
                    BaseApplication.getInstance().setOpenedNewsId(news.getNewsid());
                }
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int viewId = view.getId();
            GetGovernNewsList newsList = (GetGovernNewsList) adapter.getItem(position);
            if (newsList == null) return;

            if (R.id.mViewOne == viewId) {//跳转政府号详情界面
                Router.with(mActivity).host("news").path("GovernDetailsActivity")
                        .putInt("agencyid", newsList.getAgencyid())
                        .putInt("applytype", newsList.getApplytype()).requestCode(4097).forward();
            } else if (R.id.mState == viewId) {//预约、退订
                if (AppUsageHelper.checkLogin(mActivity)) {
                    // Builds a GetGovernList from the row's agency id, current subscription state
                    // and apply type so the presenter can toggle it.
                    GetGovernList subUnitNews = new GetGovernList(newsList.getAgencyid(), newsList.getIsorder(), newsList.getApplytype());
                    mPresenter.toggleSubscription(subUnitNews);
                }
            } else if (R.id.mAddGovern == viewId) {//跳转至添加政府号界面

                //如未登录，则跳转至登录界面
                if (!BaseApplication.getInstance().isLoggedIn()) {
                    Router.with(mActivity).host("mine").path("login").forward();
                    return;
                }
                // Login is checked above, so this branch only runs for a logged-in user; the
                // channel id value selects which application or audit screen opens.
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
        mAdapter.setOnItemAdapterItemChildClickListener((adapter, view, position) -> {

            // Clicks inside a nested account list inside a row carry GetGovernList items directly,
            // so no conversion is needed.
            GetGovernList subUnitNews = (GetGovernList) adapter.getItem(position);
            if (subUnitNews == null) return;
            if (AppUsageHelper.checkLogin(mActivity)) {//订阅（预约）政府服务号
                mPresenter.toggleSubscription(subUnitNews);
            }
        });

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Refresh is disabled while the user drags horizontally and re-enabled once the
                // pager settles; the idle state leaves it as it was.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {//拖拉状态时
                    mRefreshLayout.setDisableRefresh(true);
                } else if (state == ViewPager2.SCROLL_STATE_SETTLING) {//自动滚动时
                    mRefreshLayout.setDisableRefresh(false);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HashMap<Integer, GetGovernList> orderList = null;
        // Unlike the child list, no request or result code is checked: any result carrying the
        // "data" extra is applied.
        if (data != null && data.hasExtra("data")) {
            SerializableMap serializableMap = (SerializableMap) data.getSerializableExtra("data"); //强制转换
            orderList = serializableMap.getGovernMap();
        }
        if (orderList == null || orderList.isEmpty()) return;

        //为ViewPager每个view进行刷新状态
        for (Fragment fragment : fragments) {

            // Each child page receives a fresh intent carrying the same map and codes 4097.
            Intent intent = new Intent(); //目的地Fragment创建一个Intent
            intent.putExtra("data", SerializableMap.Builder().setGovernMap(orderList));
            fragment.onActivityResult(4097, 4097, intent);
        }
        // Child pages are updated even if this list's adapter has not been created.
        if (mAdapter == null) return;

        for (GetGovernList changed : orderList.values()) {
            // Entries with apply type 0 are skipped here.
            if (changed.getApplytype() == 0) continue;
            List<GetGovernNewsList> dataList = mAdapter.getData();
            if (dataList.isEmpty()) continue;
            for (int i = 0; i < dataList.size(); i++) {
                GetGovernNewsList oldList = dataList.get(i);
                //同一政府号且订阅状态已改变时更新该项，否则若为推荐列表则整体更新
                if (changed.getAgencyid() == oldList.getAgencyid() && changed.getIsorder() != oldList.getIsorder()) {
                    mAdapter.getData().get(i).setIsorder(changed.getIsorder());
                    // The header count is added because adapter positions include header views;
                    // passing R.id.mState as payload marks the subscription view as the changed
                    // part.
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
    public void updateNewsColumnList() {
        // A new list is built so the pager adapter and onActivityResult both see exactly the
        // current categories.
        fragments = new ArrayList<>();
        ArrayList<String> catenames = new ArrayList<>();
        for (GetWatcherCateListResult result : mPresenter.getWatcherCates()) {
            WatcherNewsListFragment fragment = WatcherNewsListFragment.newInstance(result.getCid());
            // The child's listener reads listenter when it fires, so it uses whatever host
            // listener is set at that moment.
            fragment.setOnGovernStateChangeListener(govern -> listenter.onGovernListResult(govern));
            fragments.add(fragment);
            catenames.add(result.getCatename());
        }
        CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(getActivity(), fragments);//使用自定义的ViewPagerAdapter
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager, catenames);
        // Keeps one page on each side of the visible one alive.
        mViewPager.setOffscreenPageLimit(1);
        // Reapplies the current tab index after the tab layout is bound to the new pager.
        mTabLayout.setCurrentTab(mTabLayout.getCurrentTab());

    }

    @Override
    public void updateRecyclerView() {
        List<GetGovernNewsList> list = mPresenter.getData();
        int size = list != null ? list.size() : 0;
        // Stops the refresh animation and replaces the list, including with null or empty data.
        mRefreshLayout.refreshComplete();
        mAdapter.setNewData(list);
    }

    @Override
    public void updateSubGovernState(GetGovernList govern) {
        listenter.onGovernListResult(govern);
    }

    @Override
    public void setPresenter(GovernWatcherContract.GovernWatcherPresenter presenter) {
        mPresenter = presenter;
        // Receiving the presenter starts the first load of both list and categories.
        presenter.onRefresh();
    }
}
