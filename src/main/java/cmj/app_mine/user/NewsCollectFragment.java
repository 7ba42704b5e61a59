/*
 * Shows the user's saved news items as a paged list backed by a presenter. The first load shows a
 * loading state. Pull-to-refresh and the empty- and error-state taps reset to page 1, and the
 * adapter's load-more callback requests the following page. updateView uses pagerIndex to choose
 * between replacing the list, showing the empty state or appending. A child click asks the
 * presenter to cancel a save, and delItem removes that row. A row click opens the saved content
 * through ChoiceSkip by its type and ids.
 */
package cmj.app_mine.user;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.NewsCollectContract;
import app.mine.presenter.CollectPresenter;
import cmj.app_mine.R;
import cmj.app_mine.adapter.NewsCollectAdapter;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetNewsCollectResult;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

public class NewsCollectFragment extends BaseFragment implements NewsCollectContract.NewsCollectView {

    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private NewsCollectAdapter mAdapter;

    private NewsCollectContract.NewsCollectPresenter mPresenter;
    /**
     * Page to request next; reset to 1 for a full reload and pre-incremented for load-more.
     */
    private int pagerIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int loadStatus) {
        return null;
    }

    @Override
    public void initView() {

        // contentView is the inflated fragment layout from BaseFragment, so initView has to run
        // after it exists.
        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);

        //获取RecycleView对象
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);

        //使用LinearLayoutManager作为RecyclerView的LayoutManager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

        initStatusLayout(mRecyclerView, R.drawable.wu_shoucang, "还未添加收藏~", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View view) {

            }

            @Override
            public void onEmptyClick(View view) {
                pagerIndex = 1;
                mPresenter.loadCollects(pagerIndex);
            }

            @Override
            public void onErrorClick(View view) {
                pagerIndex = 1;
                mPresenter.loadCollects(pagerIndex);
            }
        });

        // The loading state stays up until the first updateView swaps in content or the empty
        // state.
        showLoadingState();
    }

    @Override
    public void initData(Bundle saveInstanceState) {

        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                pagerIndex = 1;
                mPresenter.loadCollects(pagerIndex);
            }

            @Override
            public void onLoadingMore() {

            }
        });

        mAdapter = new NewsCollectAdapter();

        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);

        // The adapter position is handed to the presenter along with the item, so delItem can
        // remove the same row.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> mPresenter.cancelCollect(mAdapter.getItem(position), position));

        // The pre-increment makes the first load-more request page 2.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadCollects(++pagerIndex), mRecyclerView);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetNewsCollectResult getCollectResult = (GetNewsCollectResult) adapter.getItem(position);
            if (getCollectResult != null) {
                // The connection type picks what kind of screen to open; the connection id and the
                // news id go with it.
                ChoiceSkip.openByType(mActivity, getCollectResult.getConntype(), getCollectResult.getConnid(), getCollectResult.getNewsid());
            }
        });

        new CollectPresenter(this);
    }

    @Override
    public void setPresenter(NewsCollectContract.NewsCollectPresenter newsCollectPresenter) {
        mPresenter = newsCollectPresenter;
        mPresenter.onRefresh();
    }

    @Override
    public void updateView() {

        List<GetNewsCollectResult> collectList = mPresenter.getCollectList();

        int size = collectList != null ? collectList.size() : 0;

        // Only a first-page result ends the pull-to-refresh animation and switches between the
        // empty and success states.
        if (pagerIndex == 1) {
            mRefreshLayout.refreshComplete();

            if (size == 0) {
                showEmptyState();
            } else {
                showSuccessLayout();
                mAdapter.setNewData(collectList);
            }
        } else {
            if (size > 0) {
                mAdapter.addData(collectList);
            }
        }

        // Same page-size rule as the other lists: fewer than 10 results ends paging, and a full
        // page of 10 allows another load.
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void delItem(int position) {
        // The position must still match the adapter's current index, or a different row is
        // removed.
        mAdapter.remove(position);
    }
}
