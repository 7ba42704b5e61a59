/*
 * Declares view and presenter interfaces for a paged video list that carries comments. Support and
 * collect name the video by id and pass its list position, and the view's support and collect
 * callbacks take a position too.
 */
package app.video;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;

import java.util.ArrayList;
import java.util.List;

public class VideoCommentListContract {
    public interface View2 extends PresenterView<Presenter>, ToastView,StatusLayoutHost {
        void updateListView(int position);
        void updateCollect(int position,int collectNum);
        void updateSupport(boolean isSupport,int position);
        /**
         * Unlike the list updates, this callback carries no position.
         */
        void addCommentSuccess(String model);//提交评论返回成功以后更新ui
    }

    public interface Presenter extends RefreshListener{
        void loadPage(int page);
        void postComment(ReqComments data);
        void supportVideo(String videoId,int position);
        void collectVideo(String videoId,int position);
        List<GetDongguaVideoListResult> getVideoList();
        ArrayList getReportReasons();
    }
}
