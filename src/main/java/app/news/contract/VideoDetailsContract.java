/*
 * Declares the presenter and view pair for a video details screen, close to NewsDetailsContract
 * but without related, recommended, ad, audio or gold-rule members. It keeps regular and hot
 * comment lists with their loaders and view updates. Collect and support are toggles that the view
 * reflects as booleans, and there is a gold reward trigger. Comment actions take ReqComments
 * objects.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetVideoDetailsResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情
 */
public class VideoDetailsContract {
    public interface VideoDetailsPresenter extends RefreshListener {
        GetVideoDetailsResult getVideoDetails();

        void toggleCollect();

        void loadHotComments();

        void loadCommentsPage(int page);

        List<GetCommentListResult> getHotComments();

        /**
         * Pairs an int list position with the request; the view's removeCommentItem also takes an
         * int position.
         */
        void deleteComment(ReqComments mReqComments, int position);

        List<GetCommentListResult> getComments();

        void submitComment(ReqComments param);

        void rewardGold();

        void toggleSupport();

        void reportComment(ReqComments param);

        void likeComment(ReqComments param);

        ArrayList getReportReasons();
    }

    public interface VideoDetailsView extends PresenterView<VideoDetailsPresenter>, ToastView, StatusLayoutHost {

        void updateCommentAdapter();
        void updateHotCommentAdapter();

        void updateView();

        void updateCollect(boolean isSelect);


        void updateSupport(boolean isSelect);

        void addCommentSuccess(String commentId, String newsId);

        void removeCommentItem(int position);

    }
}
