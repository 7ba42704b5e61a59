/*
 * Backs the detail screen of one square talk, fixed by the talkId given to the constructor. It
 * loads the talk, its paged comments and a list of report reasons, and handles comment, report,
 * like, vote, delete and follow actions. Loaded data lands in public fields that the view reads
 * through getters after matching update calls. onRefresh fires its three loads together, so they
 * finish in any order. The comment and talk-support requests are created once and reused, so their
 * ids are set by the first call.
 */
package app.square2;

import android.text.TextUtils;

import app.square.CommentContract;
import app.util.ToastUtils;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.request.ReqComment;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.request.ReqSquareList;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;
import cmj.baselibrary.data.result.GetSquareTalkList;
import cmj.convenience.R;

import java.util.ArrayList;
import java.util.List;

public class TalkDetailPresenter implements CommentContract.Presenter {

    public ReqSquareList talkRequest;
    public ReqComments commentRequest;
    public ReqComments supportRequest;
    public List<GetCommentListResult> comments;
    public List<GetSquareTalkList> talks;
    /**
     * Raw list of report reasons from the server, exposed through getEmojis. It is null until that
     * reply arrives.
     */
    public ArrayList reportReasons;
    public CommentContract.View2 view;
    public String talkId;

    public TalkDetailPresenter(CommentContract.View2 view, String talkId) {
        this.view = view;
        this.talkId = talkId;
        this.view.setPresenter(this);
    }

