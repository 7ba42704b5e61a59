/*
 * Fetches the special video list with a hot = 1 request, stores it in specialList and tells the
 * view to redraw; the view reads the list back through getNewsList. There is no paging: each
 * onRefresh sends a new request, and a successful reply replaces the whole list.
 */
package app.video2;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqDongguaList;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.video.NewsListContract;

import java.util.ArrayList;
import java.util.List;

public class SpecialVideoPresenter implements NewsListContract.Presenter {

    /**
     * Null until a refresh succeeds.
     */
    public List<GetNewsListResult> specialList;
    public NewsListContract.View2 view;

    public SpecialVideoPresenter(NewsListContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {

        ReqDongguaList listRequest = new ReqDongguaList();
        listRequest.hot = 1;
        ApiClient.getApiClientInstance().getVideoSpecialList(listRequest, new SimpleArrayCallBack<GetNewsListResult>(view, new ProcessArrayCallBack<GetNewsListResult>() {

            @Override
            public void onProcessResult(ArrayList<GetNewsListResult> resultlist) {
                specialList = resultlist;
                view.updateListView();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // A failure still triggers updateListView, so the view redraws with the last
                // successful list, or with null if there was none.
                if (result != null && !result.isSuccessRequest()) {
                    view.updateListView();
                }
            }
        }, true));
    }

    @Override
    public List<GetNewsListResult> getNewsList() {
        return specialList;
    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }
}
