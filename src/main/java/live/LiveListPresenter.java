/*
 * Fetches pages of lives in one category, 15 per page. The latest page is stored for getLiveList,
 * and the view is told which page index arrived. onRefresh loads page 1 and onLoadMore clears the
 * view reference.
 */
package live;

import cmj.baselibrary.data.request.ReqLiveList;
import cmj.baselibrary.data.result.GetLiveListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import live.contract.LiveListContract;

import java.util.ArrayList;
import java.util.List;

public class LiveListPresenter implements LiveListContract.LiveListPresenter {

    public final static int PAGE_SIZE = 15;

    public LiveListContract.LiveListView view;
    public List<GetLiveListResult> liveList;
    public String categoryId;
    public ReqLiveList request;

    public LiveListPresenter(LiveListContract.LiveListView view, String cid) {
        this.view = view;
        this.categoryId = cid;

        view.setPresenter(this);
    }

    @Override
    public List<GetLiveListResult> getLiveList() {
        return liveList;
    }

    @Override
    public void onRefresh() {
        requestLiveList(1);
    }

    @Override
    public void onLoadMore() {
        if (view != null)
            view = null;
    }

    @Override
    public void requestLiveList(final int pageIndex) {

        // The category id and page size are fixed when the request is first built; changing
        // categoryId later does not affect this request.
        if (request == null) {
            request = new ReqLiveList();
            request.setCid(categoryId);
            request.setPagesize(PAGE_SIZE);
        }
        request.setPageindex(pageIndex);

        ApiClient.getApiClientInstance().getLiveList(
                request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetLiveListResult>() {

                    @Override
                    public void onProcessResult(ArrayList<GetLiveListResult> items) {
                        liveList = items;
                        // The page index is passed on so the view can tell page 1 from later
                        // pages; liveList itself holds only the page just received.
                        view.updateLiveListView(pageIndex);
                    }
                }, true)
        );
    }
}
