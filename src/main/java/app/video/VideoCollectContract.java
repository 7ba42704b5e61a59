package app.video;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The support, collect and reply actions take an int position naming the item they act on, and
 * the view callbacks take a position back.
 */
public class VideoCollectContract {
    public interface View2 extends PresenterView<Presenter>, ToastView,StatusLayoutHost {
        void updateVideoListView(int position);
        void updateCollect(int position,int collectNum);
        void updateSupport(boolean isSupport,int position);
        void addCommentSuccess(String model,int position);//提交评论返回成功以后更新ui
    }

    public interface Presenter extends RefreshListener{
        void loadPage(int page);
        void postReply(ReqComments data,int position);
        void loadPageByVideo(int page,String videoId);
        void supportVideo(String videoId,int position);
        void collectVideo(String videoId,int position);
        void setPageSize(int pageSize);
        List<GetDongguaVideoListResult> getVideoList();
        /**
         * Raw ArrayList next to the typed getVideoList(), so items read from it need a cast.
         */
        ArrayList getReportReasons();
    }
}
