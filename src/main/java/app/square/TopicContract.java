/*
 * Pairs a presenter that exposes a GetSquareTopicList list and loads pages of it with a view
 * redrawn through updateView.
 */
package app.square;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetSquareTopicList;

import java.util.List;

/**
 * loadTopicList takes a page number, not a position in getTopicList.
 */
public class TopicContract {
    public interface Presenter extends RefreshListener {
        List<GetSquareTopicList> getTopicList();

        /**
         * 加载话题列表的一页
         */
        void loadTopicList(int page);
    }

    /**
     * A single updateView covers both the first load and later pages.
     */
    public interface View2 extends PresenterView<Presenter>, StatusLayoutHost, ToastView {
        void updateView();
    }
}
