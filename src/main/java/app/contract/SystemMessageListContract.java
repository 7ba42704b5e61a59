/*
 * Pairs a view with a presenter that loads system messages by type and position and exposes them.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetSystemMessageResult;

import java.util.List;

public class SystemMessageListContract {

    public interface SystemMessageListView extends PresenterView<SystemMessageListPresenter>,
            ToastView, StatusLayoutHost {
        /**
         * Takes no data; the list is read through getSystemMessages.
         */
        void updateView();
    }

    /**
     * Same (int type, int position) load signature and element type as GovernContract's presenter.
     */
    public interface SystemMessageListPresenter extends RefreshListener {

        /*加载系统消息列表*/
        void loadSystemMessages(int type, int position);

        /*获取系统消息列表*/
        List<GetSystemMessageResult> getSystemMessages();
    }
}
