/*
 * Loads a video channel feed plus a banner strip and hands both to a BannerListContract.View2,
 * which reads them back through getVideoList and getBannerList after each update call. onRefresh
 * sends the banner request and then calls loadPage(1), and the two replies are handled
 * independently, so either update may reach the view first. Paging reuses one ReqDongguaList kept
 * in listRequest, and each page reply replaces videoList rather than extending it.
 */
package app.video2;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.request.ReqDongguaList;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.video.BannerListContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Des:推荐视频列表加banner
 */
public class BannerListPresenter implements BannerListContract.Presenter {

    /**
     * Page size written into listRequest once, when loadPage first builds it.
     */
    public static final int PAGE_SIZE = 10;
    public BannerListContract.View2 view;
    public int channelId;
    /**
     * Holds only the most recent page returned by loadPage; it is set to null when the server
     * reports failure, so the view sees null rather than stale items.
     */
    public List<GetDongguaVideoListResult> videoList;
    /**
     * Set only by a successful banner reply; it keeps its last value when a later banner request
     * fails.
     */
    public List<GetDongguaVideoListResult> bannerList;
    /**
     * Created by the first loadPage call and reused afterwards; only its page index changes
     * between calls.
     */
    public ReqDongguaList listRequest;


    public BannerListPresenter(BannerListContract.View2 view, int channelId) {
        this.view = view;
        this.channelId = channelId;
        view.setPresenter(this);

    }

    @Override
    public void supportItem(ReqComments bean) {
        ApiClient.getApiClientInstance().doSupport(bean, new SimpleArrayCallBack<BaseArrayResult>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList data) {

            }

        }));
    }

    @Override
    public void onRefresh() {
        ReqDongguaList reqDongguaList = new ReqDongguaList();
        // The banner request carries only indexfocus, set from channelId, and is built fresh on
        // every refresh.
        reqDongguaList.indexfocus = channelId;
        ApiClient.getApiClientInstance().getDongguaVideoRecmdList(reqDongguaList, new SimpleArrayCallBack<GetDongguaVideoListResult>(view, new ProcessArrayCallBack<GetDongguaVideoListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetDongguaVideoListResult> data) {
                bannerList = data;
                view.updateBannerView();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // A failed banner reply still tells the view to update, so it redraws from
                // whatever bannerList already holds (null if no banner load has succeeded).
                if (result != null && (!result.isSuccessRequest())) {
                    view.updateBannerView();
                }
            }
        }, false));
        // Starts the list from page 1 right after the banner request is sent, without waiting for
        // its answer.
        loadPage(1);
    }

    @Override
    public void loadPage(final int page) {

        if (listRequest == null) {
            listRequest = new ReqDongguaList();
            // A channelId of 0 selects the recommended feed (recmd = 1), and any other value
            // filters by that channel through vcid; for example, channelId 7 gives vcid 7 and
            // channelId 0 gives recmd 1. Because the request is built only once, this choice is
            // fixed for the presenter's lifetime.
            if (channelId != 0) {
                listRequest.vcid = channelId;
            } else {
                listRequest.recmd = 1;
            }

            listRequest.setPagesize(PAGE_SIZE);
        }

        // The page passed in, e.g. 2, is written into the shared request before sending, and the
        // callback captures the same value to pass to updateListView.
        listRequest.setPageindex(page);

        ApiClient.getApiClientInstance().getDongguaVideoList(listRequest, new SimpleArrayCallBack<GetDongguaVideoListResult>(view, new ProcessArrayCallBack<GetDongguaVideoListResult>() {

            @Override
            public void onProcessClientError(Throwable ex) {
                super.onProcessClientError(ex);
                // A client-side error, with no server result, switches the view to its error state
                // instead of updating the list.
                view.showErrorState();
            }

            @Override
            public void onProcessResult(ArrayList<GetDongguaVideoListResult> resultlist) {
                videoList = resultlist;
                view.updateListView(page);
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                // A server reply marked unsuccessful clears videoList and still calls
                // updateListView with the requested page, so the view is told that page has no
                // items.
                if (!result.isSuccessRequest()) {
                    videoList = null;
                    view.updateListView(page);
                }
            }
        }, false));

    }

    @Override
    public List<GetDongguaVideoListResult> getVideoList() {
        return videoList;
    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public List<GetDongguaVideoListResult> getBannerList() {
        return bannerList;
    }
}
