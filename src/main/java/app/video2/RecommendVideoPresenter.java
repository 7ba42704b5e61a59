/*
 * Loads a category's recommended banner videos and its paged video list, then hands each result to
 * the view. onRefresh fires the banner request and then requests page 1 of the list. Each reply
 * overwrites recommendList or videoList, and the view reads them back through getBannerList and
 * getVideoList after the matching update call. The list request is built once, on the first
 * loadPage, and only its page index changes afterwards.
 */
package app.video2;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqDongguaList;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.video.BannerVideoContract;

import java.util.ArrayList;
import java.util.List;

public class RecommendVideoPresenter implements BannerVideoContract.Presenter{
    public BannerVideoContract.View2 view;
    public int index;//类别INDEX
    public static final int PAGE_SIZE = 10;
    public ReqDongguaList listReq;
    public List<GetDongguaVideoListResult> recommendList;
    public List<GetDongguaVideoListResult> videoList;
    
    public RecommendVideoPresenter(BannerVideoContract.View2 view, int index){
        this.view = view;
        this.index = index;
        view.setPresenter(this);
    }
    @Override
    public void onRefresh() {
        ReqDongguaList req = new ReqDongguaList();
        req.indexfocus = index;
        ApiClient.getApiClientInstance().getDongguaVideoRecmdList(req,new SimpleArrayCallBack<GetDongguaVideoListResult>(view,
                new ProcessArrayCallBack<GetDongguaVideoListResult>() {

                    @Override
                    public void onProcessResult(ArrayList<GetDongguaVideoListResult> list) {
                        recommendList = list;
                        view.updateBannerView();
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult data) {
                        // On a failed reply the banner view is still updated, so it redraws with
                        // whatever recommendList already holds. A null data bean skips this step.
                        if(data != null && !data.isSuccessRequest()){
                            view.updateBannerView();
                        }
                    }
                }, false));
        // The list load starts right after the banner request without waiting for it, so the two
        // replies may arrive in either order.
        loadPage(1);
    }

    @Override
    public void loadPage(final int pageIndex) {//分页加载
        // index becomes vcid and the page size is set to 10 only when the request is first built.
        // Later calls reuse the same object and change only the page index.
        if(null == listReq){
            listReq = new ReqDongguaList();
            listReq.vcid = index;
            listReq.setPagesize(PAGE_SIZE);
        }
        listReq.setPageindex(pageIndex);
        ApiClient.getApiClientInstance().getDongguaVideoList(listReq, new SimpleArrayCallBack<GetDongguaVideoListResult>(view,
                new ProcessArrayCallBack<GetDongguaVideoListResult>() {

                    @Override
                    public void onProcessResult(ArrayList<GetDongguaVideoListResult> list) {
                        videoList = list;
                        view.updateListView(pageIndex);
                    }

                    @Override
                    public void onProcessClientError(Throwable error) {
                        super.onProcessClientError(error);
                        view.showErrorState();
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult data) {
                        super.onProcessResultBean(data);
                        // A failed reply sets videoList to null before updateListView, so the view
                        // reads null for that page rather than the previous page.
                        if(!data.isSuccessRequest()){
                            videoList = null;
                            view.updateListView(pageIndex);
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
        // Loads nothing. It only clears the view reference, and nothing in this class sets it
        // again.
        if(view != null){
            view = null;
        }
    }

    @Override
    public List<GetDongguaVideoListResult> getBannerList() {
        return recommendList;
    }
}
