/*
 * Declares the presenter and view pair for a paged list of GetWatcherComments entries. The
 * presenter loads pages, likes a comment through a ReqComments object and exposes a title string,
 * and the view updates by int position.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetWatcherComments;

import java.util.List;

/**
 * 市民咖啡馆
 */
public class WatcherCommentContract {

    public interface WatcherCommentPresenter extends RefreshListener {
        List<GetWatcherComments> getWatcherComments();

        void loadPage(int page);

        void likeComment(ReqComments param);

        String getTitle();
    }

    public interface WatcherCommentView extends PresenterView<WatcherCommentPresenter>, ToastView, StatusLayoutHost {
        void updateListView(int position);
    }
}
