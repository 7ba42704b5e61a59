/*
 * Shows the user's message categories and routes a tapped entry to the matching notice screen
 * under the mine host. The data comes from a MessageListContract presenter: onRefresh asks it to
 * load, and updateMessageCount pulls its list into the adapter and closes the refresh indicators.
 * The head view's share listener triggers markAllRead. updateReadState, pull-to-refresh and every
 * resume after the first all reload the list the same way.
 */
package cmj.app_mine.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_mine.R;
import cmj.app_mine.adapter.MessageAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetMessageListData;
import cmj.baselibrary.weight.TopHeadView;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;

import app.contract.MessageListContract;
import app.mine.presenter.MessagePresenter;
import app.util.StatusBarCompat;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

@RouterAnno(path = "messageActivity", desc = "消息")
public class MessageActivity extends BaseTranslucentActivity implements MessageListContract.MessageListView {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private MessageAdapter mAdapter;
    private MessageListContract.MessageListPresenter mPresenter;
    private TopHeadView mTopHeadView;
    /**
     * Set in initView and used as the Router context in the item click handler.
     */
    Context mContext;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_message;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter isn't stored here; mPresenter comes from setPresenter.
        new MessagePresenter(this);


        mAdapter = new MessageAdapter();
        mAdapter.openLoadAnimation(1);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetMessageListData data = (GetMessageListData) adapter.getItem(position);
            // Only the dotype values 0, 1, 2, 4 and 8 have a route; a tap on an entry with any
            // other value does nothing.
            switch (data.getDotype()) {
                case 0://系统通知
                    Router.with(mContext)
                            .host("mine")
                            .path("systemMessageActivity")
                            .forward();
                    break;
                case 1://评论通知
                    Router.with(mContext)
                            .host("mine")
                            .path("commentNotice")
                            .forward();
                    break;
                case 2://点赞通知
                    Router.with(mContext)
                            .host("mine")
                            .path("supportNotice")
                            .forward();
                    break;
                case 4://作者通知
                    Router.with(mContext)
                            .host("mine")
                            .path("creatorMessageActivity")
                            .forward();
                    break;
                case 8://新关注通知
                    Router.with(mContext)
                            .host("mine")
                            .path("newAttentionMessageActivity")
                            .forward();
                    break;
            }

        });
    }

    @Override

    public void initView() {

        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mContext = this;
        mTopHeadView = findViewById(R.id.mTopHeadView);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        mTopHeadView.setRightTitle("全部已读");
        mTopHeadView.setLeftImageClickListener(view -> finish());

        mTopHeadView.setTopShareListener(view -> mPresenter.markAllRead());

        // Only onRefreshing() does anything, and it reloads the list.
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                onRefresh();
            }
        });

    }

    @Override
    public View getStatueLayout(final int id) {
        return null;
    }

    @Override
    public void setPresenter(final MessageListContract.MessageListPresenter presenter) {
        this.mPresenter = presenter;
        // onRefresh runs as soon as the presenter is assigned, which gives the list its first
        // load.
        mPresenter.onRefresh();

    }

    @Override
    public void updateMessageCount() {
        // The presenter's list is used as it is; a null list is passed to setNewData unchanged.
        List<GetMessageListData> mDataList = mPresenter.getMessageList();
        int count = 0;
        if (mDataList != null) {
            count = mDataList.size();
        }
        // Both loading indicators are closed before the data is replaced, so a refresh started
        // from either gesture ends here.
        mAdapter.loadMoreComplete();
        mRefreshLayout.refreshComplete(true);
        mAdapter.setNewData(mDataList);
        mAdapter.loadMoreEnd(false);

    }


    @Override
    public void updateReadState(final int position) {
        // The position is not used; any read-state change reloads the whole list.
        onRefresh();
    }

    private void onRefresh() {
        mPresenter.onRefresh();
    }

    /**
     * Counts resumes so the first one does not reload; the initial load comes from setPresenter.
     */
    int num = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes, such as returning from a notice screen, reload the list so it reflects
        // what was done on the screen just closed.
        if (num > 0) {
            onRefresh();
        }
        num++;
    }
}
