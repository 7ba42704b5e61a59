/*
 * Pairs the view and presenter interfaces for the live home screen. The presenter loads live items
 * page by page and exposes them both as a flat list and as nested groups. The view refreshes its
 * banner and its list through separate callbacks.
 */
package live.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetLiveListResult;

import java.util.ArrayList;
import java.util.List;

public class LiveHomeContract {

    public interface LiveHomeView extends PresenterView<LiveHomePresenter>, ToastView, StatusLayoutHost{

        void updateBannerView();

        void updateListView();
    }

    public interface LiveHomePresenter extends RefreshListener{

        void loadLiveList(int page);

        List<GetLiveListResult> getLiveItems();

        ArrayList<ArrayList<GetLiveListResult>> getLiveItemGroups();

        void supportLive(ReqComments req);
    }

}
