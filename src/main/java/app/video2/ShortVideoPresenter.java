/*
 * Drives a short-video screen for one category. It fetches pages of videos either by category
 * through loadPage or by a starting video id through loadPageByVideo, and it sends support,
 * collect and reply requests. Both page loads write the shared videoList and call
 * updateVideoListView, and each also fetches the report reasons again. The two list request
 * objects are created lazily and reused, while support and collect build a fresh request each
 * time. The view reads results back through getVideoList and getReportReasons after the callbacks
 * fire.
 */
package app.video2;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.request.ReqComment;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.request.ReqDongguaList;
import cmj.baselibrary.data.request.ReqShortVideoList;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.video.VideoCollectContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for short videos in one category: paged lists, support and collect requests by video
 * id, replies and report reasons.
 */
public class ShortVideoPresenter implements VideoCollectContract.Presenter {
    public VideoCollectContract.View2 view;
    /**
     * Kept as Object and copied into listReq.vcid only on the first loadPage.
     */
    public Object categoryId;
    /**
     * Defaults to 10 items per page. setPageSize changes it for both list requests.
     */
    public int pageSize = 10;
    public ReqDongguaList listReq;
    public List<GetDongguaVideoListResult> videoList;
    /**
     * Built on the first loadPageByVideo and reused afterwards; its vid is replaced on each call.
     */
    public ReqShortVideoList shortVideoReq;
    /**
     * Holds the most recent support or collect request, since each of those calls replaces it.
     */
    public ReqComments commentReq;
    /**
     * Registers itself with the view at once, so the view can call back into this presenter before
     * any page is loaded.
     */
    public ShortVideoPresenter(VideoCollectContract.View2 view, Object categoryId){
        this.view = view;
        this.categoryId = categoryId;
        view.setPresenter(this);
    }

    /**
     * Does nothing; pages load only through loadPage and loadPageByVideo.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void supportVideo(String videoId, final int position) {
        // A new request is built on every call and replaces commentReq; videoId is sent as the
        // connection id with the VIDEO_HOR type.
        commentReq = new ReqComments(CommentType.VIDEO_HOR);
        commentReq.setConnid(videoId);
        commentReq.setUserid(BaseApplication.getInstance().getLoginUserId());
        ApiClient.getApiClientInstance().doSupport(commentReq, new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList list) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult data) {
                // Only a successful reply reaches the view, always as supported true at the given
                // position. This override does nothing on failure.
                if(data.isSuccessRequest()) {
                    view.updateSupport(true, position);
                }
            }
        }));
    }

    @Override
    public void collectVideo(String videoId, final int position) {
        // Builds the same kind of request as supportVideo but sends it through
        // doCollectOrUnCollect.
        commentReq = new ReqComments(CommentType.VIDEO_HOR);
        commentReq.setConnid(videoId);
        commentReq.setUserid(BaseApplication.getInstance().getLoginUserId());
        ApiClient.getApiClientInstance().doCollectOrUnCollect(commentReq, new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList list) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult data) {
                // The server message is shown on every reply, whether or not it succeeded. The new
                // collect state from data.iscollect is passed on only on success.
                view.showToastTips(data.msg, true);
                if(data.isSuccessRequest()) {
                    view.updateCollect(data.iscollect, position);
                }
            }
        }));
    }

    @Override
    public void loadPage(final int pageIndex) {//分页加载
        // isxsp is set to 1 and vcid to the category only when the request is first built.
        if(null == listReq){
            listReq = new ReqDongguaList();
            listReq.isxsp = 1;
            listReq.vcid = categoryId;
        }
        // pageSize can be changed by setPageSize, so it is applied again before each request
        // whenever it differs from the stored size.
        if(pageSize != listReq.getPagesize()){
            listReq.setPagesize(pageSize);
        }
        listReq.setPageindex(pageIndex);
        ApiClient.getApiClientInstance().getDongguaVideoList(listReq, new SimpleArrayCallBack<GetDongguaVideoListResult>(view,
                new ProcessArrayCallBack<GetDongguaVideoListResult>() {

                    @Override
                    public void onProcessResult(ArrayList<GetDongguaVideoListResult> list) {
                        // Only the latest page is kept; loadPageByVideo writes the same field, so
                        // whichever reply arrives last wins.
                        videoList = list;
                        view.updateVideoListView(pageIndex);
                    }

                    @Override
                    public void onProcessClientError(Throwable error) {
                        super.onProcessClientError(error);
                        view.showErrorState();
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult data) {
                        super.onProcessResultBean(data);
                        // A failed reply shows the empty state but leaves videoList as it was, so
                        // getVideoList still returns the previous page.
                        if(!data.isSuccessRequest()){
                            view.showEmptyState();
                        }
                    }
                }, false));
        // Report reasons are requested again on every page load, independently of the list reply.
        // reportReasons holds the raw data of whichever reply arrived last.
        ApiClient.getApiClientInstance().getReportReason(new ReqComment(), new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList list) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult data) {
                super.onProcessResultBean(data);
                reportReasons = data.data;
            }

        }));
    }

    /**
     * Stays null until the first report reason reply arrives.
     */
    public ArrayList reportReasons;
    @Override
    public List<GetDongguaVideoListResult>getVideoList() {
        return videoList;
    }

