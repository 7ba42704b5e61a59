/*
 * Serves a video list for one channel, with like and collect actions for each item, comment
 * posting and report reasons. loadPage fetches a page of videos filtered by channelId and also
 * requests the report reasons each time, storing both for the view to read through getVideoList
 * and getReportReasons. supportVideo and collectVideo share one ReqComments in commentRequest,
 * point it at the item id before each call, and pass the caller's position back to the view
 * unchanged.
 */
package app.video2;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.request.ReqComment;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.request.ReqDongguaList;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.video.VideoCommentListContract;

import java.util.ArrayList;
import java.util.List;

public class VideoCommentListPresenter implements VideoCommentListContract.Presenter {

    public static final int PAGE_SIZE = 10;
    public VideoCommentListContract.View2 view;
    public int channelId;
    public List<GetDongguaVideoListResult> videoList;
    public List<GetDongguaVideoListResult> bannerList;
    /**
     * Shared by supportVideo and collectVideo; the user id is fixed when whichever runs first
     * creates it, while connid is rewritten on every call.
     */
    public ReqComments commentRequest;
    /**
     * Built once with vcid = channelId and a page size of 10; only the page index changes later.
     */
    public ReqDongguaList listRequest;
    /**
     * Raw data list from the latest report reason reply; it is null until one arrives.
     */
    public ArrayList reportReasons;


    public VideoCommentListPresenter( VideoCommentListContract.View2 view, int channelId) {
        this.view = view;
        this.channelId = channelId;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        ReqDongguaList reqDongguaList = new ReqDongguaList();
        reqDongguaList.indexfocus=channelId;
        // A refresh reloads page 1 through loadPage, which also refetches the report reasons.
        loadPage(1);
    }
    @Override
    public void supportVideo(String id,final int position) {

        if (commentRequest == null) {
            commentRequest = new ReqComments(CommentType.VIDEO_HOR);
            commentRequest.setConnid(id);
            commentRequest.setUserid(BaseApplication.getInstance().getLoginUserId());

        }
        // the request is reused, so it has to point at the current item
        commentRequest.setConnid(id);

        ApiClient.getApiClientInstance().doSupport(commentRequest, new SimpleArrayCallBack<BaseArrayResult>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList data) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {

                if ( result.isSuccessRequest()) {
                    // Success marks the item at the captured position as supported; a failure
                    // produces no feedback.
                    view.updateSupport(true,position);
                }
            }
        }));
    }

    @Override
    public void loadPage(final int page) {

        if (listRequest == null) {
            listRequest = new ReqDongguaList();
            listRequest.vcid = channelId;
            listRequest.setPagesize(PAGE_SIZE);
        }

        // The page passed in is written into the shared request and captured by the callback for
        // updateListView.
        listRequest.setPageindex(page);

        ApiClient.getApiClientInstance().getDongguaVideoList(listRequest, new SimpleArrayCallBack<GetDongguaVideoListResult>(view, new ProcessArrayCallBack<GetDongguaVideoListResult>() {

            @Override
            public void onProcessClientError(Throwable ex) {
                super.onProcessClientError(ex);
                // A client-side failure switches the view to its error state without touching
                // videoList.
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
                // An unsuccessful reply clears videoList and still reports the page, so the view
                // is told that page has no items.
                if (!result.isSuccessRequest()) {
                    videoList = null;
                    view.updateListView(page);
                }
            }

        }, false));

        // Report reasons are fetched again with every page load, not only on refresh, and each
        // reply overwrites reportReasons.
        ApiClient.getApiClientInstance().getReportReason(new ReqComment(), new SimpleArrayCallBack<BaseArrayResult>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList data) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                reportReasons = result.data;
            }
        }));

    }

    @Override
    public void collectVideo(String id,final int position) {

        if (commentRequest == null) {
            commentRequest = new ReqComments(CommentType.VIDEO_HOR);
            commentRequest.setConnid(id);
            commentRequest.setUserid(BaseApplication.getInstance().getLoginUserId());

        }
        // the request is reused, so it has to point at the current item
        commentRequest.setConnid(id);
        ApiClient.getApiClientInstance().doCollectOrUnCollect(commentRequest, new SimpleArrayCallBack<BaseArrayResult>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList data) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // The message is shown for every reply; on success, the raw iscollect value and
                // the item position go to the view.
                view.showToastTips(result.msg, true);
                if ( result.isSuccessRequest()) {

                    view.updateCollect(result.iscollect,position);
                }
            }
        }));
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
    public void postComment(ReqComments bean) {

        ApiClient.getApiClientInstance().addComment(bean, new SimpleArrayCallBack<BaseArrayResult>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList data) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // Called only on success, passing result.gift through.
                if (result.isSuccessRequest()) {
                    view.addCommentSuccess(result.gift);
                }


            }
        }));

    }

    @Override
    public ArrayList getReportReasons() {
        return reportReasons;
    }
}
