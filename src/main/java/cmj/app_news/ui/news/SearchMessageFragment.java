/*
 * Shows the search landing screen: two suggested words picked at random from the presenter's
 * suggestion list, a two-column grid of past searches with a clear-all button, and a vertical hot
 * list. initView must bind the views before initData restores a saved word and creates the
 * presenter. setPresenter stores the presenter and calls onRefresh, and updateSearchHistoryList
 * and updateSearchHotView copy the presenter's lists into the adapters. The clickNum field links
 * taps to refreshes: a tap on a word opens it and records its slot, and the next updateOftenSearch
 * replaces that slot and sets clickNum to -1, which makes later calls do nothing until setClickNum
 * changes it.
 */
package cmj.app_news.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.HotListAdapter;
import cmj.app_news.adapter.SearchHistoryListAdapter;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.gowhere.ChoiceSkip;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.util.AppUsageHelper;

import app.news.contract.SearchHistoryContract;

import app.news.presenter.SearchHistoryPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索词列表
 */
public class SearchMessageFragment extends BaseFragment implements SearchHistoryContract.SearchHistoryView {
    private View mHotListLayout;
    private Group mOftenSearchGroup;
    private TextView mOftenSearch0;
    private TextView mOftenSearch1;
    private TextView mHistoryTipsView;
    private ImageView mHistoryDel;
    private RecyclerView mHistoryRV;
    private RecyclerView mRecyclerView;
    /**
     * Which suggested-word slot to refresh next: 0 fills both slots, 1 or 2 replaces only the word
     * that was tapped, and -1 means nothing to do.
     */
    private int clickNum = 0;
    private SearchHistoryContract.SearchHistoryPresenter mPresenter;
    private SearchHistoryListAdapter mHistoryAdapter;
    private HotListAdapter mHotAdapter;
    /**
     * Index 0 backs mOftenSearch0 and index 1 backs mOftenSearch1, so the click handlers can open
     * the article behind each word.
     */
    private List<GetNewsListResult> oftenNews = new ArrayList<>();//点击跳转的一级文章
    private OnSearchMessageListener listener;

    /**
     * Stores a word in slot num (0 or 1) and keeps the list at no more than two entries. An
     * existing entry is replaced with set, and an empty position is appended with add, so index
     * matches slot only when slot 0 is filled first.
     */
    private void addNewsData(int num, GetNewsListResult newsListResult) {
        if (oftenNews == null) {
            oftenNews = new ArrayList<>();
        }
        if (num == 0) {
            if (!oftenNews.isEmpty()) {
                oftenNews.set(num, newsListResult);
            } else {
                oftenNews.add(newsListResult);
            }
        } else {
            if (oftenNews.size() == 2) {
                oftenNews.set(num, newsListResult);
            } else {
                oftenNews.add(newsListResult);
            }
        }
    }

