/*
 * Binds a view to a presenter whose only own member returns a name String. updateView is the only
 * redraw hook declared here; everything else comes from the inherited interfaces.
 */
package app.agency.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;

public class GovernNameContract {
    public interface GovernNameView extends
            PresenterView<GovernNamePresenter>, 
            StatusLayoutHost, ToastView {
        void updateView();
    }

    public interface GovernNamePresenter extends RefreshListener{
        String getName();
    }

}
