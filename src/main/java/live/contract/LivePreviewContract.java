/*
 * Pairs the view and presenter interfaces for a live preview list. requestPreviewPage loads the
 * list that getPreviewList returns, keyed by a parent position. requestPreviewItem sends a single
 * preview request, and its result returns to the view together with the request that caused it.
 */
package live.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqLivePreview;
import cmj.baselibrary.data.result.GetLivePreviewBean;

import java.util.List;

public class LivePreviewContract {

    public interface LivePreviewView extends PresenterView<LivePreviewPresenter>, ToastView, StatusLayoutHost{

        void updateListView();

        void updatePreviewResult(ReqLivePreview req,BaseArrayResult result);
    }

    public interface LivePreviewPresenter extends RefreshListener{

        void requestPreviewPage(int parentPosition);

        void requestPreviewItem(ReqLivePreview req);

        List<GetLivePreviewBean> getPreviewList();
    }

}
