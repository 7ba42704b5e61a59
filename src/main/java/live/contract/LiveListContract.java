/*
 * Pairs the view and presenter interfaces for a paged live list. requestLiveList fetches a page,
 * the view is told which page changed through updateLiveListView, and the view then reads the data
 * from getLiveList.
 */
package live.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetLiveListResult;

import java.util.List;

public class LiveListContract {

    public interface LiveListView extends PresenterView<LiveListPresenter>, ToastView, StatusLayoutHost{
        void updateLiveListView(int page);
    }

    public interface LiveListPresenter extends RefreshListener{

        void requestLiveList(int page);

        List<GetLiveListResult> getLiveList();
    }
}
