/*
 * Declares the contract for a tab of news items. The presenter loads pages by number, toggles a
 * subscription on one GetGovernList and exposes the GetGovernNewsList items. The view refreshes
 * the list or the subscription state of the single GetGovernList it is handed.
 */
package app.agency.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernNewsList;

import java.util.List;

public class GovernNewsTabContract {
    public interface GovernNewsTabView extends PresenterView<GovernNewsTabPresenter>, ToastView, StatusLayoutHost{
        void updateRecyclerView();

        void updateSubGovernState(GetGovernList getGovernList);
    }

    public interface GovernNewsTabPresenter extends RefreshListener{

        void toggleSubscription(GetGovernList getGovernList);

        List<GetGovernNewsList> getData();

        void loadPage(int page);
    }
}
