/*
 * Declares a paged contract for subscribable entries. The presenter loads pages by number, toggles
 * the subscription of one GetGovernList and exposes the GetGovernList items. The view redraws the
 * whole list or the entry whose state changed.
 */
package app.agency.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetGovernList;

import java.util.List;

public class GovernSubGroupContract {
    public interface GovernSubGroupView extends PresenterView<GovernSubGroupPresenter>, ToastView, StatusLayoutHost{
        void updateRecyclerView();

        void updateSubGovernState(GetGovernList getGovernList);
    }

    public interface GovernSubGroupPresenter extends RefreshListener{
        void loadPage(int page);

        void toggleSubscription(GetGovernList getGovernList);

        List<GetGovernList> getGovernList();
    }
}
