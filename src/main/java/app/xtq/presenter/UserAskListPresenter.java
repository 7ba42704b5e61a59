/*
 * Loads one page of the current member's asks: the ones they asked, or the ones they answered when
 * isAnswer is true. The request is built once from the member's account and the stored xtq uid,
 * then reused with only the page changed, so a uid stored after the first load is not used. Each
 * response replaces askList, and start begins at page 0.
 */
package app.xtq.presenter;

import cmj.app_xtq.data.request.ReqXtqUserAskList;
import cmj.app_xtq.data.response.GetUserAskListResult;
import cmj.baselibrary.network.api.ApiClient;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;

import contract.UserAskListContract;

import java.util.ArrayList;
import java.util.List;

public class UserAskListPresenter implements UserAskListContract.Presenter {

    private UserAskListContract.View2 view;
    private List<GetUserAskListResult> askList;
    /**
     * Built on the first loadPage call and kept for the life of this presenter.
     */
    private ReqXtqUserAskList request;
    /**
     * Fixed at construction; when true, loadPage calls requestUserAnswerAskList instead of
     * requestUserAskList.
     */
    private boolean isAnswer;

    public UserAskListPresenter(UserAskListContract.View2 v, boolean isAnswer) {
        this.isAnswer = isAnswer;
        this.view = v;
        this.view.setPresenter(this);
    }

    @Override
    public List<GetUserAskListResult> getAskList() {
        return askList;
    }

    @Override
    public void start() {
        loadPage(0);
    }

    @Override
    public void destroy() {
        if (null != view) {
            view = null;
        }
    }

    @Override
    public void loadPage(int pageIndex) {
        if (request == null) {
            request = new ReqXtqUserAskList();
            request.setMobile(BaseApplication.getInstance().getMemberMessage().getAccount());
            request.setUid(BaseApplication.getInstance().getXtqUid());
        }
        request.setPage(pageIndex);

        if (isAnswer) {
            ApiClient.getApiClientInstance().requestUserAnswerAskList(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetUserAskListResult>() {
                @Override
                public void onProcessResult(ArrayList<GetUserAskListResult> t) {
                    askList = t;
                    view.updateView();
                }

                @Override
                public void onProcessResultBean(BaseArrayResult t) {
                    // This override does not call super. A failed request clears askList before
                    // updateView, so the view sees null instead of the previous page.
                    if(!t.isSuccessRequest()){
                        askList = null;
                        view.updateView();
                    }
                }
            }));
        } else {
            // Handled the same way as the answered-asks branch; only the request method differs.
            ApiClient.getApiClientInstance().requestUserAskList(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetUserAskListResult>() {
                @Override
                public void onProcessResult(ArrayList<GetUserAskListResult> t) {
                    askList = t;
                    view.updateView();
                }

                @Override
                public void onProcessResultBean(BaseArrayResult t) {
                    if(!t.isSuccessRequest()){
                        askList = null;
                        view.updateView();
                    }
                }
            }));
        }
    }
}
