/*
 * Shows the user's push history as a paged RecyclerView list with pull-to-refresh and load-more. A
 * PushListPresenter is created in initData only when PushUtil reports the push switch on.
 * Otherwise the empty view is shown, and its mPush control creates the presenter on click.
 * setPresenter stores the presenter and calls onRefresh, and updateView later reads the
 * presenter's getPushList result. pagerIndex is shared state: it is 1 for a refresh and grows with
 * each load-more, and updateView uses it to choose between replacing and appending the list.
 */
package cmj.app_mine.user;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.PushListContract;
import app.mine.presenter.PushListPresenter;
import app.util.StatusBarCompat;
import cmj.app_mine.R;
import cmj.app_mine.adapter.PushHistoryAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetPushListResult;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.torrivel.zgnews.push.PushUtil;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class PushHistoryActivity extends BaseTranslucentActivity implements PushListContract.PushListView {

    private RefreshLayout                   mRefreshLayout;
    private RecyclerView                    mRecyclerView;
    private PushHistoryAdapter              mAdapter;
    private PushListContract.PushListPresenter mPresenter;
    /**
     * Page number of the latest request: set to 1 by a refresh, pre-incremented by load-more, and
     * read by updateView to pick replace or append.
     */
    private int                             pagerIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_push_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter is bound to mRecyclerView, which initView assigns, so initView must have run
        // before this method.
        mAdapter = new PushHistoryAdapter();
        mAdapter.openLoadAnimation(1);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(R.layout.mine_layout_push_state);
        mAdapter.setOnLoadMoreListener(() -> {
            // Incrementing before the request means updateView sees a value above 1 and appends
            // rather than replaces; after page 1, the first load-more asks for page 2.
            int index= ++pagerIndex;
            mPresenter.loadPushList(index);
        },mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetPushListResult pushListResult= (GetPushListResult) adapter.getItem(position);
            GetNewsListResult newsListResult=new GetNewsListResult();
            // Both newsid and connid take the push item's connid, so the opened entry is
            // identified by that one value.
            newsListResult.newsid=pushListResult.getConnid();
            newsListResult.connid=pushListResult.getConnid();
            newsListResult.conntype=pushListResult.getConntype();
            newsListResult.veer=pushListResult.getVeer();
            ChoiceSkip.openNewsList(this,newsListResult);
        });
        if (PushUtil.getPushSwitch()) {
            // When the switch is off, mPresenter stays null until the empty-view button creates a
            // presenter; the refresh handler checks for that.
            new PushListPresenter(this);
        }else {
            updateStateView();
        }

    }

    @Override
    public void initView() {
        // Pads the content down by the status bar height so the top of the layout is not drawn
        // beneath the status bar.
        findViewById(R.ViewId.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this),0,0);

        mRefreshLayout=findViewById(R.ViewId.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            // reloads the first page
            @Override
            public void onRefreshing() {
                pagerIndex=1;
                // Without a presenter there is nothing to load, so the refresh spinner is stopped
                // at once.
                if (mPresenter == null) {
                    mRefreshLayout.refreshComplete();
                    return;
                }
                mPresenter.loadPushList(1);
            }

            @Override
            public void onLoadingMore() {

            }
        });

        mRecyclerView=findViewById(R.ViewId.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));

        // Wraps the list in a status layout with an empty-state image and message, then shows the
        // loading state until a first result or state change arrives.
        initStatusLayout(mRecyclerView,R.drawable.wu_tuisong,"暂无推送内容~",null);
        showLoadingState();
    }

    @Override
    public void updateStateView() {
        // Tapping mPush in the empty view creates a presenter, which lets the list start loading
        // from that screen.
        mAdapter.getEmptyView().findViewById(R.ViewId.mPush).setOnClickListener(v -> new PushListPresenter(this));
        // Clearing the data makes the adapter show its empty view, in the list's place of the loading view.
        mAdapter.setNewData(null);
        showSuccessLayout();
    }

    @Override
    public void updateView() {
        List<GetPushListResult> pushList=mPresenter.getPushList();
        int size=0;
        if(pushList!=null){
            size=pushList.size();
        }
        if(pagerIndex==1){
            mRefreshLayout.refreshComplete();
            mAdapter.setNewData(pushList);
            if(size==0){
                // Posting defers the empty state to a later pass of the main thread's queue, after
                // this method and setNewData have finished.
                mRefreshLayout.post(this::showEmptyState);
            }else {
                showSuccessLayout();
            }
        }else {
            if(size>0){
                mAdapter.addData(pushList);
            }else {
                mAdapter.loadMoreComplete();
            }
        }

        // A page shorter than 20 items is taken as the last one: 7 items ends load-more, while
        // exactly 20 leaves it enabled for the next page.
        if(size<20){
            mAdapter.loadMoreEnd(false);
        }else {
            mAdapter.loadMoreComplete();
        }
    }


    @Override
    public View getStatueLayout(int resViewId) {
        // Returns null, so this screen supplies no custom status view.
        return null;
    }

    @Override
    public void setPresenter(PushListContract.PushListPresenter presenter) {
        mPresenter=presenter;
        // The first load starts as soon as the presenter is attached, whether it was created in
        // initData or by the empty-view button.
        presenter.onRefresh();
    }
}
