/*
 * A pull-to-refresh list of asks that loads in pages and opens the detail screen on a tap. The
 * presenter is built from the isAnswer flag, and its loadPage results come back through
 * updateView, which reads getAskList. pageIndex is shared state: load-more raises it, refresh sets
 * it back to 1, and updateView uses it to choose between replacing and appending the items.
 */
package cmj.app_xtq.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_xtq.R;
import cmj.app_xtq.data.response.GetUserAskListResult;
import cmj.app_xtq.ui.adapter.UserAskListAdapter;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaojinzi.component.impl.Router;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import contract.UserAskListContract;
import app.xtq.presenter.UserAskListPresenter;

public class UserAskListFragment extends BaseFragment implements UserAskListContract.View2 {
    private RecyclerView mRecyclerView;
    private UserAskListAdapter mAdapter;
    private RefreshLayout mRefreshLayout;
    private UserAskListContract.Presenter mPresenter;
    private boolean isAnswer;
    /**
     * Puts isAnswer into the arguments under the key "data".
     */
    public static UserAskListFragment newIntance(boolean isAnswer){
        UserAskListFragment fragment=new UserAskListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("data", isAnswer);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View getStatueLayout(int value) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The flag is read from the bundle passed in, and the presenter is only created when that
        // bundle is non-null; with no presenter, the refresh and load-more callbacks have nothing
        // to call.
        if (null!=savedInstanceState){
            isAnswer=savedInstanceState.getBoolean("data");
            new UserAskListPresenter(this,isAnswer);
        }
    }
    /**
     * Number of the page last requested; it starts at 1 so the first result replaces the list.
     */
    private int pageIndex = 1;
    @Override
    public void initView() {
        mRefreshLayout=contentView.findViewById(R.id.mRefreshLayout);
        mRecyclerView= contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL,false));
        mAdapter=new UserAskListAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetUserAskListResult getUserAskListResult=mAdapter.getItem(position);
            if (null!=getUserAskListResult){
                // The tid is turned into a string for the route, matching the "tid" string that
                // AskDetailsActivity reads.
                Router.with(mActivity)
                        .host("xtq")
                        .path("xtq_ask_details")
                        .putString("tid",String.valueOf(getUserAskListResult.getTid()))
                        .forward();
            }
        });
        // Pre-increment, so after page 1 this requests page 2 and stores 2 before the result
        // arrives.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadPage(++pageIndex),mRecyclerView);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // Reset to 1 so updateView replaces the items instead of appending them.
                pageIndex = 1;
                mPresenter.loadPage(pageIndex);
            }
        });
    }

    @Override
    public void setPresenter(UserAskListContract.Presenter presenter) {
        mPresenter=presenter;
        mPresenter.onStart();
    }

    @Override
    public void updateView() {
        List<GetUserAskListResult> getUserAskListResults=mPresenter.getAskList();
        // A null result counts as zero items.
        int size=getUserAskListResults!=null?getUserAskListResults.size():0;
        mAdapter.loadMoreComplete();
        // The first page replaces the data and ends the refresh animation; later pages are
        // appended only when they carry items.
        if (pageIndex == 1) {
            mRefreshLayout.refreshComplete(true);
            mAdapter.setNewData(getUserAskListResults);
        }else {
            if (size>0){
                mAdapter.addData(getUserAskListResults);
            }
        }
        // Pages hold 20 items, so a short page such as 7 items marks the end, with the end footer
        // kept visible; a full page of 20 leaves loading open.
        if (size < 20) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }
}
