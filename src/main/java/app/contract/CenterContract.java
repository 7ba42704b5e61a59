package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetCenterListInfoBean;

import java.util.ArrayList;

public class CenterContract {

    public interface CenterView extends PresenterView<CenterPresenter>,
            ToastView, StatusLayoutHost {

        void updateCenterFragmentView();
    }

    /**
     * loadCenterList has the same parameters as DraftPresenter.loadDrafts, including the agency id
     * typed as plain Object.
     */
    public interface CenterPresenter extends RefreshListener {

        ArrayList<GetCenterListInfoBean> getCenterList();

        /*获取稿件列表*/
        void loadCenterList(Object agencyId, String state, int pageIndex);
    }
}
