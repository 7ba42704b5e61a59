/*
 * Loads the live preview list in pages of 15 and sends requests for single previews, reporting
 * both to the view. requestPreviewPage reuses one request and changes only its page index per
 * call. It stores the latest page for getPreviewList and redraws the list on both success and
 * failure. requestPreviewItem forwards every result bean, together with its request, to
 * updatePreviewResult. onRefresh loads page 1 and onLoadMore clears the view reference.
 */
package live;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqGetPublicList;
import cmj.baselibrary.data.request.ReqLivePreview;
import cmj.baselibrary.data.result.GetLivePreviewBean;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import live.contract.LivePreviewContract;

import java.util.ArrayList;
import java.util.List;

public class LivePreviewPresenter implements LivePreviewContract.LivePreviewPresenter {

    public final static int PAGE_SIZE = 15;

    public LivePreviewContract.LivePreviewView view;
    public List<GetLivePreviewBean> previewList;
    public ReqGetPublicList request;

    public LivePreviewPresenter(LivePreviewContract.LivePreviewView view) {
        this.view = view;

        view.setPresenter(this);
    }

    @Override
    public void requestPreviewPage(final int pageIndex) {

        // The page size is set only once; after that, only pageindex changes.
        if (request == null) {
            request = new ReqGetPublicList();
            request.pagesize = PAGE_SIZE;
        }
        request.pageindex = pageIndex;

        ApiClient.getApiClientInstance().getLivePreviewList(
                request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetLivePreviewBean>() {
                    @Override
                    public void onProcessResult(ArrayList<GetLivePreviewBean> items) {
                        previewList = items;
                        view.updateListView();
                    }
                    @Override
                    public void onProcessResultBean(BaseArrayResult result) {
                        super.onProcessResultBean(result);

                        // A failed page still redraws the list, with previewList unchanged.
                        if (!result.isSuccessRequest())
                            view.updateListView();
                    }
                }, false)
        );
    }

    @Override
    public void requestPreviewItem(final ReqLivePreview req) {

        ApiClient.getApiClientInstance().livePreview(req, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                // The request object goes back with the result, so the view receives the item data
                // it sent alongside the server's answer, whether the request succeeded or failed.
                view.updatePreviewResult(req,result);
            }
        },false));
    }

    @Override
    public List<GetLivePreviewBean> getPreviewList() {
        return previewList;
    }

    @Override
    public void onRefresh() {
        requestPreviewPage(1);
    }

    @Override
    public void onLoadMore() {
        if (view != null)
            view = null;
    }
}
