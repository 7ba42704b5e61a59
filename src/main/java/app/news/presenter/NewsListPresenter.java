/*
 * Loads pages of one fixed news category for a list screen: onRefresh requests page 1, and
 * loadPage fetches any page of 10 items. Each reply is stored as the whole current list, and the
 * view is told which page arrived, so getNewsList returns only the last page fetched.
 */
package app.news.presenter;

import cmj.baselibrary.data.request.ReqGetNewsContentList;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.news.contract.NewsListContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表presenter
 */

public class NewsListPresenter implements NewsListContract.NewsListPresenter {

    private NewsListContract.NewsListView view;
    private static final int PAGE_SIZE = 10;
    private ReqGetNewsContentList request;
    private List<GetNewsListResult> newsList;

    public NewsListPresenter(NewsListContract.NewsListView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public List<GetNewsListResult> getNewsList() {
        return newsList;
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        if (view!= null){
            view = null;
        }
    }

    @Override
    public void loadPage(final int page) {
        // Built once with page size 10 and category 117; later calls only change pageindex.
        if (request == null) {
            request = new ReqGetNewsContentList();
            request.pagesize = PAGE_SIZE;
            request.cateid = 117;

        }
        request.pageindex = page;
        ApiClient.getApiClientInstance().getColumnNewsList(request, new SimpleArrayCallBack<GetNewsListResult>(view, new ProcessArrayCallBack<GetNewsListResult>() {


            @Override
            public void onProcessResult(ArrayList<GetNewsListResult> results) {

                newsList = results;
                // The page number is captured by the callback, e.g. loadPage(2) ends with
                // updateNewsListView(2).
                view.updateNewsListView(page);
            }
        },true));

    }
}
