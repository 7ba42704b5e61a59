/*
 * Lists hot news for picking one: initData creates a presenter, setPresenter stores it and starts
 * a refresh, and updateView copies the presenter's news list into the adapter. Tapping a row hands
 * that item back to the host activity as its result and closes the activity.
 */
package cmj.convenience.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.convenience.R;
import cmj.convenience.ui.adapter.HotNewsListAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.square.NewsListContract;
import app.square2.NewsListPresenter;

import widget.CustomLoadMoreView;

import java.util.List;

public class HotNewsFragment extends BaseFragment implements NewsListContract.View2 {

    private RecyclerView mRecyclerView;

    private HotNewsListAdapter mAdapter;

    private NewsListContract.Presenter mPresenter;

    public static HotNewsFragment newInstance() {
        HotNewsFragment fragment = new HotNewsFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.convenience_fragment_hot_news;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is not stored here; mPresenter is assigned only in setPresenter.
        new NewsListPresenter(this);
    }

    @Override
    public View getStatueLayout(int id) {
        return null;
    }

    @Override
    public void initView() {
        mRecyclerView = contentView.findViewById(R.ViewId.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new HotNewsListAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Return the selected news item to the calling activity
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetNewsListResult item = (GetNewsListResult) adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("data", item);
            // The result carries PublishActivity.NEWS_RESULTCODE with the item under "data", and
            // finishing ends the host activity on the first tap.
            mActivity.setResult(PublishActivity.NEWS_RESULTCODE, intent);
            mActivity.finish();
        });
    }

    @Override
    public void updateView() {
        List<GetNewsListResult> news = mPresenter.getNewsList();
        // Each update replaces all rows with the presenter's current list.
        mAdapter.setNewData(news);
    }

    @Override
    public void setPresenter(NewsListContract.Presenter presenter) {
        mPresenter = presenter;
        // Storing the presenter immediately starts the first load.
        mPresenter.onRefresh();
    }
}
