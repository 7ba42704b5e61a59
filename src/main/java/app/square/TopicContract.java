package app.square;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetSquareTopicList;

import java.util.List;

/**
 * selectTopic takes a position in getTopicList, not a topic id, so the list must not change
 * beneath it.
 */
public class TopicContract {
    public interface Presenter extends RefreshListener {
        List<GetSquareTopicList> getTopicList();

        /**
         * 查看话题 帖子 详情
         */
        void selectTopic(int pos);
    }

    public interface View2 extends PresenterView<Presenter>, StatusLayoutHost, ToastView {
        void updateView();
    }
}
