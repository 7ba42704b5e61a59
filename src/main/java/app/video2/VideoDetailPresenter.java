/*
 * Runs a video detail screen. It loads the video's details, its hot comments, a page of ordinary
 * comments and the report reasons, and it sends share, support, collect, comment, like, report,
 * delete and gold-reward requests. loadDetail starts the detail, hot comment and report reason
 * requests together. The hot comment bean callback then calls loadCommentsPage(1), so ordinary
 * comments are requested only after a hot comment reply. Each reply stores its result in a field
 * and calls a view update, and the view reads the result back through the getters.
 */
package app.video2;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.request.ReqComment;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.request.ReqVoideDetails;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetDongguaVideoDetailsResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.util.AppUsageHelper;
import app.util.ToastUtils;
import app.video.CommentDetailContract;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailPresenter implements CommentDetailContract.Presenter{
    public CommentDetailContract.View2 view;
    public String videoId;//视频ID
    public ReqComments collectReq;
    public GetDongguaVideoDetailsResult videoDetails;
    public List<GetCommentListResult> hotComments;//热评论列表

    public VideoDetailPresenter(CommentDetailContract.View2 view, String videoId){
        this.view = view;
        this.videoId = videoId;
        view.setPresenter(this);
    }

    @Override
    public void loadDetail() {
        // A fresh request is built on every call, using the login user id from AppUsageHelper.
        ReqVoideDetails videoDetailReq = new ReqVoideDetails();
        videoDetailReq.setVid(videoId);
        videoDetailReq.setUserid(AppUsageHelper.getAppInstance().getLoginUserId());
        ApiClient.getApiClientInstance().getDongguaVideoDetails(videoDetailReq, new SimpleArrayCallBack<GetDongguaVideoDetailsResult>(view,
                new ProcessArrayCallBack<GetDongguaVideoDetailsResult>() {

                    @Override
                    public void onProcessResult(ArrayList<GetDongguaVideoDetailsResult> list) {
                        // Only the first element of the reply list is kept as the details.
                        videoDetails = list.get(0);
                        view.updateView();
                    }

                }, false));
        // Hot comments are requested alongside the details, not after them.
        loadHotComments();
        ApiClient.getApiClientInstance().getReportReason(new ReqComment(), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResultBean(BaseArrayResult data) {
                super.onProcessResultBean(data);
                // Stores the raw data list returned by getReportReasons; it stays null until this
                // reply arrives.
                reportReasons = data.data;
            }


            @Override
            public void onProcessResult(ArrayList list) {

            }

        }));
    }
    @Override
    public void shareVideo() {
        // Sends the same video id and user id as loadDetail to the share endpoint. The reply is
        // not used.
        ReqVoideDetails videoDetailReq = new ReqVoideDetails();
        videoDetailReq.setVid(videoId);
        videoDetailReq.setUserid(AppUsageHelper.getAppInstance().getLoginUserId());
        ApiClient.getApiClientInstance().getDongguaVideoShare(videoDetailReq, new SimpleArrayCallBack(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList list) {

            }

        }, false));
    }

    public List<GetCommentListResult> comments;//评论列表
    public ReqComments commentReq;
    @Override
    public void loadCommentsPage(int page) {
        if(null == commentReq) {
            // Built once with page size 10 and the video id as both news id and connection id.
            // Later calls change only the page index.
            commentReq = new ReqComments(CommentType.VIDEO_VER);
            commentReq.setUserid(BaseApplication.getInstance().getLoginUserId());
            commentReq.setPagesize(10);
            commentReq.setNewsid(videoId);
            commentReq.setConnid(videoId);
        }
        commentReq.setPageindex(page);
        // Unlike the other requests, this callback wrapper receives null instead of view.
        ApiClient.getApiClientInstance().getCommentList(commentReq, new SimpleArrayCallBack<GetCommentListResult>(null,
                new ProcessArrayCallBack<GetCommentListResult>() {

                    @Override
                    public void onProcessResult(ArrayList<GetCommentListResult> list) {
                        // Each page replaces comments rather than being appended to it.
                        comments = list;
                        view.updateCommentAdapter();
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult data) {

                        // Only for page 1, a reply whose data list is empty but not null clears
                        // comments. In that case updateHotCommentAdapter is called, not
                        // updateCommentAdapter. A null data list leaves comments unchanged.
                        if(page == 1)
                        {
                            if(data.data != null && data.data.isEmpty())
                            {
                                comments= null;
                                view.updateHotCommentAdapter();
                            }

                        }
                    }
                }, false));
    }

    @Override
    public List<GetCommentListResult> getHotComments() {
        // Stays null until the first hot comment reply arrives.
        return hotComments;
    }

    public ReqComments hotCommentReq;
    @Override
    public void loadHotComments() {
        if(null == hotCommentReq) {
            // Built once with ishot 1 and page size 20. The page index is reset to 1 on every
            // call, so only the first 20 hot comments are fetched.
            hotCommentReq = new ReqComments(CommentType.VIDEO_VER);
            hotCommentReq.setUserid(BaseApplication.getInstance().getLoginUserId());
            hotCommentReq.setIshot(1);//只需要热评
            hotCommentReq.setPagesize(20);
            hotCommentReq.setNewsid(videoId);
            hotCommentReq.setConnid(videoId);
        }
        hotCommentReq.setPageindex(1);
        ApiClient.getApiClientInstance().getCommentList(hotCommentReq, new SimpleArrayCallBack<GetCommentListResult>(view,
                new ProcessArrayCallBack<GetCommentListResult>() {

                    @Override
                    public void onProcessResult(ArrayList<GetCommentListResult> list) {
                        hotComments = list;
                        view.updateHotCommentAdapter();
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult data) {
                        // Ordinary comments start loading from this bean callback, which does not
                        // check the reply, so page 1 is requested after any hot comment reply that
                        // reaches it.
                        loadCommentsPage(1);//加载第一页普通评论
                    }
                }, true));
    }

    @Override
    public List<GetCommentListResult> getComments() {
        return comments;
    }

    public ArrayList reportReasons;
    @Override
    public ArrayList getReportReasons() {//举报内容清单
        return reportReasons;
    }

    @Override
    public void reportComment(ReqComments request) {
        // A null request is rejected locally with a toast and no network call. likeComment and
        // deleteComment follow the same pattern.
        if(null == request){
            view.showToastTips("举报出错", true);
            return;
        }
        ApiClient.getApiClientInstance().reportComment(request, new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList list) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult data) {
                super.onProcessResultBean(data);
                // The server message is shown on every reply, whether or not the report succeeded.
                view.showToastTips(data.msg, false);
            }
        }));
    }

    @Override
    public void likeComment(ReqComments request) {
        if(null == request){
            view.showToastTips("点赞出错", true);
            return;
        }
        ApiClient.getApiClientInstance().addSupportNewsComment(request, new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList list) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult data) {
                super.onProcessResultBean(data);
                // Only a non-empty server message is shown, through ToastUtils rather than the
                // view, on success and failure alike.
                if(data.msg != null && !data.msg.isEmpty()){
                    ToastUtils.showErrorShort(data.msg);
                }
            }

        }));
    }

    @Override
    public void deleteComment(ReqComments request, int position) {
        if(null == request){
            view.showToastTips("删除失败",true);
            return;
        }
        ApiClient.getApiClientInstance().delNewsComment(request, new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList list) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult data) {
                super.onProcessResultBean(data);
                // The item at position is removed from the view only on success; a failure shows
                // nothing here.
                if(data.isSuccessRequest()) {
                    view.showToastTips(data.msg,false);
                    view.removeCommentItem(position);

                }
            }

        }));
    }

    @Override
    public GetDongguaVideoDetailsResult getData() {
        // Stays null until the first detail reply arrives.
        return videoDetails;
    }

    @Override
    public void rewardGold() {
        // Passes the view, the fixed values 13, 8 and 0, and the video id to
        // AppUsageHelper.addGoldDelayed.
        AppUsageHelper.addGoldDelayed(view, 13, 8, videoId, 0);
    }

    @Override
    public void supportVideo() {
        // supportVideo and collectVideo share collectReq; whichever runs first builds it from
        // the video id and user id, and both reuse it afterwards.
        if(null == collectReq) {
            collectReq = new ReqComments(CommentType.VIDEO_VER);
            collectReq.setConnid(videoId);
            collectReq.setUserid(BaseApplication.getInstance().getLoginUserId());
        }
        ApiClient.getApiClientInstance().doSupport(collectReq, new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList list) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult data) {
                if(data.isSuccessRequest()) {
                    // A successful reply always reports supported as true; a failed reply calls
                    // nothing.
                    view.updateSupport(true);
                }
            }
        }));
    }

    @Override
    public void collectVideo() {
        if(null == collectReq) {
            collectReq = new ReqComments(CommentType.VIDEO_VER);
            collectReq.setConnid(videoId);
            collectReq.setUserid(BaseApplication.getInstance().getLoginUserId());
        }
        ApiClient.getApiClientInstance().doCollectOrUnCollect(collectReq, new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList list) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult data) {
                // The message is shown on every reply. The server's iscollect value of 1 becomes
                // true, and any other value becomes false.
                view.showToastTips(data.msg, true);
                if(data.isSuccessRequest()) {
                    view.updateCollect(data.iscollect==1);
                }
            }
        }));
    }

    @Override
    public void onRefresh() {
        // Refreshing repeats the whole loadDetail sequence, including the hot comments, comment
        // page 1 and the report reasons.
        loadDetail();//刷新详情
    }

    @Override
    public void postComment(ReqComments request) {//提交评论
        ApiClient.getApiClientInstance().addComment(request, new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList list) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult data) {
                // The view is called on every reply with the gift value and the numeric state
                // turned into a string, so the view decides what counts as success.
                view.addCommentSuccess(data.gift, String.valueOf(data.state));
            }

        }));
    }

    @Override
    public void onLoadMore() {
        // Loads nothing. It only clears the view reference, and nothing here sets it again.
        if(view != null){
            view = null;
        }
    }
}
