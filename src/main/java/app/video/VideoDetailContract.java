/*
 * Declares view and presenter interfaces for a single video's detail screen. Every presenter
 * action works on the whole video with no arguments except postComment. The view gets follow and
 * support states as booleans.
 */
package app.video;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetDongguaVideoDetailsResult;

import java.util.ArrayList;

public class VideoDetailContract {
    public interface View2 extends PresenterView<Presenter>,ToastView,StatusLayoutHost{
        void addCommentSuccess(String model);//提交评论返回成功以后更新ui
        void updateView();
        void updateCollect(boolean isFollow);
        void updateSupport(boolean isSupport);
    }

    public interface Presenter extends RefreshListener{
        ArrayList getReportReasons();
        void shareVideo();
        void supportVideo();
        void rewardGold();
        void loadDetail();
        void collectVideo();
        void postComment(ReqComments data);
        GetDongguaVideoDetailsResult getData();
    }
}
