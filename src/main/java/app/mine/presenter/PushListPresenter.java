/*
 * Loads the logged-in user's push list twenty items a page. It asks the view to redraw on data, or
 * to show its state view when the first page comes back with nothing. The request object is built
 * once, using the user id read from BaseApplication at that moment, and afterwards only its page
 * index changes.
 */
package app.mine.presenter;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCommonOne;
import cmj.baselibrary.data.result.GetPushListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import app.contract.PushListContract;

public class PushListPresenter implements PushListContract.PushListPresenter {

    private PushListContract.PushListView view;
    private List<GetPushListResult> pushList;
    /**
     * Built on the first load; the user id is captured then and is not read again on later pages.
     */
    private ReqCommonOne request;

    public PushListPresenter(PushListContract.PushListView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onLoadMore() {
        // Drops the view reference; no method here sets it again.
        if (null != view) {
            view = null;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh reloads page 1.
        loadPushList(1);

    }

    @Override
    public List<GetPushListResult> getPushList() {
        return pushList;
    }

    @Override
    public void loadPushList(final int page) {
        if (request == null) {
            request = new ReqCommonOne();
            request.setUserid(BaseApplication.getInstance().getLoginUserId());
            request.setPagesize(20);
        }
        request.setPageindex(page);
        ApiClient.getApiClientInstance().getPushList(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetPushListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetPushListResult> data) {
                // Each page replaces the stored list rather than appending to it, so getPushList
                // returns only the latest page.
                pushList = data;
                view.updateView();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult<GetPushListResult> result) {
                super.onProcessResultBean(result);
                // Only the first page is checked for emptiness. Null or empty data there calls
                // updateStateView, while an empty later page triggers nothing in this handler.
                if (page == 1) {
                    if (result.data == null || result.data.isEmpty()) {
                        view.updateStateView();
                    }
                }
            }

        }, false));
    }
}
