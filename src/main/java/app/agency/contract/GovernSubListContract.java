/*
 * Declares a paged list of subscribable entries. loadPage fetches by page number, and
 * changeSubState changes the subscription of one GetGovernList. getGovernList exposes the loaded
 * entries, and the view redraws either the list or one entry's subscription state.
 */
package app.agency.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetGovernList;

import java.util.List;

public class GovernSubListContract {
    public interface GovernSubListView extends
            PresenterView<GovernSubListPresenter>,
            ToastView, StatusLayoutHost{
        void updateRecyclerView();

        void updateSubGovernState(GetGovernList getGovernList);
    }

    public interface GovernSubListPresenter extends RefreshListener{
        void loadPage(int page);

        void changeSubState(GetGovernList getGovernList);

        List<GetGovernList> getGovernList();
    }

}