    @Override
    public void joinSurvey(String sid, int opid) {
        // Survey id and option id are spliced unquoted into the JSON body, so sid 3 and opid 2
        // send {"sid":3,"opid":2}. The callback gets no view. Whenever the reply carries a
        // non-empty message, that message is toasted and the vote view refreshed, whether or not
        // the request succeeded.
        ApiClient.getApiClientInstance().doSquareJoinSurvey("{\"sid\":" + sid + ",\"opid\":" + opid + "}", new SimpleArrayCallBack(null, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList result) {}

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                if(result.msg!=null&&!result.msg.isEmpty()) {
                    ToastUtils.showErrorShort(result.msg);
                    view.updateVoteView();
                }
            }
        }));
    }

    @Override
    public void onRefresh() {
        // The detail reply replaces talks only when it holds at least one entry. An empty or null
        // reply leaves the previous detail in place.
        ApiClient.getApiClientInstance().getSquareDetail("{\"pid\":" + talkId + "}", new SimpleArrayCallBack(view, new ProcessArrayCallBack<GetSquareTalkList>() {

            @Override
            public void onProcessResult(ArrayList<GetSquareTalkList> result) {
                if (result != null && !result.isEmpty()) {
                    talks = result;
                    view.updateView();
                }
            }
        }, true));

        // Comments restart at page 1 on every refresh.
        loadComments(1);

        ApiClient.getApiClientInstance().getReportReason(new ReqComment(), new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList result) {}

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                // Stores data as given, including from an unsuccessful reply.
                reportReasons = result.data;
            }
        }));
    }

    @Override
    public void sendComment(ReqComments request) {
        // On success the view gets the message and result.state as text, so state 7 becomes "7".
        // On failure the second argument is an empty string. Any non-empty message is also
        // toasted.
        ApiClient.getApiClientInstance().addComment(request, new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList result) {}

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                if (result.isSuccessRequest()) {
                    view.addCommentSuccess(result.msg, String.valueOf(result.state));
                } else {
                    view.addCommentSuccess(result.msg, "");
                }
                if(result.msg!=null&&!result.msg.isEmpty()) {
                    view.showToastTips(result.msg);
                }
            }
        }));
    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public List<GetCommentListResult> getComments() {
        return comments;
    }

    @Override
    public List<GetSquareTalkList> getTalkList() {
        return talks;
    }

    @Override
    public ArrayList getEmojis() {
        return reportReasons;
    }

    @Override
    public void loadComments(final int pageIndex) {
        // Built once with SQUARE_TALK type, page size 10 and the constructor's talk id. Later
        // calls change only the page index.
        if (commentRequest == null) {
            commentRequest = new ReqComments(CommentType.SQUARE_TALK);
            commentRequest.setPagesize(10);
            commentRequest.setConnid(talkId);
        }
        commentRequest.setPageindex(pageIndex);
        // This callback is given a null view instead of the screen's view.
        ApiClient.getApiClientInstance().getCommentList(commentRequest, new SimpleArrayCallBack(null, new ProcessArrayCallBack<GetCommentListResult>() {

            @Override
            public void onProcessResult(ArrayList<GetCommentListResult> result) {
                // Replaces comments with this page, not appending.
                comments = result;
                view.updateCommentAdapter();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // Only an empty but non-null first page clears comments. An empty later page
                // leaves the loaded list untouched, and null data never clears it.
                if (pageIndex == 1 && result.data != null && result.data.isEmpty()) {
                    comments = null;
                    view.updateCommentAdapter();
                }
            }
        }, false));
    }

    @Override
    public void deleteComment(ReqComments request, final int position) {
        // A null request gets an error toast. Otherwise the comment row at position is removed
        // only after a successful reply.
        if (request == null) {
            view.showToastTips("删除失败", true);
            return;
        }
        ApiClient.getApiClientInstance().delNewsComment(request, new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList result) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                if (result.isSuccessRequest()) {
                    view.showToastTips(result.msg, false);
                    view.removeCommentItem(position);
                }
            }
        }));
    }

    @Override
    public void likeTalk(String talkId) {
        // The support request is created on the first call with that call's talk id and the login
        // user id, then reused. A later call with a different talkId still sends the first id.
        if (supportRequest == null) {
            supportRequest = new ReqComments(14);
            supportRequest.setConnid(talkId);
            supportRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
        }
        ApiClient.getApiClientInstance().doSupport(supportRequest, new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList result) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                if (result.isSuccessRequest()) {
                    // The view receives result.state as the new support state.
                    view.updateSupport(result.state);
                }
            }
        }));
    }

    @Override
    public void reportComment(ReqComments request) {
        if (request == null) {
            view.showToastTips("举报出错", true);
            return;
        }
        ApiClient.getApiClientInstance().reportComment(request, new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList result) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                // Runs after the base handler and shows the server message whatever the outcome.
                view.showToastTips(result.msg, false);
            }
        }));
    }

    @Override
    public void likeComment(ReqComments request) {
        // A null request gets an error toast. The reply message is toasted only when it is
        // non-empty.
        if (request == null) {
            view.showToastTips("点赞出错", true);
            return;
        }
        ApiClient.getApiClientInstance().addSupportNewsComment(request, new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList result) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                if(result.msg!=null&&!result.msg.isEmpty()) {
                    ToastUtils.showErrorShort(result.msg);
                }
            }
        }));
    }

    @Override
    public void deleteTalk() {
        // Deletes the talk named by the talkId field rather than by an argument. On success the
        // view is told through delTalk.
        if (TextUtils.isEmpty(talkId)) {
            view.showToastTips("删除失败", true);
            return;
        }
        ApiClient.getApiClientInstance().delPublishSquare("{\"pid\":" + talkId + "}", new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList result) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                if (result.isSuccessRequest()) {
                    view.showToastTips(result.msg, false);
                    view.delTalk();
                }
            }
        }));
    }

    @Override
    public void followUser(final String userId) {
        // The user id goes unquoted into the JSON body. A successful reply whose message contains
        // 成功 yields state 1 and the success toast. Any other message yields state 0 and the fail
        // toast.
        ApiClient.getApiClientInstance().doUnOrFollowSquareUser("{\"followuserid\":" + userId + "}", new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList result) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                if (result.isSuccessRequest()) {
                    GetSquareTalkList user;
                    if (result.msg.contains("成功")) {
                        user = new GetSquareTalkList(userId, 1);
                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success, result.msg);
                    } else {
                        user = new GetSquareTalkList(userId, 0);
                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail, result.msg);
                    }
                    view.updateFollowUserState(user);
                }
            }
        }));
    }
}
