/*
 * Drives a video detail screen: loadDetail requests the video details, the hot comments and the
 * report reasons, and the hot comment reply in turn triggers page 1 of the regular comments. Each
 * reply is stored in a field and the view is notified through a matching update method, after
 * which it reads the data back through getData, getHotComments, getComments and getReportReasons.
 * Collect and like actions on the video share one lazily built ReqComments in actionRequest, while
 * the hot and regular comment lists each keep their own reusable request. Comment actions (post,
 * delete, report, like) take a request built by the caller and only turn the reply into toasts or
 * view callbacks.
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
import app.video.HotCommentContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Des:视频播放详情
 */
public class HotCommentPresenter implements HotCommentContract.Presenter {

    /**
     * State for one videoId. getHotComments returns hotComments and getComments returns
     * commentList.
     */
    public GetDongguaVideoDetailsResult videoDetails;
    public HotCommentContract.View2 view;
    /**
     * Identifier of the video this presenter serves; it is copied into every request the presenter
     * builds itself.
     */
    public String videoId;
    /**
     * Built on first use by collectVideo or supportVideo, whichever runs first; the user id is
     * captured at that moment and is not refreshed later.
     */
    public ReqComments actionRequest;
    public List<GetCommentListResult> hotComments;
    /**
     * Raw list taken from the report reason reply's data field; it is null until that reply
     * arrives.
     */
    public ArrayList reportReasons;
    public ReqComments hotCommentRequest;
    public List<GetCommentListResult> commentList;
    public ReqComments commentRequest;

    public HotCommentPresenter(HotCommentContract.View2 view, String videoId) {
        this.view = view;
        this.videoId = videoId;
        view.setPresenter(this);
    }

