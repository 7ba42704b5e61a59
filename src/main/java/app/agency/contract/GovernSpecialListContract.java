/*
 * Declares the contract for a paged list of special items. loadSpecialList takes a page number and
 * an int column id, and getSpecialList exposes the GetGovernSpecialBean items. The view's single
 * redraw call, updateListView, takes an int refresh type.
 */
package app.agency.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetGovernSpecialBean;

import java.util.List;

public class GovernSpecialListContract {
    public interface GovernSpecialListView extends
            PresenterView<GovernSpecialListPresenter>,
            ToastView, StatusLayoutHost {
        void updateListView(int refreshType);
    }

    public interface GovernSpecialListPresenter extends RefreshListener{
        void loadSpecialList(int page, int columnId);

        List<GetGovernSpecialBean> getSpecialList();
    }

}
