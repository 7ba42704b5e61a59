/*
 * Declares the presenter and view pair for a comment screen with two lists, regular and hot
 * comments, each with its own loader, accessor and view update. Submitting, deleting, liking and
 * reporting each take a ReqComments request object. Deletion also carries an int position, and the
 * view's removeCommentItem takes an int position as well.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetCommentListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */
public class CommentContract {

    public interface CommentPresenter extends RefreshListener {
        List<GetCommentListResult> getCommentList();

        void loadHotComments();

        void loadCommentsPage(int page);
        List<GetCommentListResult> getHotComments();

        void submitComment(ReqComments param);

        void deleteComment(ReqComments mReqComments, int position);

        void likeComment(ReqComments mReqComments);

        /**
         * Returns a raw ArrayList with no element type, so its items come back as Object and
         * callers must cast them.
         */
        ArrayList getReportReasons();

        void reportComment(ReqComments param);
    }

    public interface CommentView extends PresenterView<CommentPresenter>, ToastView, StatusLayoutHost {

        void updateCommentAdapter();

        void addCommentSuccess(String commentId, String newsId);

        void removeCommentItem(int position);

        void updateHotCommentAdapter();
    }
}
