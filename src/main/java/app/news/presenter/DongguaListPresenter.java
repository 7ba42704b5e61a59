/*
 * Loads pages of video items through the API client and hands each one to the view. After
 * updateListView(page) the view reads that page back through getDongguaVideoList, so the presenter
 * keeps only the page that came back last. One request object is reused for every call, and only
 * its page index changes. onRefresh is simply loadPage(1).
 */
package app.news.presenter;

import app.news.contract.DongguaVideoListContract;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqDongguaList;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class DongguaListPresenter implements DongguaVideoListContract.DongguaVideoListPresenter {
    private static final int PAGE_SIZE = 10;
    private DongguaVideoListContract.DongguaVideoListView view;
    private List<GetDongguaVideoListResult> dongguaList;
    private ReqDongguaList request;

    public DongguaListPresenter(DongguaVideoListContract.DongguaVideoListView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void loadPage(final int page) {
        // Built on the first load, so isgsp and the page size of 10 are set once and kept for
        // every later page.
        if (request == null) {
            request = new ReqDongguaList();
            request.isgsp = 1;
            request.setPagesize(PAGE_SIZE);
        }
        request.setPageindex(page);
        ApiClient.getApiClientInstance().getDongguaVideoList(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetDongguaVideoListResult>() {
            @Override
            public void onProcessClientError(Throwable e) {
                super.onProcessClientError(e);
                view.showErrorState();
            }

            @Override
            public void onProcessResult(ArrayList<GetDongguaVideoListResult> result) {
                // Replaces rather than appends, so dongguaList holds only the last page received.
                dongguaList = result;
                // page is captured by the callback, so the view is told the page that was asked
                // for even if the shared request has since been reused for another page.
                view.updateListView(page);
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                // The empty state is shown only for a failed first page. A failed later page
                // triggers nothing here.
                if (page == 1 && !result.isSuccessRequest())
                    view.showEmptyState();
            }
        }, false));
    }

    @Override
    public List<GetDongguaVideoListResult> getDongguaVideoList() {
        return dongguaList;
    }

    @Override
    public void onLoadMore() {
        if (view != null)
            view = null;
    }
}
