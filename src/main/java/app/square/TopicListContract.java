/*
 * Pairs a presenter that pages GetSquareTopicList items filtered by a keyword with a view redrawn
 * through updateView.
 */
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
         * Takes a page number and a search keyword.
         */
        void loadTopicList(int page, String keyword);
    }

    public interface View2 extends PresenterView<Presenter>, StatusLayoutHost, ToastView {
        void updateView();
    }
}
