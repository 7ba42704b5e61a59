/*
 * Shows the accounts the user follows as a paged list, with pull-to-refresh, load-more and status
 * layouts. initData builds a presenter, and setPresenter stores it and starts a refresh. The
 * presenter's results come back through updateRecyclerView, which reads the presenter's list and
 * either replaces or appends rows depending on index. Follow toggles go to the presenter, and its
 * results are passed on through the listener set by the host. onActivityResult merges follow
 * changes returned by detail and login screens into the rows.
 */
package cmj.app_news.ui.goverment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.agency.contract.GovernSubListContract;
import app.callback.GovernListCallback;
import app.govern.GovernFollowPresenter;
import app.util.AppUsageHelper;

import cmj.app_news.R;
import cmj.app_news.ui.goverment.adapter.GovernVerListAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.xiaojinzi.component.impl.Router;

import status.StatusLayoutListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 *
 * 用户正观号列表界面
 *
 */

public class UserFllowListFragment extends BaseFragment implements GovernSubListContract.GovernSubListView {


    /**
     * Null until setPresenter runs. Handlers that use it assume it has been set.
     */
    private GovernSubListContract.GovernSubListPresenter mPresenter;

    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private GovernVerListAdapter mAdapter;

    /**
     * Page number of the latest request. It is reset to 1 on refresh, retry or login and
     * incremented on load-more. A value of 1 tells updateRecyclerView to replace the rows rather
     * than append.
     */
    private int index = 1;
    /**
     * Must be set through setOnGovernStateChangeListener before the presenter reports a follow
     * change, because updateSubGovernState calls it directly.
     */
    private GovernListCallback listenter;


    @Override
    public int getLayoutId() {
        return R.layout.news_fragment_govern_user_fllow_list;
    }

    @Override
    public View getStatueLayout(int i) {
        return null;
    }

    @Override
    public void initData(Bundle saveInstance) {
        new GovernFollowPresenter(this);
    }

