/*
 * Runs the comment section for one target id and comment type. onRefresh fetches hot comments and
 * report reasons, and the hot-comment reply bean in turn requests page 1 of the normal comments,
 * so normal comments load only after hot ones answer. Other methods report, like, delete and
 * submit comments and pass server messages to the view. Both comment lists and the report reasons
 * are stored here and read back by the view through getters after the matching update call. The
 * hot and normal list requests are each built once and reused, keeping the user id seen at first
 * use.
 */
package app.news.presenter;

import android.text.TextUtils;

import app.news.contract.CommentContract;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqComment;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论区的Presenter
 */

public class CommentPresenter implements CommentContract.CommentPresenter {

    private CommentContract.CommentView view;
    private List<GetCommentListResult> hotCommentList;
    /**
     * A raw list, returned by getReportReasons and filled from the report-reason response. It
     * stays null until that response arrives.
     */
    private ArrayList reportReasons;
    /**
     * Passed to the constructors of both list requests and fixed for the presenter's life.
     */
    private int commentType;
    private ReqComments commentRequest;
    private List<GetCommentListResult> commentList;
    /**
     * Target id for both list requests; a null or empty value makes onRefresh show a tip and send
     * nothing.
     */
    private String connId;
    private ReqComments hotCommentRequest;

    public CommentPresenter(CommentContract.CommentView view, String connId, int commentType) {
        this.view = view;
        this.connId = connId;
        this.commentType = commentType;
        view.setPresenter(this);
    }

    @Override
    public List<GetCommentListResult> getCommentList() {
        return commentList;
    }

    @Override
    public List<GetCommentListResult> getHotComments() {
        return hotCommentList;
    }

    @Override
    public ArrayList getReportReasons() {
        return reportReasons;
    }

    @Override
    public void onRefresh() {
        // Guards both requests below; without a target id, neither hot comments nor report reasons
        // are fetched.
        if (TextUtils.isEmpty(connId)) {
            view.showToastTips("评论丢失");
        } else {
            loadHotComments();
            ReqComment request = new ReqComment();
            // Report reasons are requested alongside the hot comments; only the raw data list of
            // the bean is kept, and the list handler stays empty.
            ApiClient.getApiClientInstance().getReportReason(request, new SimpleArrayCallBack<List>(view, new ProcessArrayCallBack<List>() {

                @Override
                public void onProcessResult(ArrayList<List> results) {
                }

                @Override
                public void onProcessResultBean(BaseArrayResult data) {
                    super.onProcessResultBean(data);
                    // Stored as received, including null if the reply carries no data.
                    reportReasons = data.data;

                }
            }));
        }
    }


    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void reportComment(ReqComments reportRequest) {
        // A null request shows an error tip instead of calling the server.
        if (reportRequest == null){
            view.showToastTips("举报出错",true);
        }else {
            ApiClient.getApiClientInstance().reportComment(reportRequest, new SimpleArrayCallBack<Object>(view, new ProcessArrayCallBack<Object>() {

                @Override
                public void onProcessResult(ArrayList<Object> results) {

                }

                @Override
                public void onProcessResultBean(BaseArrayResult<Object> data) {
                    super.onProcessResultBean(data);
                    // The server message is shown whether or not the report succeeded.
                    view.showToastTips(data.msg,false);
                }
            }));
        }

    }

    @Override
    public void likeComment(ReqComments request) {
        if (request == null){
            view.showToastTips("点赞出错",true);
        }else {
            // No handler here updates the view, so this presenter changes no like count or list
            // item after a like.
            ApiClient.getApiClientInstance().addSupportNewsComment(request, new SimpleArrayCallBack<Object>(view, new ProcessArrayCallBack<Object>() {
                @Override
                public void onProcessResult(ArrayList<Object> results) {

                }
            }));
        }
    }

