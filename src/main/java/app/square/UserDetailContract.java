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
         * Unlike the other contracts, loadTalk here takes a user id, hisUserId, not a talk or
         * topic id.
         */
        void loadTalk(String hisUserId);

        void removeTalk(int pos);

        /**
         * pos and userId must refer to the same row that updateFollowView then redraws.
         */
        void loadFollow(int pos, String userId);
    }

    public interface View2 extends PresenterView<Presenter>, StatusLayoutHost, ToastView {
        void updateView();

        void updateSquareView();

        void updateSupView(int pos, int support);

        void updateFollowView(int pos);
    }
}
