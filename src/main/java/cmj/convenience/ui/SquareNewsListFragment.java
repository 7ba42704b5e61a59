/*
 * Shows a paged list of news search results for a keyword and hands the tapped item back to the
 * hosting activity as its result. A NewsSearchPresenter is built for the keyword, setPresenter
 * stores the presenter and starts a refresh, and updateView reads the loaded items back from it.
 * pageIndex is shared by the load-more listener, pull-to-refresh and updateView: at 1 the results
 * replace the list, and above 1 they are appended. initView has to run before initData, because
 * initData binds the adapter to the RecyclerView found there.
 */
package cmj.convenience.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;
import cmj.convenience.R;
import cmj.convenience.ui.adapter.SquareNewsListAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.square.NewsTabContract;

import widget.CustomLoadMoreView;

import app.square2.NewsSearchPresenter;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

public class SquareNewsListFragment extends BaseFragment implements NewsTabContract.View2 {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private SquareNewsListAdapter mAdapter;
    /**
     * Page most recently requested; it starts at 1 and is set back to 1 by pull-to-refresh and by
     * setSearchKey.
     */
    private int pageIndex = 1;
    private NewsTabContract.Presenter mPresenter;
    private String mSearchword;

    public static SquareNewsListFragment newInstance(String word) {
        SquareNewsListFragment fragment = new SquareNewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("word",word);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int viewid) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //列表
        mAdapter = new SquareNewsListAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Pre-increment, so the presenter gets the next page number and pageIndex already holds it
        // when updateView runs; from page 1 the first load-more asks for page 2.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadNews(++pageIndex), mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetNewsListResult entity = (GetNewsListResult) adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("data",entity);
            // The chosen item travels in the "data" extra with PublishActivity.NEWS_RESULTCODE, so
            // the caller can tell a picked news item from other results.
            mActivity.setResult(PublishActivity.NEWS_RESULTCODE, intent);
            mActivity.finish();
        });
        // The bundle is the fragment's arguments, so newInstance's word sets the keyword and
        // creates a presenter here. setSearchKey passes null, which just rebuilds the list.
        if (savedInstanceState != null){
            mSearchword = savedInstanceState.getString("word");
            mAdapter.setKeyword(mSearchword);
            new NewsSearchPresenter(this,mSearchword);
        }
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
                // Reset before refreshing so updateView treats the answer as page 1 and replaces
                // the list instead of appending.
                pageIndex = 1;
                SquareNewsListFragment.this.mPresenter.onRefresh();
            }
        });
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        initStatusLayout(mRecyclerView, R.drawable.wu_sousuo, "没有搜索到相关内容~", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View view) {}

            @Override
            public void onEmptyClick(View view) {}

            @Override
            public void onErrorClick(View view) {
                SquareNewsListFragment.this.mPresenter.onRefresh();
            }
        });
        // The loading state stays until updateView switches to the list or to the empty state.
        showLoadingState();
    }

    public void setSearchKey(String word){
        mSearchword = word;
        pageIndex = 1;
        // Passing null skips the saved-state branch, so initData only builds and binds a fresh
        // adapter with its listeners; the keyword and presenter are then set here.
        initData(null);
        mAdapter.setKeyword(mSearchword);
        new NewsSearchPresenter(this,mSearchword);
    }

    @Override
    public void updateView() {

        // Example: page 1 with 10 items replaces the list and calls loadMoreComplete, so scrolling
        // asks for page 2; page 2 with 4 items appends them and loadMoreEnd stops further loading;
        // page 1 with none shows the empty state.
        List<GetNewsListResult> items = mPresenter.getNewsItems();
        int count = items != null?items.size():0;
        if (pageIndex == 1){
            mRefreshLayout.refreshComplete();
            if (count == 0){
                showEmptyState();
            }else {
                showSuccessLayout();
                mAdapter.setNewData(items);
            }
        }else {
            if (count > 0){
                mAdapter.addData(items);
            }
        }
        // A page with fewer than 10 items is taken as the last one, including an empty or null
        // result.
        if (count < 10){
            mAdapter.loadMoreEnd(false);
        }else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void setPresenter(NewsTabContract.Presenter presenter) {
        // The first page is requested as soon as a presenter is attached.
        mPresenter = presenter;
        mPresenter.onRefresh();
    }
}
