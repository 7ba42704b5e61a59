/*
 * Declares view and presenter interfaces for a news list; the presenter exposes the list, and the
 * view refreshes all of it with no position.
 */
package app.video;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetNewsListResult;

import java.util.List;

public class NewsListContract {
    public interface View2 extends PresenterView<Presenter>, ToastView,StatusLayoutHost {
        void updateListView();
    }

    public interface Presenter extends RefreshListener{
        List<GetNewsListResult> getNewsList();
    }
}
