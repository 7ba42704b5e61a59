/*
 * Presenter for a paged list of followed agencies. loadPage fetches one page through
 * ApiClient.getUserFllowList, stores it in governList and tells the view to redraw, and the view
 * reads the list back through getGovernList. changeSubState sends a follow toggle for one item
 * and, on success, writes the returned isorder into that item before asking the view to refresh
 * it. The constructor registers the presenter with the view via setPresenter, so each holds the
 * other from the start.
 */
package app.govern;

import cmj.app_news.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqGetGovernList;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.agency.contract.GovernSubListContract;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GovernFollowPresenter implements GovernSubListContract.GovernSubListPresenter {
    private GovernSubListContract.GovernSubListView view;
    /**
     * Holds only the latest page returned, not an accumulation of pages, and is set to null after
     * a failed load.
     */
    private List<GetGovernList> governList;

    public GovernFollowPresenter(GovernSubListContract.GovernSubListView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Created on the first loadPage and reused, so the page size of 10 is set once and only the
     * page index changes between calls.
     */
    private ReqGetGovernList request;

    @Override
    public void loadPage(int pageIndex) {
        // Without a logged-in user no request is made and governList keeps whatever it held
        // before.
        if (!BaseApplication.getInstance().isLoggedIn()) return;

        if (request == null) {
            request = new ReqGetGovernList();
            request.setPagesize(10);
        }
        request.setPageindex(pageIndex);

        ApiClient.getApiClientInstance().getUserFllowList(request,
                new SimpleArrayCallBack<GetGovernList>(view,
                        new ProcessArrayCallBack<GetGovernList>() {
                            @Override
                            public void onProcessResult(ArrayList<GetGovernList> list) {
                                governList = list;
                                view.updateRecyclerView();
                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult bean) {
                                // On a failed request the list is dropped to null and the view
                                // redrawn from it, so stale rows from an earlier page are not
                                // shown.
                                if (!bean.isSuccessRequest()) {
                                    governList = null;

                                    view.updateRecyclerView();
                                }
                            }
                        }));
    }

    @Override
    public void onLoadMore() {
        // Only drops the presenter's reference to the view; no request is made here.
        if (view != null) {
            view = null;
        }
    }

    @Override
    public List<GetGovernList> getGovernList() {
        return governList;
    }

    @Override
    public void changeSubState(final GetGovernList item) {
        // The body is a JSON object built by string concatenation with the agency id as a bare
        // number; for example id 42 gives {"agid":42}.
        ApiClient.getApiClientInstance().changeGovernSubState("{\"agid\":" + item.getAgencyid() + "}",
                new SimpleArrayCallBack<String>(view,
                        new ProcessArrayCallBack<String>() {
                            @Override
                            public void onProcessResult(ArrayList<String> list) {

                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult bean) {
                                if (bean.isSuccessRequest()) {
                                    // An isorder of 1 shows the success toast layout and any other
                                    // value shows the fail layout, both with the server's msg2
                                    // text.
                                    if (bean.isorder == 1) {
                                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success, bean.msg2);
                                    } else {
                                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail, bean.msg2);
                                    }
                                    // The item passed in is changed in place, so any list holding
                                    // it already has the new state when the view is asked to
                                    // refresh it.
                                    item.setIsorder(bean.isorder);
                                    view.updateSubGovernState(item);
                                }
                            }
                        }));
    }
}
