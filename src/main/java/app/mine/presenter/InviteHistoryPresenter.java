/*
 * Presenter for the invitation history list. loadInviteHistory fetches a page of twenty entries
 * for the logged-in user, stores it in historyList and tells the view to refresh. The view then
 * reads the list through getInviteHistory, and onRefresh reloads from page one.
 */
package app.mine.presenter;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCommonOne;
import cmj.baselibrary.data.result.InviteHistoryResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.contract.InviteHistoryContract;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 邀请历史
 */

public class InviteHistoryPresenter implements InviteHistoryContract.InviteHistoryPresenter {

    public InviteHistoryContract.InviteHistoryView view;

    public List<InviteHistoryResult> historyList;

    /**
     * Built on the first load and reused after that, so the user id and page size are fixed at
     * that first call. Later calls change only the page index.
     */
    public ReqCommonOne request;

    public InviteHistoryPresenter(InviteHistoryContract.InviteHistoryView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public List<InviteHistoryResult> getInviteHistory() {
        return historyList;
    }

    @Override
    public void onRefresh() {
        loadInviteHistory(1);
    }

    @Override
    public void onLoadMore() {
        if(view!=null){
            view=null;
        }
    }

    @Override
    public void loadInviteHistory(int pageindex) {

        if(request==null) {
            request=new ReqCommonOne();
            request.setUserid(BaseApplication.getInstance().getLoginUserId());
            request.setPagesize(20);
        }
        request.setPageindex(pageindex);

        ApiClient.getApiClientInstance().getInviteHistory(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<InviteHistoryResult>() {
            @Override
            public void onProcessResult(ArrayList<InviteHistoryResult> data) {
                // Replaces the list with the new page. A failed request clears it and still
                // notifies the view.
                historyList=data;
                view.updateHistory();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult bean) {
                if(!bean.isSuccessRequest()){
                    historyList=null;
                    view.updateHistory();
                }
            }
        }));

    }
}
