/*
 * Loads paged lists of special topics of a given type. The constructor registers with the view and
 * at once requests page 1, so onRefresh does nothing. Each page replaces specialList and the view
 * is told which page arrived; a failed first page shows the empty state and any client error shows
 * the error state.
 */
package app.govern;

import app.agency.contract.GovernSpecialListContract;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqSpecialList;
import cmj.baselibrary.data.result.GetGovernSpecialBean;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class GovernSpecialListPresenter implements GovernSpecialListContract.GovernSpecialListPresenter {
    /**
     * Page size sent with every request; written once when the request is built.
     */
    public static final int PAGE_SIZE = 10;
    public GovernSpecialListContract.GovernSpecialListView view;
    public int type;
    public List<GetGovernSpecialBean> specialList;
    public ReqSpecialList request;

    public GovernSpecialListPresenter(GovernSpecialListContract.GovernSpecialListView view, int type) {
        this.view = view;
        // The presenter is registered before the first load starts.
        view.setPresenter(this);
        this.type = type;
        loadSpecialList(1, type);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public List<GetGovernSpecialBean> getSpecialList() {
        return specialList;
    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void loadSpecialList(final int page, int type) {
        if (request == null) {
            request = new ReqSpecialList();
            request.setPagesize(PAGE_SIZE);
        }
        // Type and page are rewritten each call, so one request serves any type;
        // loadSpecialList(2, 3) asks for page 2 of type 3 with 10 per page.
        request.setTypeint(type);
        request.setPageindex(page);
        ApiClient.getApiClientInstance().getGovernSpecialList(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetGovernSpecialBean>() {
            @Override
            public void onProcessResult(ArrayList<GetGovernSpecialBean> arrayList) {
                // Replaces the previous page, then passes the page number to the view.
                specialList = arrayList;
                view.updateListView(page);
            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseArrayResult) {
                super.onProcessResultBean(baseArrayResult);
                // Only a failed first page shows the empty state; failures on later pages leave
                // the list as it was.
                if (page == 1 && !baseArrayResult.isSuccessRequest()) {
                    view.showEmptyState();
                }
            }

            @Override
            public void onProcessClientError(Throwable error) {
                // Client-side errors show the error state whatever the page.
                super.onProcessClientError(error);
                view.showErrorState();
            }
        }, false));
    }
}
