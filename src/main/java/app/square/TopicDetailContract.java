/*
 * Pairs a presenter and a view for one topic: the presenter holds a GetSquareTopicDetail and the
 * talks under it, pages those talks, and supports or deletes a talk by id and position. The view
 * redraws the header, the list at an index, a row's support count, a removed row or a talk's
 * follow state.
 */
package app.square;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetSquareTopicDetail;
import cmj.baselibrary.data.result.GetSquareTalkList;

import java.util.List;

public class TopicDetailContract {
    public interface Presenter extends RefreshListener {
        GetSquareTopicDetail getTopicDetail();

        List<GetSquareTalkList> getTopicTalks();

        /**
         * Here followUser takes a user id, not a talk id.
         */
        void followUser(String userId);

        void supportTalk(String talkId, int pos);

        void loadTalkList(int page);

        /**
         * pos indexes getTopicTalks, and the same value reaches removeActiveItem.
         */
        void deleteTalk(String talkId, int pos);
    }

    public interface View2 extends PresenterView<Presenter>, StatusLayoutHost, ToastView {
        void updateView();

        /**
         * Takes an index, which lets a single list position be redrawn instead of the whole
         * screen.
         */
        void updataSquareListView(int index);

        void updateSupView(int pos, int support);

        void removeActiveItem(int position);

        void updateFollowUserState(GetSquareTalkList talk);
    }
}