    @Override
    public void initView() {

        // The cast means this fragment must be hosted by GovernListActivity.
        contentView.findViewById(R.id.mCheckUserFllowNews).setOnClickListener(v ->{
            ((GovernListActivity)mActivity).onFinish(true);
        });

        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        // onRefreshing() reloads from page 1; onLoadingMore() does nothing.
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // The assignment inside the argument resets the page to 1 and loads it in one
                // step.
                mPresenter.loadPage(index = 1);

            }
        });

        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new GovernVerListAdapter();
        mAdapter.setApplyTypeVisiable(true);
        mAdapter.openLoadAnimation();
        mAdapter.bindToRecyclerView(mRecyclerView);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetGovernList info = (GetGovernList)adapter.getItem(position);
            if (info == null)return;

            // Uses request code 4097, which onActivityResult checks together with a matching
            // result code.
            Router.with(mActivity)
                    .host("news")
                    .path("GovernDetailsActivity")
                    .putInt("agencyid", info.getAgencyid())
                    .putInt("applytype", info.getApplytype())
                    .requestCode(4097)
                    .forward();

        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            GetGovernList info = (GetGovernList)adapter.getItem(position);
            if (info == null)return;

            // The follow state is toggled only when the login check passes.
            if(AppUsageHelper.checkLogin(mActivity)){
                mPresenter.changeSubState(info);
            }

        });
        mAdapter.setOnLoadMoreListener(() -> {

            // Pre-increment, so from index 1 this requests page 2, and index stays at 2 whatever
            // the response.
            mPresenter.loadPage(++index);

        }, mRecyclerView);

        // With no rows, this shows the empty icon and texts. The custom no-login layout's button
        // opens login, error retry reloads page 1, and the empty action switches the host to tab
        // 0.
        initStatusLayout(mRecyclerView, R.drawable.wu_guanzhu, "没有关注的内容", "添加关注", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View v) {
                if (v.getId() == R.id.mGoLogin){
                    Router.with(mActivity)
                            .host("mine")
                            .path("login")
                            .requestCode(4097)
                            .forward();
                }
            }

            @Override
            public void onErrorClick(View view) {
                mPresenter.loadPage(index = 1);
            }

            @Override
            public void onEmptyClick(View view) {
                ((GovernListActivity)mActivity).selectTab(0);
            }
        });

        // Loading is shown first. When the user is logged out it is replaced by the no-login
        // layout, and the loading state stays until data arrives.
        showLoadingState();
        if(!BaseApplication.getInstance().isLoggedIn()){
            showCustomLayout(R.layout.news_layout_govern_nologin_state,R.id.mGoLogin);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handled only when both the request code and the result code are 4097.
        if (requestCode == 4097 && resultCode == 4097){

            try {
                HashMap<Integer, GetGovernList> getGovernListHashMap =  null;
                if(data.hasExtra("data")) {
                    getGovernListHashMap = ((SerializableMap)data.getSerializableExtra("data")).getGovernMap();
                }
                if (mAdapter == null || getGovernListHashMap == null || getGovernListHashMap.isEmpty())return;

                Collection<GetGovernList> collection = getGovernListHashMap.values();

                // 同步返回的关注状态，列表中没有的新关注插到顶部
                for (GetGovernList getGovernInfo : collection) {

                    // Each returned account is matched by agencyid, and a match has its isorder
                    // copied in place and its row redrawn. An unmatched account with isorder 1 is
                    // inserted at the top. For example, agency 7 returned with isorder 1 and
                    // absent from the rows becomes row 0, and the success layout replaces any
                    // empty state. Unmatched entries with any other isorder are ignored.
                    List<GetGovernList> governLists = mAdapter.getData();
                    boolean isAdd = false;
                    if (!governLists.isEmpty()){

                        for (int i = 0; i < governLists.size(); i++) {
                            GetGovernList bean = governLists.get(i);
                            if (getGovernInfo.getAgencyid() == bean.getAgencyid()){
                                bean.setIsorder(getGovernInfo.getIsorder());
                                mAdapter.setData(i, bean);
                                mAdapter.notifyItemChanged(i);
                                isAdd = true;
                                break;
                            }
                        }
                    }

                    if (getGovernInfo.getIsorder() == 1 && !isAdd){
                        showSuccessLayout();
                        mAdapter.addData(0, getGovernInfo);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onLoginStatusInvalidate(boolean isLogin) {
        if(isLogin){
            if(mPresenter != null) {
                mPresenter.loadPage(index = 1);
            }
        }else{
            showCustomLayout(R.layout.news_layout_govern_nologin_state,R.id.mGoLogin);
        }
    }


    public void setOnGovernStateChangeListener(GovernListCallback listenter) {
        this.listenter = listenter;
    }

    @Override
    public void updateRecyclerView() {

        // A page of 0 rows at index 1 shows the empty state. Fewer than 10 rows on any page ends
        // load-more. For example, a second page of 4 rows is appended and load-more stops, while a
        // full page of 10 keeps it open.
        List<GetGovernList> list = mPresenter.getGovernList() ;
        int size = list != null ? list.size() : 0;

        if (index == 1){
            mRefreshLayout.refreshComplete();
            if (size == 0){
                showEmptyState();
            }else {
                showSuccessLayout();
                mAdapter.setNewData(list);
            }
        }else {
            if (size > 0 )mAdapter.addData(list);
        }
        mAdapter.loadMoreComplete();

        if (size < 10){
            mAdapter.loadMoreEnd(false);
        }else {
            mAdapter.loadMoreComplete();
        }

    }

    /**
     * Forwards the presenter's follow result to the host's listener.
     */
    @Override
    public void updateSubGovernState(GetGovernList governInfo) {
        listenter.onGovernListResult(governInfo);

    }



    @Override
    public void setPresenter(GovernSubListContract.GovernSubListPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }
}
