/*
 * Fetches the hot news list for a view on each refresh. The result replaces the stored list and
 * triggers updateView, and getNewsList returns it. The list is null until the first result
 * arrives.
 */
package app.square2;

import app.square.NewsListContract;

import cmj.baselibrary.data.request.ReqCommonThree;
import cmj.baselibrary.data.request.ReqSquareTopicList;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName NewsListPresenter
 * @Description 热闻列表
 */
public class NewsListPresenter implements NewsListContract.Presenter {
    public NewsListContract.View2 view;
    public ReqSquareTopicList request;
    public List<GetNewsListResult> news;

    public NewsListPresenter(NewsListContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        // Built with its defaults on every refresh and not kept; no page or keyword is set on it.
        ReqCommonThree request = new ReqCommonThree();
        ApiClient.getApiClientInstance().getSearchHotNewsList(request, new SimpleArrayCallBack<GetNewsListResult>(
                view, new ProcessArrayCallBack<GetNewsListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetNewsListResult> result) {
                // Replaces the stored list wholesale; nothing here clears it when a request fails.
                news = result;
                view.updateView();
            }
        }, false));
    }

    @Override
    public List<GetNewsListResult> getNewsList() {
        return news;
    }

    @Override
    public void onLoadMore() {
        if (view != null)
            view = null;
    }
}
