/*
 * Loads pages of a special item list for a list view, plus a headline text that comes with the
 * first page. loadPage reuses one request object and changes only its page index; onRefresh is
 * loadPage(1). Each result replaces items, and the view is told which page arrived. The view then
 * reads the data back through getNewsList and getHeadline.
 */
package app.news.presenter;

import app.news.contract.NewsSubListContract;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCommonOne;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class SpecialItemPresenter implements NewsSubListContract.NewsSubListPresenter {
    /**
     * Sent as the page size on the shared request; it is set once, when the request is created.
     */
    private static final int PAGE_SIZE = 10;
    List<GetNewsListResult> items;
    private NewsSubListContract.NewsSubListView view;
    private ReqCommonOne request;
    private String gift;

    public SpecialItemPresenter(NewsSubListContract.NewsSubListView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void loadPage(final int page) {
        if (request == null) {
            request = new ReqCommonOne();
            request.setPagesize(PAGE_SIZE);
        }
        // Only the index changes between calls, so loading page 1 after page 3 reuses the same
        // object, still with page size 10.
        request.setPageindex(page);
        ApiClient.getApiClientInstance().getSpecialItemList(request,
                new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetNewsListResult>() {

                    @Override
                    public void onProcessClientError(Throwable throwable) {
                        super.onProcessClientError(throwable);
                        view.showErrorState();
                    }

                    @Override
                    public void onProcessResult(ArrayList<GetNewsListResult> list) {
                        // Replaces rather than appends, so items holds only this page; the page
                        // number is passed to the view with it.
                        setItems(list);
                        view.updateListView(page);
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult data) {
                        super.onProcessResultBean(data);
                        // The headline and the empty state apply only to page 1; a failed request
                        // for a later page shows nothing here.
                        if (page == 1) {
                            setGift(data.gift);
                            if (!data.isSuccessRequest()) {
                                view.showEmptyState();
                            }
                        }
                    }
                }, false));
    }

    @Override
    public void onLoadMore() {
        // Clears the view reference; no page is loaded here.
        if (view != null) {
            view = null;
        }
    }

    @Override
    public String getHeadline() {
        // Null until a first-page response has been handled.
        return gift;
    }

    @Override
    public List<GetNewsListResult> getNewsList() {
        return items;
    }

    private void setGift(String gift) {
        this.gift = gift;
    }

    private void setItems(List<GetNewsListResult> items) {
        this.items = items;
    }

}
