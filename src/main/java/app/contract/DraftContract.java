package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetCenterListInfoBean;

import java.util.ArrayList;

public class DraftContract {

    public interface DraftView extends PresenterView<DraftPresenter>,
            ToastView, StatusLayoutHost {
        void updateDraftsView();
        void updateList(int position);
    }

    /**
     * deleteDraft and loadDrafts take the agency id as a plain Object, so any type compiles; caller
     * and implementation must agree on what it holds.
     */
    public interface DraftPresenter extends RefreshListener {

        /*获取草稿列表*/
        ArrayList<GetCenterListInfoBean> getDrafts();

        /*删除草稿*/
        void deleteDraft(Object agencyId, GetCenterListInfoBean info, int position);

        /*加载草稿*/
        void loadDrafts(Object agencyId, String state, int pageIndex);
    }
}
