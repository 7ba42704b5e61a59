/*
 * Pairs a comment list view with its presenter, which loads pages, deletes entries by position and
 * exposes the list.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;

import java.util.List;

public class CommentListContract {

    public interface CommentListView extends PresenterView<CommentListPresenter>,
            ToastView, StatusLayoutHost {
        void updateListView();
        void removeCommentItem(int position);
    }

    public interface CommentListPresenter extends RefreshListener {
        /**
         * Returns a raw List, so element types go unchecked at compile time.
         */
        List getComments();

        /**
         * The position here matches the int that removeCommentItem on the view takes.
         */
        void deleteDynamic(String aid, int position);

        void loadDynamics(int pageIndex);
    }
}
