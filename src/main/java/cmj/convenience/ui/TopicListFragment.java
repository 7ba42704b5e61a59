/*
 * Shows square topics in a vertical list with pull-to-refresh. It works in one of two modes: as a
 * browser, where tapping a topic opens its details route, or, once a search keyword is set, as a
 * picker that hands the tapped topic back to the calling activity and finishes it. A
 * SquareTopicListPresenter built with this view reaches the fragment through setPresenter, which
 * stores it and starts a refresh. The presenter's list is then read in updateView. The index field
 * is the page counter that tells updateView whether to replace or append rows.
 */
package cmj.convenience.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.square.TopicContract;
import app.square2.SquareTopicListPresenter;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetSquareTopicList;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;
import cmj.convenience.R;
import cmj.convenience.ui.adapter.TopicListAdapter;

import com.xiaojinzi.component.impl.Router;

import widget.CustomLoadMoreView;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class TopicListFragment extends BaseFragment implements TopicContract.View2 {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TopicListAdapter mAdapter;
    private TopicContract.Presenter mPresenter;
    /**
     * Page number of the current load. A value of 1 means the first page, which makes updateView
     * replace the list instead of appending to it.
     */
    private int index = 1;
    /**
     * When non-null, the fragment acts as a topic picker rather than opening topic details.
     */
    private String mSearchword;
    /**
     * Type 1 turns load-more off entirely in updateView.
     */
    private int topicType;


    /**
     * Stores the type under "type", the same key initData reads back from its bundle.
     */
    public static TopicListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also stores the keyword under "keyword". initData treats the presence of that key as picker
     * mode.
     */
    public static TopicListFragment newInstance(int type, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("keyword", keyword);
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int statue) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            topicType = savedInstanceState.getInt("type");
            if (savedInstanceState.containsKey("keyword")) {
                mSearchword = savedInstanceState.getString("keyword");
                mAdapter.setKeyword(mSearchword);
                new SquareTopicListPresenter(this, topicType, mSearchword);
            } else {
                mAdapter.setTopicType(topicType);
                new SquareTopicListPresenter(this, topicType);
            }
        }
    }


    @Override
    public void initView() {
        mRefreshLayout = contentView.findViewById(R.ViewId.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // Resets the counter to 1 before loading, so the result replaces the list rather
                // than being appended.
                mPresenter.loadTopicList(index = 1);
            }

        });
        mRecyclerView = contentView.findViewById(R.ViewId.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new TopicListAdapter();

        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(1);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // The route depends on mSearchword: null opens the details screen by tid, and any keyword
        // returns the topic instead.
        mAdapter.setOnItemClickListener((adapterv, view, position) -> {
            GetSquareTopicList item = mAdapter.getItem(position);
            if (item == null) {
                return;
            }
            if (mSearchword == null) {
                Router.with(mActivity)
                        .host("convenience")
                        .path("square_topic_details")
                        .putInt("tid", item.getTid())
                        .forward();
            } else {
                //把选中的话题返回给调用方
                Intent intent = new Intent();
                intent.putExtra("data", item);
                // Finishing right after setResult delivers the result code and the "data" extra to
                // the activity that started this one.
                mActivity.setResult(PublishActivity.TOPIC_RESULTCODE, intent);
                mActivity.finish();
            }
        });
    }

    /**
     * Switches to picker mode. It stores the keyword, gives it to the adapter, and builds a search
     * presenter for the current topicType.
     */
    public void setSearchKey(String searchword) {
        mSearchword = searchword;
        initData(null);
        mAdapter.setKeyword(searchword);
        new SquareTopicListPresenter(this, topicType, searchword);
    }


    @Override
    public void updateView() {
        // A null list counts as size 0.
        List<GetSquareTopicList> list = mPresenter.getTopicList();

        int size = 0;
        if (list != null) {
            size = list.size();
        }
        // On the first page it stops the refresh animation, then either shows the empty state or
        // replaces the rows. Later pages only append non-empty results.
        if (index == 1) {
            mRefreshLayout.refreshComplete();
            if (size == 0) {
                showEmptyState();
            } else {
                showSuccessLayout();
                mAdapter.setNewData(list);
            }
        } else {
            if (size > 0) {
                mAdapter.addData(list);
            }
        }
        // Example: type 0 with 15 items gives loadMoreEnd(false), which shows the end footer.
        // Twenty items give loadMoreComplete, which keeps load-more open. Type 1 always ends with
        // the footer hidden.
        if (this.topicType == 1) {
            mAdapter.loadMoreEnd(true);
        } else {
            if (size < 20) {
                mAdapter.loadMoreEnd(false);
            } else {
                mAdapter.loadMoreComplete();
            }
        }
    }


    @Override
    public void setPresenter(TopicContract.Presenter presenter) {
        // Loading starts as soon as a presenter is attached.
        mPresenter = presenter;
        presenter.onRefresh();
    }
}
