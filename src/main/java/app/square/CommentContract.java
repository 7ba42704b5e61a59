package app.square;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetSquareTalkList;

import java.util.ArrayList;
import java.util.List;

public class CommentContract {
    public interface Presenter extends RefreshListener {
        List<GetCommentListResult> getComments();

        void sendComment(ReqComments comment);

        /**
         * deleteComment carries a list position that sendComment lacks, so the position must match
         * the current getComments list.
         */
        void deleteComment(ReqComments comment, int pos);

        List<GetSquareTalkList> getTalkList();

        /**
         * Raw ArrayList: the element type isn't fixed here, so callers must cast each emoji.
         */
        ArrayList getEmojis();

        void followUser(String userId);

        void joinSurvey(String surveyId, int optionId);

        /**
         * deleteTalk takes no talk id, so it acts on the talk the presenter already holds.
         */
        void deleteTalk();

        void likeTalk(String talkId);

        void loadComments(int page);

        void likeComment(ReqComments comment);

        void reportComment(ReqComments comment);
    }

    public interface View2 extends PresenterView<Presenter>, StatusLayoutHost, ToastView {
        void updateView();

        void updateVoteView();

        void updateCommentAdapter();

        void delTalk();

        void updateSupport(int pos);

        void removeCommentItem(int position);

        void updateFollowUserState(GetSquareTalkList talk);

        void addCommentSuccess(String commentId, String comment);
    }
}
