/*
 * Loads the logged-in user's scan history in pages of twenty and keeps only the latest page for
 * getScanHistory. One request object is built on the first load and reused. Each response either
 * replaces the stored page or, when page 1 fails, clears it, and both paths end in updateView.
 */
package app.mine.presenter;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCommonOne;
import cmj.baselibrary.data.result.GetScanHistoryResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import app.contract.ScanHistoryContract;

public class ScanHistoryPresenter implements ScanHistoryContract.ScanHistoryPresenter {

    private ScanHistoryContract.ScanHistoryView view;
    private List<GetScanHistoryResult> scanHistory;
    /**
     * Built on the first call with page size 20 and the user id read at that moment, then reused
     * with only the page index changed.
     */
    private ReqCommonOne request;

    public ScanHistoryPresenter(ScanHistoryContract.ScanHistoryView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onLoadMore() {
        if (null != view) {
            view = null;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 1.
        loadScanHistory(1);
    }

    @Override
    public List<GetScanHistoryResult> getScanHistory() {
        return scanHistory;
    }

    @Override
    public void loadScanHistory(int page) {
        if (request == null) {
            request = new ReqCommonOne();
            request.setPagesize(20);
            request.setUserid(BaseApplication.getInstance().getLoginUserId());
        }
        request.setPageindex(page);
        ApiClient.getApiClientInstance().getUserScanHistory(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetScanHistoryResult>() {
            @Override
            public void onProcessResult(ArrayList<GetScanHistoryResult> data) {
                // Replaces the stored list with the page just received rather than adding to it.
                scanHistory = data;
                view.updateView();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                // A state of zero or below on page 1 sets the history to null before the redraw;
                // for page 2 or later, such a state keeps the previous page.
                if (page == 1 && result.state <= 0) {
                    scanHistory = null;// no data
                    view.updateView();
                }
            }
        }));
    }
}
