/*
 * Pairs a presenter and a view for an index screen that combines three data sets: a talk list, a
 * topic list and place rows grouped into nested lists. The presenter deletes and supports talks by
 * id plus list position, follows users by id and pages the talk list. The view has one redraw call
 * for each data set, plus targeted updates for a single row's support count, a row removal and a
 * talk's follow state.
 */
package app.square;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetSquareIndexPlace;
import cmj.baselibrary.data.result.GetSquareTopicList;
import cmj.baselibrary.data.result.GetSquareTalkList;

import java.util.ArrayList;
import java.util.List;

public class SquareIndexContract {
    public interface Presenter extends RefreshListener {
        List<GetSquareTalkList> getTalkList();

        List<GetSquareTopicList> getTopicList();

        /**
         * Each outer element is itself an ArrayList of places, so callers index twice.
         */
        List<ArrayList<GetSquareIndexPlace>> getIndexPlaces();;

        void deleteTalk(String talkId, int pos);

        void followUser(String userId);

        /**
         * pos is the index into getTalkList, and it comes back to the view through updateSupView
         * together with the new support count.
         */
        void supportTalk(String talkId, int pos);

        void loadTalkList(int page);
    }

    public interface View2 extends PresenterView<Presenter>, StatusLayoutHost, ToastView {
        void updateView();

        void updateTopic();

        void updataIndexPlace();

        /**
         * Positions passed to the view follow getTalkList, so deleteTalk and removeActiveItem must
         * agree on the same index.
         */
        void updateSupView(int pos, int support);

        void removeActiveItem(int position);

        /**
         * Receives the talk object rather than a position, so every row by that user can be
         * matched.
         */
        void updateFollowUserState(GetSquareTalkList talk);

    }
}
