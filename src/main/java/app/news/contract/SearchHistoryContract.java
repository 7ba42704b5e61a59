/*
 * Declares the presenter and view pair for search history and suggestions. The presenter returns
 * the history as plain strings, offers suggestions as news items and can clear the history.
 */
package app.news.contract;

import android.content.Context;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetNewsListResult;

import java.util.List;

/**
 * 搜索
 */
public class SearchHistoryContract {

    public interface SearchHistoryPresenter extends RefreshListener {
        List<String> getSearchHistory();

        List<GetNewsListResult> getSearchSuggestions();

        void clearSearchHistory();
    }

    public interface SearchHistoryView extends PresenterView<SearchHistoryPresenter>, ToastView, StatusLayoutHost {


        void updateSearchHistoryList();

        /**
         * Named getContexts, so it does not override an inherited getContext the way the
         * MorningPaperContract and SpecialTopicContract views do.
         */
        Context getContexts();

        void updateSearchHotView(String s);
    }
}
