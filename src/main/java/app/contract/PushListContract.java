package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetPushListResult;

import java.util.List;

public class PushListContract {

    public interface PushListView extends PresenterView<PushListPresenter>,
            ToastView, StatusLayoutHost {
        void updateView();
        void updateStateView();
    }

    /**
     * removePush takes only a position, which must refer to the list getPushList2 returned.
     */
    public interface PushListPresenter extends RefreshListener {

        /*获取推送消息*/
        List<GetPushListResult> getPushList2();

        /*删除推送*/
        void removePush(int position);
    }
}
