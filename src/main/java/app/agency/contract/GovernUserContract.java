/*
 * Declares a view that adds no members of its own and a presenter that exposes an ArrayList of
 * GetUserInfoBean. Anything else the screen does comes from the inherited PresenterView,
 * ToastView, StatusLayoutHost and RefreshListener.
 */
package app.agency.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetUserInfoBean;

import java.util.ArrayList;

public class GovernUserContract {
    public interface GovernUserView extends
            PresenterView<GovernUserPresenter>,
            ToastView, StatusLayoutHost{
    }

    public interface GovernUserPresenter extends RefreshListener{

        ArrayList<GetUserInfoBean> getUserInfoList();
    }

}
