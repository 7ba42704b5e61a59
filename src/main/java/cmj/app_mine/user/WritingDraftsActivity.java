/*
 * Lists the writer's drafts in a paged RecyclerView whose rows can slide open to reveal a delete
 * action. mPresenter is set only through setPresenter; loadDrafts requests a page and the
 * presenter answers through updateDraftsView, which replaces the list for page 1 and appends later
 * pages. Deleting goes through deleteDraft and comes back through updateList. Pull-to-refresh and
 * a return with result code 103 both restart at page 1, and scrolling to the end requests the next
 * page.
 */
package cmj.app_mine.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.DraftContract;
import app.mine.presenter.DraftsPresenter;
import app.util.ActivityNavigator;
import app.util.StatusBarCompat;

import cmj.app_mine.R;
import cmj.app_mine.adapter.DraftsListAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetCenterListInfoBean;
import cmj.baselibrary.weight.TopHeadView;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;
import cmj.baselibrary.weight.swipehelper.SwipeHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

@RouterAnno(
        desc = "草稿箱",
        path = "WritingDraftsActivity"
)

public class WritingDraftsActivity extends BaseTranslucentActivity implements DraftContract.DraftView {

    private Context mContext;
    DraftContract.DraftPresenter mPresenter;

    /**
     * Read from the bundle given to initData under "id"; stays null when that bundle is null, and
     * opening a draft is skipped while it is null.
     */
    private Object mId;
    /**
     * Passed unchanged to every loadDrafts call.
     */
    private String mTsState = "0";
    /**
     * One-based page number; 1 makes updateDraftsView replace the list, higher values make it
     * append.
     */
    private int pagerIndex = 1;

    private TopHeadView mTopHeadView;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;

    private DraftsListAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_writing_drafts;
    }

    @Override
    public View getStatueLayout(int headHeight) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // mPresenter is assigned only in setPresenter, so loadDrafts below relies on that having
        // happened by now.
        new DraftsPresenter(this);
        mContext = this;
        if (savedInstanceState != null) {
            mId = savedInstanceState.get("id");
        }

            // mRefreshLayout and mRecyclerView, used below, are assigned in initView, so that must
            // have run before this method.
            mPresenter.loadDrafts(mId, mTsState, pagerIndex);

            // Only onRefreshing() reloads the list; onLoadingMore() is left empty.
            mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
                @Override
                public void onLoadingMore() {
                }

                @Override
                public void onRefreshing() {
                    onRefresh();
                }
            });
            mAdapter = new DraftsListAdapter();
            mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            mAdapter.bindToRecyclerView(mRecyclerView);
            // The page number advances before loading, so each load-more request fetches the next
            // page.
            mAdapter.setOnLoadMoreListener(() -> {
                pagerIndex++;
                mPresenter.loadDrafts(mId, mTsState, pagerIndex);
            }, mRecyclerView);

            //查看详情或删除
            mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                GetCenterListInfoBean data = (GetCenterListInfoBean) adapter.getItem(position);
                // Tapping the row content opens its details with request code 103; the delete
                // action instead hands the item and its position to the presenter.
                if (view.getId() == R.id.mContent) {
                    if (null != data && mId != null) {
                        Bundle b = new Bundle();
                        b.putString("id", mId.toString());
                        b.putString("newsid", data.getNewsid());
                        b.putInt("isFrom", 1);
                        ActivityNavigator.startActivityForResult(this, b, 103, NewsDetailsActivity.class);
                    }
                } else if (view.getId() == R.id.tv_slide_delete) {
                    //删除自己的草稿
                    mPresenter.deleteDraft(mId, data, position);
                }
            });


    }

    @Override
    public void initView() {

        View v = findViewById(R.id.mContent);
        v.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);

        mTopHeadView = findViewById(R.id.mTopHeadView);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Enables sliding rows open, which exposes tv_slide_delete.
        SwipeHelper.attach(mRecyclerView).setSwipeMode(1);

        // Empty, zero and error states do nothing on click.
        initStatusLayout(mRecyclerView, 0, "", new StatusLayoutListener() {
            @Override
            public void onEmptyClick(View view) {
            }

            @Override
            public void onCustomClick(View view) {
            }

            @Override
            public void onErrorClick(View view) {
            }
        });

        mTopHeadView.setLeftImageClickListener(v1 -> {
            finish();
        });

    }

    //结果码为103时刷新列表
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code 103 reloads from page 1, whatever the request code.
        if (resultCode == 103) {
            onRefresh();
        }
    }

    @Override
    public void updateDraftsView() {

        final List<GetCenterListInfoBean> data = mPresenter.getDrafts();

        int size = 0;
        if (data != null)
            size = data.size();
        // On page 1 the refresh indicator is stopped and an empty result switches to the empty
        // state instead of the list.
        if (pagerIndex == 1) {
            mRefreshLayout.refreshComplete();
            if (size == 0) {
                // Status-layout changes are posted to run after the current UI work.
                mRefreshLayout.post(() -> {
                    showEmptyState();
                });
            } else {
                mRefreshLayout.post(() -> {
                    showSuccessLayout();
                });
                mAdapter.setNewData(data);
            }
        } else {
            if (size > 0)
                mAdapter.addData(data);
        }

        // Fewer than 10 rows ends paging: a page of 7 calls loadMoreEnd, a full page of 10 allows
        // another load.
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }

    }

    @Override
    public void updateList(int position) {
        // Removes the row at the position that was passed to deleteDraft.
        mAdapter.remove(position);
        // After the removal, the row that moved into this position is redrawn.
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void setPresenter(DraftContract.DraftPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

    //刷新
    public void onRefresh() {
        // Back to page 1, so the next updateDraftsView replaces the list.
        pagerIndex = 1;
        mPresenter.loadDrafts(mId, mTsState, pagerIndex);
    }
}
