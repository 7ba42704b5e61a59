/*
 * Presenter for the paged list of government accounts. loadPage reuses one request with a page
 * size of 10, sets the page index, and stores the returned page in governList before telling the
 * view to redraw. A failed request clears the list, so the view can show an empty or error state.
 * onRefresh is loadPage(1). toggleSubscription changes an agency's follow state and pushes the
 * server's result into the item and the view.
 */
package app.govern;

import app.agency.contract.GovernSubGroupContract;
import app.util.ToastUtils;
import cmj.app_news.R;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqGetGovernList;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 政务号列表 presenter
 */
public class GovernSubGroupPresenter implements GovernSubGroupContract.GovernSubGroupPresenter {

    private GovernSubGroupContract.GovernSubGroupView view;
    /**
     * Holds only the last page fetched. Null after a failed request, so getGovernList callers
     * must handle null.
     */
    private List<GetGovernList> governList;
    /**
     * Built once on the first loadPage; only the page index changes after that.
     */
    private ReqGetGovernList request;

    public GovernSubGroupPresenter(GovernSubGroupContract.GovernSubGroupView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from the first page.
        loadPage(1);
    }

    @Override
    public void loadPage(int page) {
        if (request == null) {
            request = new ReqGetGovernList();
            request.setPagesize(10);
        }
        request.setPageindex(page);
        // The first argument to getGovernList is always false here.
        ApiClient.getApiClientInstance().getGovernList(false, request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetGovernList>() {

            @Override
            public void onProcessResult(ArrayList<GetGovernList> data) {
                // Overwrites the previous page, so page 2 replaces page 1 rather than adding to
                // it.
                governList = data;
                view.updateRecyclerView();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseResult) {
                // Runs alongside the result callback; only a failure acts here, setting the list
                // to null and redrawing.
                if (!baseResult.isSuccessRequest()) {
                    governList = null;
                    view.updateRecyclerView();
                }
            }
        }));
    }

    /**
     * Clears the view reference; the callbacks in loadPage and toggleSubscription use this field
     * directly when they run.
     */
    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public List<GetGovernList> getGovernList() {
        return governList;
    }

    @Override
    public void toggleSubscription(final GetGovernList data) {
        // The request body is {"agid":id}; only a successful response changes the item, choosing
        // the toast by whether isorder equals 1.
        ApiClient.getApiClientInstance().changeGovernSubState("{\"agid\":" + data.getAgencyid() + "}",
                new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
                    @Override
                    public void onProcessResult(ArrayList data) {

                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult baseResult) {
                        if (baseResult.isSuccessRequest()) {
                            if (baseResult.isorder == 1) {
                                ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success, baseResult.msg2);
                            } else {
                                ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail, baseResult.msg2);
                            }
                            data.setIsorder(baseResult.isorder);
                            view.updateSubGovernState(data);
                        }
                    }
                }));

    }


}
