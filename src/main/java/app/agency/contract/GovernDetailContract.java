/*
 * Declares the view and presenter for a detail screen. The presenter loads the details and hands
 * them out through getGovernDetails, and the view is asked to redraw the content, show a
 * subscription outcome or show an error state.
 */
package app.agency.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetGovernDetails;

public class GovernDetailContract {
    public interface GovernDetailView extends PresenterView<GovernDetailPresenter>, ToastView, StatusLayoutHost{
        void updateGovernView();
        void updateSubGovernState(boolean isSubSuccess);
        void updateErrorView();
    }

    public interface GovernDetailPresenter extends RefreshListener{
        void loadDetails();
        GetGovernDetails getGovernDetails();
    }

}
