/*
 * Shows two related news items in a non-scrolling vertical list and opens the tapped one through
 * ChoiceSkip. newInstance packs the full list and a page number into the arguments, while initData
 * picks the pair at indexes page*2 and page*2+1, reading from the saved-instance bundle and only
 * when that bundle is present. The adapter binds to mNoScrollRecyclerView, which initView looks
 * up, so initView has to have run before initData builds the adapter.
 */
package cmj.app_news.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.news.contract.EmptyContract;

import cmj.app_news.R;
import cmj.app_news.adapter.NewsDetailsRecommendAdapter;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.NoScrollRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailsRecommendFragment extends BaseFragment implements EmptyContract.EmptyView {
    /**
     * Bundle keys shared by newInstance and initData.
     */
    public static String DATA_LIST = "DATA_LIST";
    public static String PAGE = "PAGE";

    private NoScrollRecyclerView mNoScrollRecyclerView;

    private NewsDetailsRecommendAdapter mAdapter;
    private Context mContext;
    private EmptyContract.EmptyPresenter mPresenter;

    private List<GetNewsListResult> mResults;
    private int mPage;

    public NewsDetailsRecommendFragment() {
        // Required empty public constructor
    }

    public static NewsDetailsRecommendFragment newInstance(List<GetNewsListResult> news, int page) {
        Bundle args = new Bundle();
        // The cast needs the passed list implementation to be Serializable, as ArrayList is.
        args.putSerializable(DATA_LIST, (Serializable) news);
        args.putInt(PAGE, page);
        NewsDetailsRecommendFragment fragment = new NewsDetailsRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPresenter(EmptyContract.EmptyPresenter presenter) {
        mPresenter = presenter;
        // The presenter is refreshed as soon as it is attached.
        mPresenter.onRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_fragment_details_recommend;
    }

    @Override
    public View getStatueLayout(int target) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // With no saved state no adapter is created, so the list stays empty.
        if (null != savedInstanceState) {
            List<GetNewsListResult> temps = (List<GetNewsListResult>) savedInstanceState.getSerializable(DATA_LIST);
            mPage = savedInstanceState.getInt(PAGE);
            mResults = new ArrayList<>();
            // The page picks a pair: page 1 gives items 2 and 3, so the list must hold at least
            // page*2+2 items or get throws.
            mResults.add(temps.get(mPage * 2));
            mResults.add(temps.get(mPage * 2 + 1));
            mAdapter = new NewsDetailsRecommendAdapter(mResults);
            mAdapter.bindToRecyclerView(mNoScrollRecyclerView);
            // Load-more is switched off because the list is fixed at two items.
            mAdapter.setEnableLoadMore(false);
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                GetNewsListResult data = (GetNewsListResult) adapter.getData().get(position);
                ChoiceSkip.openNewsList(mContext, data);
            });
        }

    }

    @Override
    public void initView() {
        // The host activity serves as the Context for the layout manager and for ChoiceSkip.
        mContext = getActivity();
        mNoScrollRecyclerView = (NoScrollRecyclerView) getView().findViewById(R.id.nsv_news_details_recommend);
        mNoScrollRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

    }


}