    @Override
    public void loadDetail() {
        ReqVoideDetails reqVideoDetails = new ReqVoideDetails();
        reqVideoDetails.setVid(videoId);
        reqVideoDetails.setUserid(AppUsageHelper.getAppInstance().getLoginUserId());
        ApiClient.getApiClientInstance().getDongguaVideoDetails(reqVideoDetails, new SimpleArrayCallBack<GetDongguaVideoDetailsResult>(view, new ProcessArrayCallBack<GetDongguaVideoDetailsResult>() {
            @Override
            public void onProcessResult(ArrayList<GetDongguaVideoDetailsResult> resultlist) {
                // Only the first element of the result list is used as the detail record.
                videoDetails = resultlist.get(0);
                view.updateView();
            }
        }, false));
        // Hot comments are requested right after the detail request is sent, without waiting for
        // it; loadHotComments then chains the regular comment list.
        loadHotComments();

        //获取举报内容
        ApiClient.getApiClientInstance().getReportReason(new ReqComment(), new SimpleArrayCallBack<BaseArrayResult>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList data) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                // The reasons are read from the result bean rather than from onProcessResult, and
                // are stored for getReportReasons.
                reportReasons = result.data;
            }
        }));
    }

    @Override
    public void shareVideo() {

        ReqVoideDetails reqVideoDetails = new ReqVoideDetails();
        reqVideoDetails.setVid(videoId);
        reqVideoDetails.setUserid(AppUsageHelper.getAppInstance().getLoginUserId());
        // Sends a share record for this video and the logged-in user; the reply is ignored.
        ApiClient.getApiClientInstance().getWatchVideoShare(reqVideoDetails, new SimpleArrayCallBack<GetDongguaVideoDetailsResult>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList data) {
            }
        }, false));
    }

    @Override
    public void onRefresh() {

        // Refreshing repeats the whole loadDetail sequence, including the report reason request.
        loadDetail();
    }

    @Override
    public void postComment(ReqComments bean) {

        ApiClient.getApiClientInstance().addComment(bean, new SimpleArrayCallBack<BaseArrayResult>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList data) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // Passes the gift value and the numeric state, converted to a string, to the view
                // for every reply, without checking isSuccessRequest.
                view.addCommentSuccess(result.gift, String.valueOf(result.state));
            }
        }));
    }

    @Override
    public ArrayList getReportReasons() {
        return reportReasons;
    }


    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void collectVideo() {

        // Built once with connid fixed to videoId. supportVideo shares the same request object.
        if (actionRequest == null) {
            actionRequest = new ReqComments(CommentType.WATCH_VIDEO);
            actionRequest.setConnid(videoId);
            actionRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
        }
        ApiClient.getApiClientInstance().doCollectOrUnCollect(actionRequest, new SimpleArrayCallBack<BaseArrayResult>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList data) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // The server message is shown for every reply, but the collect state changes only
                // on success: an iscollect of 1 means collected, and any other value means not
                // collected.
                view.showToastTips(result.msg, true);
                if (result.isSuccessRequest()) {

                    view.updateCollect(result.iscollect == 1);
                }
            }
        }));
    }

    @Override
    public void deleteComment(ReqComments reqComments, final int position) {
        // A null request is rejected locally with a toast and no network call.
        if (reqComments == null) {
            view.showToastTips("删除失败", true);
            return;
        }
        ApiClient.getApiClientInstance().delNewsComment(reqComments, new SimpleArrayCallBack<BaseArrayResult>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList data) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                if (result.isSuccessRequest()) {
                    view.showToastTips(result.msg, false);

                    // position is the index the caller passed in, captured when the request was
                    // sent, and the item is removed only after a successful delete.
                    view.removeCommentItem(position);
                }
            }
        }));
    }

    @Override
    public GetDongguaVideoDetailsResult getData() {
        return videoDetails;
    }

    @Override
    public List<GetCommentListResult> getComments() {
        return commentList;
    }

    @Override
    public void reportComment(ReqComments reqComments) {
        if (reqComments == null) {
            view.showToastTips("举报出错", true);
            return;
        }
        ApiClient.getApiClientInstance().reportComment(reqComments, new SimpleArrayCallBack<BaseArrayResult>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList data) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                // The server message is shown whether or not the report succeeded.
                view.showToastTips(result.msg, false);
            }
        }));
    }

    @Override
    public void likeComment(ReqComments reqComments) {
        if (reqComments == null) {
            view.showToastTips("点赞出错", true);
            return;
        }
        ApiClient.getApiClientInstance().addSupportNewsComment(reqComments, new SimpleArrayCallBack<BaseArrayResult>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList data) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                // Any non-empty message is shown through the error toast, whether or not the like
                // succeeded; a null or empty message shows nothing.
                if (result.msg != null && !result.msg.isEmpty()) {
                    ToastUtils.showErrorShort(result.msg);
                }
            }
        }));
    }

    @Override
    public void loadHotComments() {

        if (hotCommentRequest == null) {
            hotCommentRequest = new ReqComments(CommentType.WATCH_VIDEO);
            hotCommentRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
            // ishot = 1 asks for hot comments only, up to 20 of them, and newsid and connid both
            // carry videoId.
            hotCommentRequest.setIshot(1);
            hotCommentRequest.setPagesize(20);
            hotCommentRequest.setNewsid(videoId);
            hotCommentRequest.setConnid(videoId);
        }
        // Always page 1, so hot comments are loaded as a single page on each call.
        hotCommentRequest.setPageindex(1);
        ApiClient.getApiClientInstance().getCommentList(hotCommentRequest, new SimpleArrayCallBack<GetCommentListResult>(view, new ProcessArrayCallBack<GetCommentListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetCommentListResult> data) {
                hotComments = data;
                view.updateHotCommentAdapter();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // Any result from the hot comment request triggers page 1 of the regular comments
                // through loadCommentsPage. The two lists therefore load one after the other.
                loadCommentsPage(1);
            }
        }, true));
    }

    @Override
    public void loadCommentsPage(final int page) {

        if (commentRequest == null) {
            commentRequest = new ReqComments(CommentType.WATCH_VIDEO);
            commentRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
            // Regular comments come 10 per page, against 20 for the hot list.
            commentRequest.setPagesize(10);
            commentRequest.setNewsid(videoId);
            commentRequest.setConnid(videoId);
        }

        // The shared request takes the page passed in, and the callback keeps the same page to
        // detect an empty first page.
        commentRequest.setPageindex(page);
        // This callback is given null instead of the view as its first argument, unlike the other
        // requests in this class.
        ApiClient.getApiClientInstance().getCommentList(commentRequest, new SimpleArrayCallBack<GetCommentListResult>(null, new ProcessArrayCallBack<GetCommentListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetCommentListResult> data) {
                // Each page replaces commentList, so getComments returns only the latest page.
                commentList = data;
                view.updateCommentAdapter();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // An empty data list on page 1 means the video has no regular comments, so
                // commentList is cleared and the hot comment adapter is refreshed. Empty later
                // pages, or a null data field, change nothing here.
                if (page == 1 && result.data != null && result.data.isEmpty()) {
                    commentList = null;
                    view.updateHotCommentAdapter();
                }
            }
        }, false));
    }

    @Override
    public List<GetCommentListResult> getHotComments() {
        return hotComments;
    }

    @Override
    public void rewardGold() {
        // Delegates the delayed gold reward to AppUsageHelper, passing the view, this video id and
        // the fixed arguments shown.
        AppUsageHelper.addGoldDelayed(view, 13, 14, videoId, 0);

    }

    @Override
    public void supportVideo() {

        // Whichever of supportVideo and collectVideo runs first creates the request, and the other
        // reuses it unchanged.
        if (actionRequest == null) {
            actionRequest = new ReqComments(CommentType.WATCH_VIDEO);
            actionRequest.setConnid(videoId);
            actionRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
        }
        ApiClient.getApiClientInstance().doSupport(actionRequest, new SimpleArrayCallBack<BaseArrayResult>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList data) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // Only a successful reply marks the video as supported; a failure leaves the view
                // unchanged and shows nothing.
                if (result.isSuccessRequest()) {

                    view.updateSupport(true);
                }
            }
        }));
    }

}
