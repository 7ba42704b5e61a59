package app.square;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetSquaerUserDetail;
import cmj.baselibrary.data.result.GetSquareTalkList;

import java.util.List;

public class UserDetailContract {
    public interface Presenter extends RefreshListener {
        List<GetSquareTalkList> getTalkList();

        GetSquaerUserDetail getUserDetail();

        /**
         * followUser takes a user id, hisUserId, not a talk or topic id.
         */
        void followUser(String hisUserId);

        void loadTalkList(int page);

        /**
         * pos and talkId must refer to the same row that updateSupView then redraws.
         */
        void supportTalk(int pos, String talkId);
    }

    public interface View2 extends PresenterView<Presenter>, StatusLayoutHost, ToastView {
        void updateView();

        void updateSquareView();

        void updateSupView(int pos, int support);

        void updateFollowView(int pos);
    }
}