    @Override
    public void deleteComment(ReqComments deleteRequest, final int position) {
        if (deleteRequest == null){
            view.showToastTips("删除失败",true);
        }else {
            ApiClient.getApiClientInstance().delNewsComment(deleteRequest, new SimpleArrayCallBack<Object>(view, new ProcessArrayCallBack<Object>() {

                @Override
                public void onProcessResult(ArrayList<Object> results) {

                }

                @Override
                public void onProcessResultBean(BaseArrayResult<Object> data) {
                    super.onProcessResultBean(data);
                    // Only a successful delete removes the row, at the position the caller passed
                    // in; on failure nothing is shown or removed by this handler.
                    if ( data.isSuccessRequest()){
                        view.showToastTips(data.msg,false );
                        view.removeCommentItem(position);
                    }
                }
            }));
        }

    }

    @Override
    public void loadHotComments() {
        // Built once; every call resets the page index to 1, so hot comments are always the first
        // page of up to 20 items with ishot set to 1.
        if (hotCommentRequest == null) {
            hotCommentRequest = new ReqComments(commentType);
            hotCommentRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
            hotCommentRequest.setIshot(1);
            hotCommentRequest.setPagesize(20);
            hotCommentRequest.setConnid(connId);
        }
        hotCommentRequest.setPageindex(1);
        ApiClient.getApiClientInstance()
                .getCommentList(hotCommentRequest,
                        new SimpleArrayCallBack<GetCommentListResult>(view, new ProcessArrayCallBack<GetCommentListResult>() {
                            @Override
                            public void onProcessResult(ArrayList<GetCommentListResult> results) {
                                hotCommentList = results;
                                view.updateHotCommentAdapter();
                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult<GetCommentListResult> data) {
                                // The normal list is chained here, so page 1 of the ordinary
                                // comments is requested after each hot-comment reply bean, not
                                // directly by onRefresh.
                                loadCommentsPage(1);
                            }
                        }, false));
    }

    @Override
    public void loadCommentsPage(final int page) {
        // Built once with ishot 0 and 15 items per page; later calls only change the page index.
        if (commentRequest == null) {
            commentRequest = new ReqComments(commentType);
            commentRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
            commentRequest.setIshot(0);
            commentRequest.setPagesize(15);
            commentRequest.setConnid(connId);
        }
        commentRequest.setPageindex(page);
        ApiClient.getApiClientInstance()
                .getCommentList(commentRequest,
                        new SimpleArrayCallBack<GetCommentListResult>(view, new ProcessArrayCallBack<GetCommentListResult>() {
                            @Override
                            public void onProcessResult(ArrayList<GetCommentListResult> results) {
                                // Replaces the stored list with this page only, so getCommentList
                                // returns just the latest page.
                                commentList = results;
                                view.updateCommentAdapter();
                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult<GetCommentListResult> data) {
                                // A failed request clears the list and redraws, so the comments
                                // from an earlier page are not kept after an error.
                                if (!data.isSuccessRequest()) {
                                    commentList = null;
                                    view.updateCommentAdapter();
                                }
                            }
                        }, false));
    }

    @Override
    public void submitComment(ReqComments commentRequest) {
        ApiClient.getApiClientInstance()
                .addComment(commentRequest,
                        new SimpleArrayCallBack<List>(view, new ProcessArrayCallBack<List>() {
                            @Override
                            public void onProcessResult(ArrayList<List> results) {

                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult<List> data) {
                                // addCommentSuccess is called in both branches; success passes the
                                // state code as text, e.g. state 1 becomes "1", while failure
                                // passes an empty string.
                                if (data.isSuccessRequest()) {
                                    view.addCommentSuccess(data.msg, data.state + "");
                                } else {
                                    view.addCommentSuccess(data.msg, "");
                                }
                                // A toast follows only when the server sent a non-empty message,
                                // in addition to the callback above.
                                if (data.msg != null && !data.msg.isEmpty()) {
                                    view.showToastTips(data.msg);
                                }

                            }
                        }));
    }
}
