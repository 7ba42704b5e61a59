package app.square;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetSquareTopicList;

import java.util.List;

public class TopicListContract {
    public interface Presenter extends RefreshListener {

        List<GetSquareTopicList> getTopicList();

        /**
         * Takes both a list position and a topic id, so callers must keep them pointing at the
         * same item.
         */
        void followTopic(int pos, String topicId);
    }

    public interface View2 extends PresenterView<Presenter>, StatusLayoutHost, ToastView {
        void updateView();
    }
}