    @Override
    public ArrayList getReportReasons() {
        return reportReasons;
    }

    @Override
    public void onLoadMore() {
        // Loads nothing. It only clears the view reference, and nothing here sets it again.
        if(view != null){
            view = null;
        }
    }

    @Override
    public void postReply(ReqComments request, final int adapterPosition) {
        // The caller builds the whole request. On success the gift value and adapter position go
        // to the view; otherwise the server message is shown.
        ApiClient.getApiClientInstance().addComment(request, new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList list) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult data) {
                if(data.isSuccessRequest()){
                    view.addCommentSuccess(data.gift, adapterPosition);
                }else{
                    view.showToastTips(data.msg,true);
                }
            }
        }));
    }

    @Override
    public void setPageSize(final int pageSize) {
        // Stores the page size for later loadPage and loadPageByVideo calls; for example,
        // setPageSize(20) makes the next request ask for 20 items.
        this.pageSize = pageSize;
    }

    @Override
    public void loadPageByVideo(final int page, String videoId) {
        // This code sets no category on this request; it is keyed only by the video id set below.
        if(null == shortVideoReq){
            shortVideoReq = new ReqShortVideoList();
        }
        shortVideoReq.vid = videoId;
        if(pageSize != shortVideoReq.getPagesize()){
            shortVideoReq.setPagesize(pageSize);
        }
        // page is sent as the page index and passed back to the view as the page number.
        shortVideoReq.setPageindex(page);
        ApiClient.getApiClientInstance().getShortVideoList(shortVideoReq, new SimpleArrayCallBack<GetDongguaVideoListResult>(view,
                new ProcessArrayCallBack<GetDongguaVideoListResult>() {

                    @Override
                    public void onProcessResult(ArrayList<GetDongguaVideoListResult> list) {
                        videoList = list;
                        view.updateVideoListView(page);
                    }

                    @Override
                    public void onProcessClientError(Throwable error) {
                        super.onProcessClientError(error);
                        view.showErrorState();
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult data) {
                        super.onProcessResultBean(data);
                        if(!data.isSuccessRequest()){
                            // Handles the reply the same way as loadPage, reporting page in place
                            // of pageIndex.
                            view.showEmptyState();
                        }
                    }
                }, false));

        // Sends the same report reason request as loadPage, so the list is refreshed whichever
        // page load runs.
        ApiClient.getApiClientInstance().getReportReason(new ReqComment(), new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList list) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult data) {
                super.onProcessResultBean(data);
                reportReasons = data.data;
            }

        }));

    }
}
