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
     * deleteCenterItem has the same parameters as DraftPresenter.deleteDraft, including the tag
     * typed as plain Object.
     */
    public interface CenterPresenter extends RefreshListener {

        ArrayList<GetCenterListInfoBean> getCenterList();

        /*删除草稿*/
        void deleteCenterItem(Object tag, String newsId, int position);
    }
}
