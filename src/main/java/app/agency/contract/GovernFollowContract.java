/*
 * Declares the contract for a paged news list of followed entries. The presenter loads pages by
 * number, toggles a subscription on one GetGovernList and exposes its GetGovernNewsList items. The
 * view redraws the list, one entry's subscription state or an int follow count.
 */
package app.agency.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernNewsList;

import java.util.List;

public class GovernFollowContract {
    public interface GovernFollowView extends PresenterView<GovernFollowPresenter>, ToastView, StatusLayoutHost{
        void updateRecyclerView();

        void updateSubGovernState(GetGovernList getGovernList);

        void updateUserFllowNumView(int number);
    }

    public interface GovernFollowPresenter extends RefreshListener{
        void loadPage(int page);

        void toggleSubscription(GetGovernList getGovernList);

        List<GetGovernNewsList> getData();
    }
}
