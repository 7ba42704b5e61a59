package app.square;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetSquareTalkList;

import java.util.List;

public class SquareTalkContract {
    public interface Presenter extends RefreshListener {
        List<GetSquareTalkList> getTalkList();

        void deleteTalk(String talkId, int pos);

        void supportTalk(String talkId, int pos);

        /**
         * page counts from 1. The pos of deleteTalk, updateSupView and removeActiveItem follows
         * getTalkList, so a removal shifts every later position.
         */
        void loadTalkList(int page);
    }

    public interface View2 extends PresenterView<Presenter>, StatusLayoutHost, ToastView {
        void updateSquareView();

        void updateSupView(int pos, int support);

        void removeActiveItem(int position);
    }
}
