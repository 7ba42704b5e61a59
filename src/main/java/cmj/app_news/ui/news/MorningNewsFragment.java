/*
 * Shows a fixed list of morning news items with load-more turned off, plus a button that opens the
 * full morning paper for the list's source. Callers pass the items in as a parcelable list through
 * getInstance. initData then puts the list into the adapter from the saved-state bundle. initView
 * must run first, because initData uses the adapter that initView creates.
 */
package cmj.app_news.ui.news;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.MorningNewsAdapter;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.gowhere.ChoiceSkip;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaojinzi.component.impl.Router;

import widget.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class MorningNewsFragment extends BaseFragment {

    private MorningNewsAdapter mAdapter;
    private List<GetNewsListResult> mData;

    public MorningNewsFragment() {
    }

    /**
     * Stores the list in the fragment arguments under the key data.
     */
    public static MorningNewsFragment getInstance(ArrayList<GetNewsListResult> data) {
        MorningNewsFragment newsFragment = new MorningNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", data);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_fragment_morning_news;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Fills the list only when the given bundle is non-null and carries the data key; by then
        // mAdapter must already exist.
        if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
            mData = savedInstanceState.getParcelableArrayList("data");
            mAdapter.setNewData(mData);
        }
    }

    @Override
    public void initView() {
        contentView.findViewById(R.ViewId.tv_go_more).setOnClickListener(v -> {
            // Needs at least one item, because the route takes its id from the first item's
            // sourcesid.
            if (mData != null && !mData.isEmpty()) {
                Router.with(mActivity)
                        .host("news")
                        .path("Moring_paper")
                        .putString("id", String.valueOf(mData.get(0).sourcesid))
                        .forward();
            }
        });

        RecyclerView mRecyclerView = contentView.findViewById(R.ViewId.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        mAdapter = new MorningNewsAdapter();
        // The list is not paged, so scrolling to the end never asks for more items.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetNewsListResult item = (GetNewsListResult) adapter.getItem(position);
            ChoiceSkip.openNewsList(mActivity, item);
        });
    }
}
