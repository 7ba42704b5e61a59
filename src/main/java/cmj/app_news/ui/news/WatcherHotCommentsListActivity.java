/*
 * Shows a paged list of hot comments under a header image sized to the screen width. It uses the
 * same presenter cycle as the other list screens: initData builds the presenter, setPresenter
 * refreshes, and updateListView replaces or appends rows. Tapping a row opens that comment's news
 * item with goComment set. Tapping the support count sends a like once and updates the row locally
 * without waiting for a reply.
 */
package cmj.app_news.ui.news;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.WatcherHotCommentsListAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetWatcherComments;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;

import app.util.StatusBarCompat;
import app.util.ScreenUtils;
import util.ImageLoader;

import widget.CustomLoadMoreView;

import app.news.contract.WatcherCommentContract;
import app.news.presenter.WatcherCommentPresenter;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

@RouterAnno(path = "watcher_comment_list")
public class WatcherHotCommentsListActivity extends BaseTranslucentActivity implements WatcherCommentContract.WatcherCommentView {

    private AppCompatImageButton mBackIB;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private WatcherCommentContract.WatcherCommentPresenter mPresenter;
    private WatcherHotCommentsListAdapter mAdapter;
    /**
     * Reset to 1 on refresh and pre-incremented for each load-more, so the first load-more
     * requests page 2.
     */
    private int pageIndex = 1;

    private AppCompatImageView mImageView;

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_special_list;
    }

    /**
     * 有继承这个类的Activity自定义状体布局
     */
    @Override
    public View getStatueLayout(int type) {
        return null;
    }

    @Override
    public void initData(Bundle bundle) {
        // mPresenter is assigned only in setPresenter, which the listeners below depend on.
        new WatcherCommentPresenter(this);
    }

    @Override
    public void initView() {
        View toolbar = findViewById(R.id.toolbar);
        int height = StatusBarCompat.getStatusBarHeight(this);
        CollapsingToolbarLayout.LayoutParams toolbarLayoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        toolbarLayoutParams.topMargin = height;
        toolbar.invalidate();

        mBackIB = findViewById(R.id.mBackIB);
        mBackIB.setOnClickListener(v -> {
            onBackPressed();
        });

        mImageView = findViewById(R.id.mImageView);
        // Keeps a 750:461 aspect ratio: a 1080-pixel-wide screen gives 1080 * 461 / 750 = 663
        // pixels. Multiplying first keeps integer division from losing precision.
        mImageView.getLayoutParams().height = ScreenUtils.getScreenWidth() * 461 / 750;
        mImageView.invalidate();

        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {
            }

            @Override
            public void onRefreshing() {
                // Paging is reset before the presenter reloads page 1.
                pageIndex = 1;
                getPresenter(WatcherHotCommentsListActivity.this).onRefresh();
            }
        });

        mRecyclerView = findViewById(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new WatcherHotCommentsListAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadPage(++pageIndex), mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetWatcherComments getWatcherComments = (GetWatcherComments) adapter.getItem(position);
            if (getWatcherComments != null) {

                // Opens news details for the comment's newsid with goComment true, as a request
                // with code 4097; a null item does nothing.
                Router.with(this)
                        .host("news")
                        .path("NewsDetailsVC")
                        .putString("newsid", getWatcherComments.getNewsid())
                        .putBoolean("goComment", true)
                        .requestCode(4097)
                        .forward();
            }

        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GetWatcherComments getWatcherComments=mAdapter.getItem(position);
            // Only a tap on the support count of a comment not yet liked sends a like. Any other
            // child view, or an already-liked comment, shows the toast instead.
            if (view.getId() == R.id.mSupportNum && getWatcherComments.isSupport() == false){
                ReqComments reqComments = new ReqComments(1);
                reqComments.setConnid(getWatcherComments.getCid());
                reqComments.setNewsid(getWatcherComments.getNewsid());

                reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
                mPresenter.likeComment(reqComments);
                // The row is updated before the presenter's request finishes: it is marked as
                // liked and its count rises by one (12 becomes 13), and only that row is redrawn.
                mAdapter.getItem(position).setSupport(true);
                mAdapter.getItem(position).setSupport(getWatcherComments.getSupport()+1L);
                mAdapter.notifyItemChanged(position);
            }else{
                showToastTips("您已经点过赞了",true);
            }
        });

        // Error and custom-view taps retry by refreshing; taps on the empty view do nothing.
        initStatusLayout(mRecyclerView, 0,
                "数据请求失败~", new StatusLayoutListener() {
                    @Override
                    public void onEmptyClick(View view) {

                    }

                    @Override
                    public void onErrorClick(View view) {
                        getPresenter(WatcherHotCommentsListActivity.this).onRefresh();
                    }

                    @Override
                    public void onCustomClick(View view) {
                        getPresenter(WatcherHotCommentsListActivity.this).onRefresh();
                    }
                });

        // Stays until updateListView receives status 1.
        showLoadingState();

    }

    /**
     * A null list counts as zero items. loadMoreComplete runs first so the footer stops in every
     * case.
     */
    @Override
    public void updateListView(int status) {
        List<GetWatcherComments> datas = mPresenter.getWatcherComments();
        int mDataCount = 0;
        if (datas != null) {
            mDataCount = datas.size();
        }
        mAdapter.loadMoreComplete();
        // Status 1 is a fresh first page: the header image is loaded from the presenter's getTitle
        // value, with a default drawable as placeholder, and the list is replaced. Other statuses
        // append non-empty pages.
        if (status == 1) {
            showSuccessLayout();
            ImageLoader.loadWithPlaceholderNoTransform(this, mPresenter.getTitle(), mImageView, R.drawable.news_watcher_hot_comment_top_df);
            mRefreshLayout.refreshComplete(true);
            mAdapter.setNewData(datas);
        } else {
            if (mDataCount > 0) {
                mAdapter.addData(datas);
            }
        }

        // Fewer than 10 items marks the last page and ends load-more.
        if (mDataCount < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void setPresenter(WatcherCommentContract.WatcherCommentPresenter presenter) {
        // Storing the presenter and refreshing immediately starts the first page load.
        this.mPresenter = presenter;
        mPresenter.onRefresh();
    }

    /**
     * Static accessors let the anonymous listeners and outside code reach the presenter and reset
     * paging.
     */
    public static WatcherCommentContract.WatcherCommentPresenter getPresenter(WatcherHotCommentsListActivity activity) {
        return activity.mPresenter;
    }

    public static void setPageIndex(WatcherHotCommentsListActivity activity, int index) {
        activity.pageIndex = index;
    }


}