    /**
     * A result without a title is not stored, so the fragment then starts with no restored word.
     */
    public static SearchMessageFragment newInstance(GetNewsListResult newsListResult) {
        Bundle bundle = new Bundle();
        if (newsListResult != null) {
            if (newsListResult.title != null && !newsListResult.title.isEmpty()) {
                bundle.putParcelable("data", newsListResult);
            }
        }
        SearchMessageFragment fragment = new SearchMessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns a suggestion whose title differs from text1 and text2, or null when exactly two
     * suggestions exist and both texts are set, because then no third word is left to swap in.
     * size bounds the random index: with size 5 and Math.random() at 0.63, index is (int) 3.15 =
     * 3. The draw repeats while the picked title matches either excluded text.
     */
    private GetNewsListResult randomSearchWord(String text1, String text2, int size) {
        if (mPresenter.getSearchSuggestions().size() == 2 && (text1 != null && !text1.isEmpty() && text2 != null && !text2.isEmpty())) {
            return null;
        } else {
            List<GetNewsListResult> list = mPresenter.getSearchSuggestions();
            int index = (int) (Math.random() * size);
            GetNewsListResult result = list.get(index);
            while ((text1 != null && text1.equals(result.title)) || (text2 != null && text2.equals(result.title))) {
                index = (int) (Math.random() * size);
                result = mPresenter.getSearchSuggestions().get(index);
            }
            return result;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_fragment_search_msg;
    }

    @Override
    public Context getContexts() {
        return mActivity;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Uses mOftenSearch0 and mOftenSearchGroup, which are bound in initView, and restores the
        // word into slot 0.
        if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
            GetNewsListResult newsListResult = savedInstanceState.getParcelable("data");
            mOftenSearch0.setText(newsListResult.title);
            addNewsData(0, newsListResult);
            mOftenSearchGroup.setVisibility(View.VISIBLE);
        }
        // Created last so that a restored word is already in slot 0 when the presenter starts
        // loading.
        new SearchHistoryPresenter(this);
    }

    @Override
    public void initView() {
        mOftenSearchGroup = contentView.findViewById(R.id.mOftenSearchGroup);
        mOftenSearch0 = contentView.findViewById(R.id.mOftenSearch0);
        mOftenSearch1 = contentView.findViewById(R.id.mOftenSearch1);
        // Opening a word sets clickNum, so this slot is the one replaced when the fragment becomes
        // visible again.
        mOftenSearch0.setOnClickListener(v -> {
            if (oftenNews != null && !oftenNews.isEmpty()) {
                ChoiceSkip.openNewsList(mActivity, oftenNews.get(0));
                clickNum = 1;
            }
        });
        mOftenSearch1.setOnClickListener(v -> {
            if (oftenNews != null && oftenNews.size() > 1) {
                ChoiceSkip.openNewsList(mActivity, oftenNews.get(1));
                clickNum = 2;
            }
        });
        mHotListLayout = contentView.findViewById(R.id.mHotListLayout);
        mHistoryTipsView = contentView.findViewById(R.id.mHistoryTipsView);
        mHistoryDel = contentView.findViewById(R.id.mHistoryDel);
        // Clearing runs only after the confirm button of the dialog, and the history views are
        // then updated by updateSearchHistoryList.
        mHistoryDel.setOnClickListener(view -> {
            CommonDialog dialog = CommonDialog.newsIntent("确认要删除全部历史记录？", "", "#0091FF", "#0091FF");
            dialog.show(getFragmentManager(), SearchMessageFragment.class.getSimpleName());
            dialog.setOnDialogSureClickListener(s -> {
                mPresenter.clearSearchHistory();
                dialog.dismiss();
            });
        });
        mHistoryRV = contentView.findViewById(R.id.mHistoryRecyclerView);
        mHistoryRV.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mHistoryAdapter = new SearchHistoryListAdapter();
        mHistoryAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mHistoryAdapter.bindToRecyclerView(mHistoryRV);
        // Items in the history adapter are plain strings, so the cast hands the raw search word to
        // the host.
        mHistoryAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            if (listener != null) {
                listener.onHistoryWordClicked((String) baseQuickAdapter.getItem(i));
            }
        });
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        mHotAdapter = new HotListAdapter();
        mHotAdapter.openLoadAnimation(1);
        mHotAdapter.bindToRecyclerView(mRecyclerView);
        // Tapping a hot item opens that article directly, without going through the listener.
        mHotAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            ChoiceSkip.openNewsList(mActivity, mHotAdapter.getItem(i));
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view is when a tapped word is swapped out. clickNum then becomes -1, so
        // showing the fragment again changes nothing until another tap.
        if (!hidden) {
            updateOftenSearch();
        }
    }

    public void setClickNum(int num) {
        clickNum = num;
    }

    public void setOnSearchMessageListener(OnSearchMessageListener listener) {
        this.listener = listener;
    }

    public void updateOftenSearch() {
        // Stops before any change when the last click was already handled, the views are not
        // bound, the presenter is missing, or fewer than two suggestions exist. At least two are
        // needed so the second word can differ from the first.
        if (clickNum == -1 || mRecyclerView == null || mPresenter == null || mPresenter.getSearchSuggestions() == null) {
            return;
        } else {
            int size = mPresenter.getSearchSuggestions().size();
            if (size == 1 || size == 0) {
                return;
            }
        }
        mOftenSearchGroup.setVisibility(View.VISIBLE);
        GetNewsListResult searchResult = null;
        int size = mPresenter.getSearchSuggestions().size();
        // First fill: slot 0 is picked only if it is still empty, for example when no word was
        // restored, and slot 1 is always picked to differ from slot 0.
        if (clickNum == 0) {
            if (TextUtils.isEmpty(mOftenSearch0.getText())) {
                searchResult = randomSearchWord(null, null, size);
                addNewsData(0, searchResult);
                mOftenSearch0.setText(searchResult.title);
                // Only slot 0 is reported to the listener, so the host tracks that word alone.
                if (listener != null) {
                    listener.onOftenWordChanged(searchResult.title);
                }
            }
            searchResult = randomSearchWord(null, mOftenSearch0.getText().toString(), size);
            addNewsData(1, searchResult);
            mOftenSearch1.setText(searchResult.title);
        } else if (clickNum == 1) {
            // Both shown words are excluded so the replacement is new to the user. A null result
            // leaves slot 0 as it is.
            searchResult = randomSearchWord(mOftenSearch0.getText().toString(), mOftenSearch1.getText().toString(), size);
            if (searchResult != null) {
                addNewsData(0, searchResult);
                mOftenSearch0.setText(searchResult.title);
                if (listener != null) {
                    listener.onOftenWordChanged(searchResult.title);
                }
            }
        } else if (clickNum == 2) {
            // Mirrors the slot-0 case with the argument order swapped, and changes only slot 1.
            searchResult = randomSearchWord(mOftenSearch1.getText().toString(), mOftenSearch0.getText().toString(), size);
            if (searchResult != null) {
                addNewsData(1, searchResult);
                mOftenSearch1.setText(searchResult.title);
            }
        }
        // Marks the click as handled so repeated show events or hot-list refreshes do not
        // reshuffle the words.
        clickNum = -1;
    }

    @Override
    public View getStatueLayout(int layout) {
        return null;
    }

    @Override
    public void updateSearchHistoryList() {
        // The tip, delete icon and grid are hidden together when there is no history, so the clear
        // button is never shown for an empty list.
        if (mPresenter.getSearchHistory() == null || mPresenter.getSearchHistory().isEmpty()) {
            AppUsageHelper.hideViews(mHistoryTipsView, mHistoryDel, mHistoryRV);
        } else {
            AppUsageHelper.showViews(mHistoryTipsView, mHistoryDel, mHistoryRV);
        }
        mHistoryAdapter.setNewData(mPresenter.getSearchHistory());
    }

    @Override
    public void updateSearchHotView(String searchKeyword) {
        mHotListLayout.setVisibility(View.VISIBLE);
        mHotAdapter.setNewData(mPresenter.getSearchSuggestions());
        updateOftenSearch();
    }

    /**
     * Implemented by the host screen: the first call reports the word now shown in slot 0, the
     * second passes a history entry the user tapped.
     */
    public interface OnSearchMessageListener {
        void onOftenWordChanged(String searchWord);

        void onHistoryWordClicked(String searchWord);
    }

    @Override
    public void setPresenter(SearchHistoryContract.SearchHistoryPresenter presenter) {
        mPresenter = presenter;
        // Starts the first load as soon as the presenter is attached.
        mPresenter.onRefresh();
    }
}
