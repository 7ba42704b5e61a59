/*
 * Declares a view and presenter for the detail of a special column. The presenter exposes a
 * GetGovernSpecialDetailBean, and the view redraws the column through updateGovernSpecialColumn.
 */
package app.agency.contract;

import android.content.Context;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetGovernSpecialDetailBean;

public class GovernSpecialContract {
    public interface GovernSpecialView extends
            PresenterView<GovernSpecialPresenter>,
            ToastView, StatusLayoutHost {
        /**
         * Redeclares the inherited getContext, which returns an Android Context from the view.
         */
        @Override
        Context getContext();

        void updateGovernSpecialColumn();
    }

    public interface GovernSpecialPresenter extends RefreshListener{

        GetGovernSpecialDetailBean getSpecialDetail();
    }

}
