/*
 * Pages through one of two news feeds, a long-image list or a view-life list, chosen once at
 * construction. onRefresh loads page 1, and loadPage sends the shared request with the given page
 * index. Each response replaces newsList and tells the view which page arrived, so the view must
 * read getNewsList for that page before the next load replaces it. The first page's response bean
 * also supplies the headline text returned by getHeadline. It also switches the view to its empty
 * state when the request was not a success.
 */
package app.news.presenter;

import app.news.contract.NewsFeedContract;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCommonOne;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedPresenter implements NewsFeedContract.NewsFeedPresenter {
    private NewsFeedContract.NewsFeedView view;
    /**
     * Every page requests 10 items.
     */
    private final static int PAGE_SIZE = 10;
    private List<GetNewsListResult> newsList;
    private ReqCommonOne request;
    private boolean longImg;
    private String gift;

    public NewsFeedPresenter(NewsFeedContract.NewsFeedView view, boolean isLongImg) {
        this.view = view;
        this.longImg = isLongImg;
        this.view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void loadPage(int page) {
        // The request is created once and reused, so only its page index changes between calls;
        // loadPage(3) sends pageindex 3 with pagesize 10.
        if (request == null) {
            request = new ReqCommonOne();
            request.setPagesize(PAGE_SIZE);
        }
        request.setPageindex(page);
        if (longImg) {
            ApiClient.getApiClientInstance().getLongImgList(request, new SimpleArrayCallBack<GetNewsListResult>(
                    view, new ProcessArrayCallBack<GetNewsListResult>() {
                @Override
                public void onProcessResult(ArrayList<GetNewsListResult> datas) {
                    // newsList holds only the latest page, not an accumulated list.
                    newsList = (datas);
                    view.updateListView(page);
                }

                // A client-side error shows the error state and leaves newsList as it was.
                @Override
                public void onProcessClientError(Throwable err) {
                    super.onProcessClientError(err);
                    view.showErrorState();
                }

                @Override
                public void onProcessResultBean(BaseArrayResult datas) {
                    super.onProcessResultBean(datas);
                    // Only page 1 updates the headline and can show the empty state; later pages
                    // leave both as they are.
                    if (page == 1) {
                        gift = datas.gift;
                        if (!datas.isSuccessRequest())
                            view.showEmptyState();
                    }
                }


            }, false));
        } else {
            // Same handling as the long-image branch, sent to the view-life endpoint.
            ApiClient.getApiClientInstance().getViewLifeList(request, new SimpleArrayCallBack<GetNewsListResult>(
                    view, new ProcessArrayCallBack<GetNewsListResult>() {
                @Override
                public void onProcessResult(ArrayList<GetNewsListResult> datas) {
                    newsList = (datas);
                    view.updateListView(page);
                }

                @Override
                public void onProcessClientError(Throwable err) {
                    super.onProcessClientError(err);
                    view.showErrorState();
                }

                @Override
                public void onProcessResultBean(BaseArrayResult datas) {
                    super.onProcessResultBean(datas);
                    if (page == 1){
                        gift = datas.gift;
                        if (!datas.isSuccessRequest())
                            view.showEmptyState();
                    }
                }
            }, false));
        }
    }

    @Override
    public List<GetNewsListResult> getNewsList() {
        return newsList;
    }

    @Override
    public void onLoadMore() {
        // Clears the view reference; no page is loaded here.
        if (view != null) {
            view = null;
        }
    }

    /**
     * Returns the gift text from the last page-1 response, or null before one arrives.
     */
    @Override
    public String getHeadline() {
        return gift;
    }
}
