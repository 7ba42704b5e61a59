/*
 * Drives a video detail screen. It fetches the video record, the hot and paged comment lists and
 * the report reasons, and it sends comment, delete, report, like, collect and support actions.
 * Each result is stored in a field and the view is told to redraw, and the view reads the field
 * back through a getter. onRefresh starts the detail, hot comment and report reason requests
 * together. The hot comment callback then chains into loadCommentsPage(1), so the paged comments
 * follow the hot ones.
 */
package app.news.presenter;

import app.news.contract.VideoDetailsContract;
import app.util.AppUsageHelper;
import app.util.ToastUtils;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.request.ReqCollectOrUnCollect;
import cmj.baselibrary.data.request.ReqComment;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.request.ReqVoideDetails;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetVideoDetailsResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailPresenterImpl implements VideoDetailsContract.VideoDetailsPresenter {
    private String videoId;
    /**
     * newsId may be null. The detail request then leaves newsid unset, and the collect and support
     * request sends "0" instead.
     */
    private String newsId;
    private GetVideoDetailsResult videoDetails;
    private VideoDetailsContract.VideoDetailsView view;
    private ReqComments commentRequest;
    private List<GetCommentListResult> comments;
    /**
     * The untyped data list from the report reason response. It stays null until that call
     * completes.
     */
    private ArrayList reportReasons;
    private List<GetCommentListResult> hotComments;
    /**
     * Kept separate from commentRequest so the hot list (ishot 1, 20 per page) and the paged list
     * (10 per page) each keep their own settings.
     */
    private ReqComments hotCommentRequest;

    public VideoDetailPresenterImpl(VideoDetailsContract.VideoDetailsView view, String videoId, String newsId) {
        this.view = view;
        this.videoId = videoId;
        this.newsId = newsId;
        view.setPresenter(this);
    }


    @Override
    public GetVideoDetailsResult getVideoDetails() {
        return videoDetails;
    }


    @Override
    public void onRefresh() {
        // A new request is built on each refresh, so it reads the current login user id. The
        // comment and collect requests keep the user id from the moment they were first built.
        final ReqVoideDetails request = new ReqVoideDetails();
        request.setVid(videoId);
        if (newsId != null) {
            request.setNewsid(newsId);
        }
        request.setUserid(AppUsageHelper.getAppInstance().getLoginUserId());
        ApiClient.getApiClientInstance().getVideoDetails(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetVideoDetailsResult>() {
            @Override
            public void onProcessResult(ArrayList<GetVideoDetailsResult> result) {
                // Only index 0 is used as the video record. An empty result list would throw
                // IndexOutOfBoundsException here.
                videoDetails = result.get(0);
                view.updateView();
            }
        }, false));
        // Started without waiting for the detail response, so the detail and comment callbacks may
        // arrive in either order.
        loadHotComments();

        ApiClient.getApiClientInstance().getReportReason(new ReqComment(), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList result) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult arrayResult) {
                super.onProcessResultBean(arrayResult);
                reportReasons = arrayResult.data;
            }
        }));
    }


    @Override
    public void submitComment(ReqComments commentRequest) {
        // Passes null where the fetches pass the view. Every outcome reaches the view only through
        // the calls in onProcessResultBean.
        ApiClient.getApiClientInstance().addComment(commentRequest, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList list) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // Both outcomes call addCommentSuccess. On success the second argument is the
                // numeric state as text, and on failure it is an empty string, which is how the
                // view can tell them apart.
                if (result.isSuccessRequest()) {
                    view.addCommentSuccess(result.msg, String.valueOf(result.state));
                } else {
                    view.addCommentSuccess(result.msg, "");
                }
                // A toast is shown only when the server sent a non-empty message.
                if (result.msg != null && !result.msg.isEmpty()) {
                    view.showToastTips(result.msg);
                }
            }
        }));
    }

    @Override
    public ArrayList getReportReasons() {
        return reportReasons;
    }

    @Override
    public void onLoadMore() {
        if (view != null)
            view = null;
    }

    private ReqCollectOrUnCollect request;

    /**
     * The request is built once and shared with toggleSupport, so both calls send conntype 3 and
     * the same ids. newsid falls back to "0" when none was given.
     */
    @Override
    public void toggleCollect() {
        if (request == null) {
            request = new ReqCollectOrUnCollect();
            request.setConnid(videoId);
            request.setNewsid(newsId == null ? "0" : newsId);
            request.setConntype(3);
            request.setUserid(BaseApplication.getInstance().getLoginUserId());
        }

        ApiClient.getApiClientInstance().doCollectOrUnCollect(request, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList list) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // The message is shown whatever the outcome. The collect state changes only on
                // success: true when iscollect is 1, false for any other value.
                view.showToastTips(result.msg, true);
                if (result.isSuccessRequest()) {
                    view.updateCollect(result.iscollect == 1);
                }
            }
        }));
    }

    @Override
    public void deleteComment(ReqComments comments, final int position) {
        // A null request gets a local error toast, and no network call is made.
        if (comments == null) {
            view.showToastTips("删除失败", true);
            return;
        }
        ApiClient.getApiClientInstance().delNewsComment(comments, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList list) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                if (result.isSuccessRequest()) {
                    view.showToastTips(result.msg, false);
                    // position is captured from the caller, so the item at that index is removed
                    // when the response arrives, even if the list has changed since.
                    view.removeCommentItem(position);
                }
            }
        }));
    }


    @Override
    public List<GetCommentListResult> getComments() {
        return comments;
    }

    @Override
    public void reportComment(ReqComments comments) {
        // Same null guard as deleteComment. When a request is sent, the server message is shown
        // whether or not it succeeded.
        if (comments == null) {
            view.showToastTips("举报出错", true);
            return;
        }
        ApiClient.getApiClientInstance().reportComment(comments, new SimpleArrayCallBack<>(view,
                new ProcessArrayCallBack() {
                    @Override
                    public void onProcessResult(ArrayList list) {

                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult result) {
                        super.onProcessResultBean(result);
                        view.showToastTips(result.msg, false);
                    }

                }));
    }


    @Override
    public void likeComment(ReqComments comments) {
        // Null guard as above. A sent like is reported through ToastUtils directly, not through
        // the view.
        if (comments == null) {
            view.showToastTips("点赞出错", true);
            return;
        }
        ApiClient.getApiClientInstance().addSupportNewsComment(comments, new SimpleArrayCallBack<>(null,
                new ProcessArrayCallBack() {
                    @Override
                    public void onProcessResult(ArrayList list) {
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult result) {
                        super.onProcessResultBean(result);
                        if (result.msg != null && !result.msg.isEmpty()) {
                            ToastUtils.showErrorShort(result.msg);
                        }
                    }
                }));
    }

    @Override
    public void loadHotComments() {
        // Built once, but the page index is reset to 1 on every call. Each call therefore fetches
        // only the first 20 hot comments.
        if (hotCommentRequest == null) {
            hotCommentRequest = new ReqComments(CommentType.VIDEO);
            hotCommentRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
            hotCommentRequest.setIshot(1);
            hotCommentRequest.setPagesize(20);
            hotCommentRequest.setNewsid(newsId);
            hotCommentRequest.setConnid(videoId);
        }
        hotCommentRequest.setPageindex(1);
        ApiClient.getApiClientInstance().getCommentList(hotCommentRequest, new SimpleArrayCallBack<>(view,
                new ProcessArrayCallBack<GetCommentListResult>() {
                    @Override
                    public void onProcessResultBean(BaseArrayResult result) {
                        // Starts the first page of paged comments when the hot comment response
                        // bean arrives, so that list is requested after the hot one.
                        loadCommentsPage(1);
                    }

                    @Override
                    public void onProcessResult(ArrayList<GetCommentListResult> list) {
                        // hotComments is replaced as a whole, and the adapter is told to refresh
                        // from getHotComments.
                        hotComments = list;
                        view.updateHotCommentAdapter();
                    }
                }, true));
    }

    @Override
    public List<GetCommentListResult> getHotComments() {
        return hotComments;
    }

    @Override
    public void rewardGold() {
        AppUsageHelper.addGoldDelayed(view, 13, 5, videoId, 0);
    }

    @Override
    public void toggleSupport() {
        // Same lazy build as toggleCollect. Whichever of the two runs first creates the shared
        // request.
        if (request == null) {
            request = new ReqCollectOrUnCollect();
            request.setConnid(videoId);
            request.setNewsid(newsId == null ? "0" : newsId);
            request.setConntype(3);
            request.setUserid(BaseApplication.getInstance().getLoginUserId());
        }

        ApiClient.getApiClientInstance().doSupport(request,
                new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
                    @Override
                    public void onProcessResult(ArrayList list) {
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult result) {
                        // Support only ever sets the state to true. A failed response changes
                        // nothing and shows no message.
                        if (result.isSuccessRequest()) {
                            view.updateSupport(true);
                        }
                    }
                }));
    }

    @Override
    public void loadCommentsPage(int page) {
        // Built once with page size 10, the size the view counts as a full page. Only the page
        // index changes between calls.
        if (commentRequest == null) {
            commentRequest = new ReqComments(CommentType.VIDEO);
            commentRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
            commentRequest.setPagesize(10);
            commentRequest.setNewsid(newsId);
            commentRequest.setConnid(videoId);
        }
        commentRequest.setPageindex(page);
        ApiClient.getApiClientInstance().getCommentList(commentRequest, new SimpleArrayCallBack<>(view,
                new ProcessArrayCallBack<GetCommentListResult>() {
                    @Override
                    public void onProcessResult(ArrayList<GetCommentListResult> list) {
                        // Each page replaces comments; the view appends it.
                        comments = list;
                        view.updateCommentAdapter();
                    }
                }));
    }
}
