/*
 * Backs the search page before a query is made. History comes from a JSON string array stored in
 * preferences under HISTORY_KEY, and hot news come from the server on each refresh. The view is
 * told to reload history or hot items and reads them back through the getters.
 */
package app.news.presenter;

import app.news.contract.SearchHistoryContract;
import app.util.PreferenceUtil;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCommonThree;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryPresenter implements SearchHistoryContract.SearchHistoryPresenter {

    public List<String> historyList;
    public List<GetNewsListResult> hotNewsList;

    public SearchHistoryContract.SearchHistoryView view;
    public final String HISTORY_KEY = "key_history";

    public SearchHistoryPresenter(SearchHistoryContract.SearchHistoryView view){
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public List<String> getSearchHistory() {
        // Parses the stored JSON array on every call and overwrites historyList with the result.
        String str = PreferenceUtil.getInstance().getString(HISTORY_KEY);
        List<String> list = JSON.parseArray(str, String.class);
        historyList = list;
        return historyList;
    }

    @Override
    public void clearSearchHistory() {
        // Memory and storage are both cleared before the view is told, so its redraw sees no
        // history.
        historyList = null;
        PreferenceUtil.getInstance().remove(HISTORY_KEY);
        view.updateSearchHistoryList();
    }

    @Override
    public List<GetNewsListResult> getSearchSuggestions() {
        return hotNewsList;
    }

    @Override
    public void onRefresh() {
        ReqCommonThree reqCommonThree = new ReqCommonThree();
        ApiClient.getApiClientInstance().getSearchHotNewsList(reqCommonThree, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetNewsListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetNewsListResult> arrayResult) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult<GetNewsListResult> arrayResult) {
                if(!arrayResult.isSuccessRequest()){

                }else{
                    // Hot news are taken from the reply's data field, and the reply's gift field
                    // is passed to the view along with them.
                    hotNewsList = arrayResult.data;
                    view.updateSearchHotView(arrayResult.gift);
                }
            }
        }, false));

        // The history list is redrawn only when a saved history key exists.
        if(PreferenceUtil.getInstance().contains(HISTORY_KEY)){
            view.updateSearchHistoryList();
        }
    }

    @Override
    public void onLoadMore() {
        if(view != null){
            view = null;
        }
    }


}
