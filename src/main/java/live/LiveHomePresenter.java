/*
 * Feeds the live home screen from two requests: a recommended list whose groups become the banner
 * data, and a paged live list. onRefresh starts both. Each successful result is stored in a field,
 * and the view is asked to redraw that part. A client error in either request shows the view's
 * error state. supportLive sends a like and ignores its result, and onLoadMore clears the view
 * reference.
 */
package live;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.request.ReqCommonThree;
import cmj.baselibrary.data.request.ReqGetPublicList;
import cmj.baselibrary.data.result.GetLiveListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import live.contract.LiveHomeContract;

import java.util.ArrayList;
import java.util.List;

public class LiveHomePresenter implements LiveHomeContract.LiveHomePresenter {

    public final static int PAGE_SIZE = 15;
    public LiveHomeContract.LiveHomeView view;
    /**
     * One inner list per banner group, stored exactly as the recommend request returns it and
     * handed out unchanged by getLiveItemGroups.
     */
    public ArrayList<ArrayList<GetLiveListResult>> bannerList;
    /**
     * Holds only the last page fetched; each page replaces the previous one.
     */
    public List<GetLiveListResult> liveList;
    public ReqGetPublicList request;

    public LiveHomePresenter(LiveHomeContract.LiveHomeView view) {
        this.view = view;

        view.setPresenter(this);
    }

    /**
     * The list load is started right after the banner request is issued, not from the banner
     * callback, so neither request waits for the other's result.
     */
    @Override
    public void onRefresh() {
        //先获取Banner
        ApiClient.getApiClientInstance().getLiveRecmdList(new ReqCommonThree(), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<ArrayList<GetLiveListResult>>() {
            // A client error in the banner request shows the same error state as a client error in
            // the list request.
            @Override
            public void onProcessClientError(Throwable error) {
                super.onProcessClientError(error);
                view.showErrorState();
            }

            @Override
            public void onProcessResult(ArrayList<ArrayList<GetLiveListResult>> bls) {
                bannerList = bls;
                view.updateBannerView();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
            }
        }, false));
        //再获取列表
        loadLiveList(1);
    }

    @Override
    public void onLoadMore() {
        if (view != null)
            view = null;
    }

    @Override
    public List<GetLiveListResult> getLiveItems() {
        return liveList;
    }

    @Override
    public ArrayList<ArrayList<GetLiveListResult>> getLiveItemGroups() {
        return bannerList;
    }

    /**
     * This method requests the paged live list. The request is built once with page size 15, and
     * only the page index changes per call.
     */
    @Override
    public void loadLiveList(final int pageIndex) {
        if (request == null) {
            request = new ReqGetPublicList();
            request.pagesize = PAGE_SIZE;
        }
        request.pageindex = pageIndex;

        ApiClient.getApiClientInstance().getLiveList(
                request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetLiveListResult>() {
                    @Override
                    public void onProcessClientError(Throwable error) {
                        super.onProcessClientError(error);
                        view.showErrorState();
                    }

                    @Override
                    public void onProcessResult(ArrayList<GetLiveListResult> items) {

                        liveList = items;
                        view.updateListView();

                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult result) {
                        // After the base handling, a failed request still calls updateListView,
                        // with liveList left unchanged.
                        super.onProcessResultBean(result);

                        //获取失败
                        if (!result.isSuccessRequest())
                            view.updateListView();
                    }
                }, false)
        );
    }

    @Override
    public void supportLive(ReqComments req) {

        // The result list is ignored; only the base handling of the callback runs.
        ApiClient.getApiClientInstance().doSupport(req, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList result) {

            }
        }));
    }
}
