/*
 * Loads one type of system message in pages of ten, starting with page 1 as soon as the presenter
 * is built. The latest page is kept for getSystemMessages, and the view redraws on success and on
 * failure. The request object is built on the first load and reused, so its message type is fixed
 * by that first call.
 */
package app.mine.presenter;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqGetUserDynamicList;
import cmj.baselibrary.data.result.GetSystemMessageResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import app.contract.SystemMessageListContract;

public class SystemMessageListPresenter implements SystemMessageListContract.SystemMessageListPresenter {

    private SystemMessageListContract.SystemMessageListView view;
    private List<GetSystemMessageResult> messages;
    /**
     * Built on the first load; conntype comes from that call's type and is never reset. After a
     * first call with type 3, loadSystemMessages(2, 5) still asks for type 3.
     */
    private ReqGetUserDynamicList request;
    private int messageType;

    public SystemMessageListPresenter(SystemMessageListContract.SystemMessageListView view, int type) {
        this.view = view;
        this.view.setPresenter(this);
        messageType = type;
        // The first load starts inside the constructor, after setPresenter, so the view must
        // already be able to handle updateView when it creates this presenter.
        loadSystemMessages(1,type);
    }

    @Override
    public void onLoadMore() {
        if (null != view) {
            view = null;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void loadSystemMessages(int index , int type) {
        if (request == null) {
            request = new ReqGetUserDynamicList();
            request.setConntype(type);
            request.setPagesize(10);
        }
        request.setPageindex(index);
        ApiClient.getApiClientInstance().getUserMessageList(request, new SimpleArrayCallBack<GetSystemMessageResult>(view, new ProcessArrayCallBack<GetSystemMessageResult>() {
            @Override
            public void onProcessResult(ArrayList<GetSystemMessageResult> data) {
                // Replaces the stored messages with the page just received.
                messages = data;
                view.updateView();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // Any failed page, not only the first, clears the messages to null before the
                // redraw.
                if (!result.isSuccessRequest()) {
                    messages = null;
                    view.updateView();
                }
            }
        }, false));
    }

    @Override
    public List<GetSystemMessageResult> getSystemMessages() {
        return messages;
    }
}
