/*
 * Declares the presenter and view pair for a search screen. The presenter exposes hot searches as
 * a BaseArrayResult, search results as news items and column entries as GetNextcolumnListResult.
 * The view gets a tools layout update with an ArrayList of news items, a column update by title
 * and a general data update.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetNextcolumnListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchContract {

    public interface SearchPresenter extends RefreshListener {

        BaseArrayResult getHotSearchResult();

        List<GetNewsListResult> getSearchResults();

        List<GetNextcolumnListResult> getNextColumns();
    }

    public interface SearchView extends PresenterView<SearchPresenter>, ToastView, StatusLayoutHost {

        void updateToolsLayout(ArrayList<GetNewsListResult> pictureArrayList);

        void updateNewsColumn(String title);


        void updateSearchDataView();

    }
}
