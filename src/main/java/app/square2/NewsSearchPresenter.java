/*
 * Runs a keyword news search and keeps the latest page of results in news. The view reads that
 * field through getNewsItems after updateView. The keyword is fixed at construction, and the
 * request built from it is reused for every page.
 */
package app.square2;

import android.text.TextUtils;

import app.square.NewsTabContract;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqGetNewsContentList;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchPresenter implements NewsTabContract.Presenter {

    public NewsTabContract.View2 view;
    public ReqGetNewsContentList searchRequest;
    public List<GetNewsListResult> news;
    public String keyword;

    public NewsSearchPresenter(NewsTabContract.View2 view, String keyword) {
        this.view = view;
        this.keyword = keyword;
        this.view.setPresenter(this);
    }

    @Override
    public void loadNews(int pageIndex) {
        // With a null or empty keyword nothing is sent and news keeps its current value.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Built once with page size 10, the keyword and type -1. Because the request is reused,
        // later calls change only pageindex; for example, onRefresh sends pageindex 1.
        if (searchRequest == null) {
            searchRequest = new ReqGetNewsContentList();
            searchRequest.pagesize = 10;
            searchRequest.keyword = keyword;
            searchRequest.type = -1;
        }
        searchRequest.pageindex = pageIndex;
        ApiClient.getApiClientInstance().getSearchNewsList(searchRequest, new SimpleArrayCallBack(view, new ProcessArrayCallBack<GetNewsListResult>() {

            @Override
            public void onProcessResult(ArrayList<GetNewsListResult> result) {
                // Replaces news with this page instead of appending.
                news = result;
                view.updateView();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // Only an unsuccessful request clears news and refreshes the view. A successful
                // reply is left to onProcessResult.
                if (!result.isSuccessRequest()) {
                    news = null;
                    view.updateView();
                }
            }
        }));
    }

    @Override
    public void onRefresh() {
        loadNews(1);
    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public List<GetNewsListResult> getNewsItems() {
        return news;
    }
}
