/*
 * Declares view and presenter interfaces for a paged video list; the presenter loads a page by
 * number, and the view refreshes the list at a position.
 */
package app.video;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;

import java.util.List;

public class VideoListContract {
    public interface View2 extends PresenterView<Presenter>, ToastView,StatusLayoutHost {
        void updateVideoListView(int position);
    }

    public interface Presenter extends RefreshListener{
        void loadPage(int page);
        List<GetDongguaVideoListResult> getVideoList();
    }
}
