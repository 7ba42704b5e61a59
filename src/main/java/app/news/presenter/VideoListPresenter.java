/*
 * Fetches pages of the public video list, 15 items each, and tells the view which page arrived;
 * the view then reads it through getVideoList. The request object is created once, and only its
 * page index changes between calls. onRefresh reloads page 1.
 */
package app.news.presenter;

import app.news.contract.VideoListContract;
import cmj.baselibrary.data.request.ReqGetPublicList;
import cmj.baselibrary.data.result.GetVideoListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class VideoListPresenter implements VideoListContract.VideoListPresenter {
    private static final int PAGE_SIZE = 15;
    private VideoListContract.VideoListView view;
    private List<GetVideoListResult> videoList;
    private ReqGetPublicList request;


    public VideoListPresenter(VideoListContract.VideoListView view) {
        this.view = view;
        view.setPresenter(this);
    }


    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void loadPage(final int page) {
        // Created on the first load, so the page size is set only once.
        if (request == null) {
            request = new ReqGetPublicList();
            request.pagesize = PAGE_SIZE;
        }
        request.pageindex = page;
        ApiClient.getApiClientInstance().getVideoList(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetVideoListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetVideoListResult> result) {
                // Holds only the latest page. Earlier pages are not kept here.
                videoList = result;
                view.updateVideoListView(page);
            }
        }, true));
    }

    @Override
    public void onLoadMore() {
        if (view != null)
            view = null;
    }

    @Override
    public List<GetVideoListResult> getVideoList() {
        return videoList;
    }
}
