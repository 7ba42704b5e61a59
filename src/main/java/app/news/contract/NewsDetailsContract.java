/*
 * Declares the presenter and view pair for a news details screen, the contract in this package
 * with the most presenter members. The presenter covers the article, related and recommended
 * results, about-news and ad data, regular and hot comment lists, collect and support state, audio
 * play reporting, and gold reward and rule data. Comment actions take a ReqComments object, and
 * deleteComment carries an int position, as does the view's removeCommentItem.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetGoldRule;
import cmj.baselibrary.data.result.GetNewsDetailsResult;
import cmj.baselibrary.data.result.GetNewsListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情
 */
public class NewsDetailsContract {
    public interface NewsDetailsPresenter extends RefreshListener {
        /**
         * Returns a base library BaseArrayResult, as does getRelatedResult, while about-news comes
         * back as a typed List of GetNewsListResult.
         */
        BaseArrayResult getRecommendResult();

        GetNewsDetailsResult getNewsDetails();

        void loadAboutNews();

        BaseArrayResult getRelatedResult();

        void reportComment(ReqComments param);

        List<GetNewsListResult> getAboutNews();

        GetAdListResult getAdInfo();

        void loadHotComments();

        void loadCommentsPage(int page);

        void toggleCollect();

        void deleteComment(ReqComments mReqComments, int position);

        List<GetCommentListResult> getComments();

        List<GetCommentListResult> getHotComments();


        void reportAudioPlay();

        void submitComment(ReqComments param);


        void rewardGold();

        void loadGoldDetail();


        GetGoldRule getGoldRule();

        /**
         * Likes by request object. deleteComment also takes the comment's list position.
         */
        void likeComment(ReqComments param);

        /**
         * Sets support from an int, unlike the argument-free toggleSupport in the atlas and video
         * contracts; the view still receives support as a boolean through updateSupport.
         */
        void setSupport(int support);

        ArrayList getReportReasons();
    }

    public interface NewsDetailsView extends PresenterView<NewsDetailsPresenter>, ToastView, StatusLayoutHost {
        void updateNewsDetailsView();

        void updateCommentAdapter();
        void updateHotCommentAdapter();

        void updateAboutNewsAdapter();


        void updateCollect(boolean isSelect);


        void updateSupport(boolean isSelect);


        void addCommentSuccess(String commentId, String newsId);


        void removeCommentItem(int position);

        void showRewardVidoeGoldDialog();
    }
}
