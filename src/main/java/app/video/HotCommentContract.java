/*
 * Declares view and presenter interfaces with the same members as CommentDetailContract. The
 * presenter loads detail, hot comments and paged comments, and posts, deletes, reports and likes
 * comments. The view refreshes each part through its own callback.
 */
package app.video;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetDongguaVideoDetailsResult;

import java.util.ArrayList;
import java.util.List;

public class HotCommentContract {
    public interface View2 extends PresenterView<Presenter>,ToastView,StatusLayoutHost{
        void removeCommentItem(int position);
        void addCommentSuccess(String model,String reply);//提交评论返回成功以后更新ui
        void updateCommentAdapter();
        void updateHotCommentAdapter();
        void updateView();
        void updateCollect(boolean isFollow);
        void updateSupport(boolean isSupport);
    }

    public interface Presenter extends RefreshListener{
        /**
         * As in the detail contract, report reasons come back as a raw ArrayList with no element
         * type.
         */
        ArrayList getReportReasons();
        void loadCommentsPage(int page);
        void shareVideo();
        void supportVideo();
        void rewardGold();
        void loadDetail();
        void loadHotComments();
        void collectVideo();
        /**
         * Each comment action takes a ReqComments request; only delete also carries an int
         * position.
         */
        void postComment(ReqComments data);
        void deleteComment(ReqComments data,int position);
        void reportComment(ReqComments data);
        void likeComment(ReqComments data);
        GetDongguaVideoDetailsResult getData();
        List<GetCommentListResult> getHotComments();
        List<GetCommentListResult> getComments();
    }
}
