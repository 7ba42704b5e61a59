/*
 * Pairs the view and presenter interfaces for a live broadcast detail screen. The presenter holds
 * the loaded details, which getLiveDetails returns, and sends preview, discussion and hot
 * requests. Results come back through the view's update callbacks. updatePreviewResult receives
 * the original request together with its result, so the view can tell which preview the reply
 * belongs to.
 */
package live.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqAddLiveDiscuss;
import cmj.baselibrary.data.request.ReqLivePreview;
import cmj.baselibrary.data.request.ReqSetHot;
import cmj.baselibrary.data.result.GetLiveDetailsResult;
import cmj.baselibrary.data.result.GetSetHotBean;

public class LiveDetailContract {

    public interface LiveDetailView extends PresenterView<LiveDetailPresenter>, ToastView, StatusLayoutHost{

        void updateData();

        void updateView();

        void updatePreviewResult(ReqLivePreview req,BaseArrayResult result);

        void updateHot(GetSetHotBean result);

        void updateLiveState(int liveState, long currentTime);
    }

    public interface LiveDetailPresenter extends RefreshListener{

        GetLiveDetailsResult getLiveDetails();

        void requestPreview(ReqLivePreview req);

        void addLiveDiscuss(ReqAddLiveDiscuss req);

        void setHot(ReqSetHot req);
    }

}
