/*
 * Loads one page of asks and keeps it for the view. The constructor flag picks the source: all
 * asks when true, otherwise the list from requestAskLastReplyList. Each response replaces askList
 * rather than appending, so the view must read getAskList after updateView and merge pages itself
 * if it needs them. start always asks for page 1.
 */
package app.xtq.presenter;

import cmj.app_xtq.data.request.ReqXtqAskList;
import cmj.app_xtq.data.response.GetAskListResult;
import cmj.baselibrary.network.api.ApiClient;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;

import contract.AskListContract;

import java.util.ArrayList;
import java.util.List;

public class AskListPresenter implements AskListContract.Presenter {


    private AskListContract.View2 view;
    private List<GetAskListResult> askList;
    /**
     * Fixed at construction; it selects which of the two endpoints loadPage calls.
     */
    private boolean isAllAsks;

    public AskListPresenter(AskListContract.View2 v, boolean isAll) {
        this.isAllAsks = isAll;
        this.view = v;
        this.view.setPresenter(this);
    }

    @Override
    public List<GetAskListResult> getAskList() {
        // Holds only the latest loaded page, and is null until the first successful response.
        return askList;
    }

    @Override
    public void start() {
        loadPage(1);
    }

    @Override
    public void destroy() {
        if (null != view) {
            view = null;
        }
    }


    @Override
    public void loadPage(int pageIndex) {
        if (isAllAsks) {
            ApiClient.getApiClientInstance().requestAskList(new ReqXtqAskList(pageIndex), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetAskListResult>() {
                @Override
                public void onProcessResult(ArrayList<GetAskListResult> t) {
                    askList = t;
                    view.updateView();
                }

                @Override
                public void onProcessResultBean(BaseArrayResult t) {
                    super.onProcessResultBean(t);
                    // A failed request still calls updateView with the previous askList, so the
                    // view can end its refresh state.
                    if(!t.isSuccessRequest()){
                        view.updateView();
                    }
                }
            }));
        } else {
            // Handled the same way as the branch above; only the request method differs, and the
            // page request is built the same way.
            ApiClient.getApiClientInstance().requestAskLastReplyList(new ReqXtqAskList(pageIndex), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetAskListResult>() {
                @Override
                public void onProcessResult(ArrayList<GetAskListResult> t) {
                    askList = t;
                    view.updateView();
                }

                @Override
                public void onProcessResultBean(BaseArrayResult t) {
                    super.onProcessResultBean(t);
                    if(!t.isSuccessRequest()){
                        view.updateView();
                    }
                }
            }));
        }
    }
}
