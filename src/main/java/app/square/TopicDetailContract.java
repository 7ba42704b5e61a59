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
         * Here loadTalk takes a topic id, not a talk id.
         */
        void loadTalk(String topicId);

        void supportTalk(String talkId, int pos);

        void removeTalk(int pos);

        void followUser(String userId, int pos);
    }

    public interface View2 extends PresenterView<Presenter>, StatusLayoutHost, ToastView {
        void updateView();

        /**
         * updataSquareListView takes an index, so one row can be redrawn without a full
         * updateView.
         */
        void updataSquareListView(int index);

        void updateSupView(int pos, int support);

        void removeActiveItem(int position);

        void updateFollowUserState(GetSquareTalkList talk);
    }
}
