/*
 * Pairs the view and presenter interfaces for a live discussion list. The presenter owns the list
 * that getDiscussList returns and fills it page by page through loadDiscussList. Requests to add,
 * operate on and delete discussions report back through the view, and removeCommentItem takes the
 * list position that was handed to deleteDiscuss.
 */
package live.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.request.ReqAddLiveDiscuss;
import cmj.baselibrary.data.request.ReqOperateLiveDiscuss;
import cmj.baselibrary.data.result.GetLiveDiscussResult;

import java.util.List;

public class LiveDiscussContract {

    public interface LiveDiscussView extends PresenterView<LiveDiscussPresenter>, ToastView, StatusLayoutHost{

        void updateView();

        /**
         * Receives the identifiers of the new discussion and its user, so the view can insert or
         * mark the posted comment.
         */
        void addCommentSuccess(String discussId,String userId);

        void removeCommentItem(int itemPosition);
    }

    public interface LiveDiscussPresenter extends RefreshListener{

        List<GetLiveDiscussResult> getDiscussList();

        void addDiscuss(ReqAddLiveDiscuss req);

        void operateDiscuss(ReqOperateLiveDiscuss req);

        /**
         * Unlike operateDiscuss, which likes, this deletes, and it carries the list position of the
         * deleted item.
         */
        void deleteDiscuss(ReqOperateLiveDiscuss req,int itemPosition);

        void loadDiscussList(int page);
    }
}
