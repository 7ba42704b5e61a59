/*
 * Declares view and presenter interfaces for one channel's paged video list; the presenter also
 * supplies the channel name, and the view refreshes the list at a position.
 */
package app.video;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;

import java.util.List;

public class ChannelListContract {
    public interface View2 extends PresenterView<Presenter>, ToastView,StatusLayoutHost {
        void updateVideoListView(int position);
    }

    public interface Presenter extends RefreshListener{
        List<GetDongguaVideoListResult> getVideoList();
        void loadPage(int page);
        String getChannelName();
    }
}
