/*
 * Loads pages of short videos, with no category set in this code, and hands each page to the view.
 * onRefresh loads page 1. loadPage builds its request on first use with isxsp 1 and page size 10,
 * and afterwards changes only the page index. Each successful page replaces videoList, which the
 * view reads through getVideoList after updateVideoListView.
 */
package app.video2;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqDongguaList;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.video.VideoListContract;

import java.util.ArrayList;
import java.util.List;

public class VideoListPresenter implements VideoListContract.Presenter {
    public VideoListContract.View2 view;
    public static final int PAGE_SIZE = 10;
    public ReqDongguaList listReq;
    public List<GetDongguaVideoListResult> videoList;
    
    public VideoListPresenter(VideoListContract.View2 view){
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void loadPage(final int pageIndex) {//分页加载
        if(null == listReq){
            listReq = new ReqDongguaList();
            listReq.isxsp = 1;
            listReq.setPagesize(PAGE_SIZE);
        }
        listReq.setPageindex(pageIndex);
        ApiClient.getApiClientInstance().getDongguaVideoList(listReq, new SimpleArrayCallBack<GetDongguaVideoListResult>(view,
                new ProcessArrayCallBack<GetDongguaVideoListResult>() {

                    @Override
                    public void onProcessResult(ArrayList<GetDongguaVideoListResult> list) {
                        // Only the latest page is kept, not a running list.
                        videoList = list;
                        view.updateVideoListView(pageIndex);
                    }

                    @Override
                    public void onProcessClientError(Throwable error) {
                        super.onProcessClientError(error);
                        // After the base handling, client-side failures switch the view to its
                        // error state.
                        view.showErrorState();
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult data) {
                        super.onProcessResultBean(data);
                        // A failed reply shows the empty state and leaves videoList holding the
                        // previous page.
                        if(!data.isSuccessRequest()){
                            view.showEmptyState();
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
        // Loads nothing. It only clears the view reference, and nothing here sets it again.
        if(view != null){
            view = null;
        }
    }
}
