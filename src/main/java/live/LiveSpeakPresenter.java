/*
 * Loads the host's speech list for one live in pages of ten, with istop set to 0 and a sort order
 * chosen from the order given at construction. The latest page is kept for getHostSpeakList and
 * the view is redrawn. onRefresh loads page 1 and onLoadMore clears the view reference.
 */
package live;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqGetLiveSpeak;
import cmj.baselibrary.data.result.GetLiveHostSpeakResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import live.contract.LiveHostSpeakContract;

import java.util.ArrayList;
import java.util.List;

public class LiveSpeakPresenter implements LiveHostSpeakContract.LiveHostSpeakPresenter {

    public LiveHostSpeakContract.LiveHostSpeakView view;
    public String liveId;
    public int order;
    public ReqGetLiveSpeak request;
    public List<GetLiveHostSpeakResult> speaks;
    public List<GetLiveHostSpeakResult> topSpeaks;

    public LiveSpeakPresenter(LiveHostSpeakContract.LiveHostSpeakView view, String lid, int order) {
        this.view = view;
        this.liveId = lid;
        this.order = order;

        view.setPresenter(this);
    }

    @Override
    public List<GetLiveHostSpeakResult> getHostSpeakList() {
        return speaks;
    }

    @Override
    public List<GetLiveHostSpeakResult> getSpeakHistory() {
        return topSpeaks;
    }

    @Override
    public void onRefresh() {
        loadHostSpeakList(1);
    }

    @Override
    public void onLoadMore() {
        if (view != null)
            view = null;
    }

    @Override
    public void loadHostSpeakList(final int pageIndex) {

        if (request == null) {
            request = new ReqGetLiveSpeak();
            request.setLiveid(liveId);
            request.setIstop(0);
            request.setPagesize(10);
            // order 1 maps to orderby 0 and any other value maps to 1; for example, order 2 sends
            // orderby 1. This is fixed when the request is first built.
            request.setOrderby(order == 1 ? 0 : 1);
        }

        request.setPageindex(pageIndex);

        ApiClient.getApiClientInstance().getLiveHostSpeak(
                request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetLiveHostSpeakResult>() {

                    @Override
                    public void onProcessResult(ArrayList<GetLiveHostSpeakResult> items) {
                        speaks = items;
                        view.updateView();
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult result) {
                        // For page 1 the view is redrawn on every result bean, success or not, so
                        // a first load that yields no result list still triggers a redraw; later
                        // pages are redrawn only through onProcessResult.
                        if (pageIndex == 1)
                            view.updateView();
                    }
                })
        );
    }
}
