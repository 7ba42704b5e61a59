/*
 * Declares view and presenter interfaces for a recommended video list; the presenter sends support
 * for an item as a ReqComments request, and the view refreshes the whole list.
 */
package app.video;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;

import java.util.List;

public class RecommendListContract {
    public interface View2 extends PresenterView<Presenter>, ToastView,StatusLayoutHost {
        void updateListView();
    }

    public interface Presenter extends RefreshListener{
        List<GetDongguaVideoListResult> getVideoList();
        void supportItem(ReqComments data);
    }
}
