/*
 * Declares the smallest subscription contract. The presenter changes the subscription of one
 * GetGovernList, and the view receives a GetGovernList through updateSubGovernState to redraw that
 * entry's subscription state.
 */
package app.agency.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetGovernList;

public class GovernSubContract {
    public interface GovernSubView extends PresenterView<GovernSubPresenter>, ToastView, StatusLayoutHost{
        void updateSubGovernState(GetGovernList getGovernList);
    }

    public interface GovernSubPresenter extends RefreshListener{
        void changeSubState(GetGovernList getGovernList);
    }

}
