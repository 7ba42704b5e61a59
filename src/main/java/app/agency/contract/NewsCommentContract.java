/*
 * Declares the view and presenter for a news article with comments. The presenter loads related
 * news, comment pages and hot comments, and runs comment actions built from ReqComments. It also
 * handles collecting, support, gold rewards, audio-play reporting and subscription changes. The
 * view has a separate update call for each of these results, and the getters hand the presenter's
 * loaded details, lists, gold rule and base result to the view.
 */
package app.agency.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetGoldRule;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernNewsDetails;
import cmj.baselibrary.data.result.GetNewsListResult;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentContract {
    public interface NewsCommentView extends PresenterView<NewsCommentPresenter>, ToastView ,StatusLayoutHost{
        void updateNewsDetailsView();
        /**
         * Receives the GetGovernList whose subscription changed, for an adapter to redraw. The
         * presenter changes a subscription through changeSubState, which takes an int agency id
         * and an apply type rather than this object.
         */
        void updateSubGovernStateForAdapter(GetGovernList getGovernList);
        void updateAboutNewsAdapter();
        void updateCommentAdapter();
        void updateHotCommentAdapter();
        /**
         * The new comment's id arrives as a String here, while removeCommentItem takes an int.
         */
        void addCommentSuccess(String sCid, String sContent);
        void removeCommentItem(int cId);
        void updateCollect(boolean isSuccess);

        void updateSupport(boolean isSuccess);
    }
    public interface NewsCommentPresenter extends RefreshListener{
        void reportAudioPlay();
        void loadAboutNews();
        void loadCommentsPage(int page);
        void loadHotComments();
        void rewardGold();
        void collectNews();
        GetGoldRule getGoldRule();

        GetGovernNewsDetails getNewsDetails();
        List<GetNewsListResult> getAboutNews();
        List<GetAdListResult> getAdList();
        /**
         * Returns a raw ArrayList, so this contract does not fix the element type and callers must
         * cast each element.
         */
        ArrayList getReportReasons();
        List<GetCommentListResult> getHotComments();
        List<GetCommentListResult> getComments();

        void addComment(ReqComments reqComments);
        void reportComment(ReqComments reqComments);
        /**
         * Takes a list position beside the request, while the view's removeCommentItem takes an
         * int cId. Deleting and removing are therefore keyed differently on the two sides.
         */
        void deleteComment(ReqComments reqComments, int position);
        void changeSubState(int agencyId, int applyType);
        void supportComment(ReqComments reqComments);
        void supportNews(int support);
        BaseArrayResult getBaseResult();
    }
}
