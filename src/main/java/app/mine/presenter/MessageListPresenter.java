/*
 * Loads a paged list of user messages of one connection type and toggles a follow subscription on
 * a message's user. The constructor starts the first page at once, so the view must already accept
 * presenter calls when this object is built. Results go into messages, which the view reads
 * through getGovernList after updateView. readGovernMessage posts a small JSON body and writes the
 * returned order state back into the item before redrawing it.
 */
package app.mine.presenter;

import app.contract.GovernContract;
import app.util.ToastUtils;

import cmj.app_mine.R;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqGetUserDynamicList;
import cmj.baselibrary.data.result.GetSystemMessageResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class MessageListPresenter implements GovernContract.GovernPresenter {

    public GovernContract.GovernView view;
    public List<GetSystemMessageResult> messages;
    public ReqGetUserDynamicList request;
    /**
     * Connection type given at construction and passed to the first load.
     */
    public int type;

    public MessageListPresenter(GovernContract.GovernView view, int type) {
        this.view = view;
        view.setPresenter(this);
        this.type = type;

        // Fetched immediately; onRefresh is empty, so this is the only load the presenter starts
        // on its own.
        loadSubGovern(1, type);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void loadSubGovern(final int pageIndex, int type) {
        // The request, with its type and page size 10, is built once; after that the type argument
        // of later calls is not applied.
        if (request == null) {
            request = new ReqGetUserDynamicList();
            request.setConntype(type);
            request.setPagesize(10);
        }

        request.setPageindex(pageIndex);
        ApiClient.getApiClientInstance().getUserMessageList(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetSystemMessageResult>() {

            @Override
            public void onProcessResult(ArrayList<GetSystemMessageResult> data) {
                messages = data;
                view.updateView();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult basic) {
                // A failed first page clears the list so the view shows no entries; a failed later
                // page keeps the current list.
                if (pageIndex == 1 && !basic.isSuccessRequest()) {
                    messages = null;
                    view.updateView();
                }
            }
        }, false));
    }

    @Override
    public void readGovernMessage(final GetSystemMessageResult item) {

        // Body built by string concatenation; a user id of 42 yields {"followuserid":42}.
        String json = "{\"followuserid\":"+item.getUserid()+"}";
        ApiClient.getApiClientInstance().changeUserSubState(json, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList data) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult basic) {
                if (basic.isSuccessRequest()) {
                    // An isorder of 1 picks the success toast layout and any other value the
                    // failure layout; both show msg2.
                    if(basic.isorder == 1) {
                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success, basic.msg2);
                    } else {
                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail, basic.msg2);
                    }

                    // Only the first otherinfo entry receives the new order state before the view
                    // redraws that item.
                    item.getOtherinfo().get(0).setIsmyorder(basic.isorder);
                    view.updateSubGovernState(item);
                }
            }
        }));
    }

    @Override
    public List<GetSystemMessageResult> getGovernList() {
        return messages;
    }
}
