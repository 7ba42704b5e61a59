/*
 * Binds a message view to a presenter that exposes system messages and removes one by index.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetSystemMessageResult;

import java.util.List;

public class SystemMessageContract {

    public interface SystemMessageView extends PresenterView<SystemMessagePresenter>,
            ToastView, StatusLayoutHost {
        /**
         * Takes no data; the list is read back through getMessages.
         */
        void updateView();
    }

    /**
     * removeMessage takes only an index, which must fall within the list getMessages returns.
     */
    public interface SystemMessagePresenter extends RefreshListener {

        /*获取系统消息*/
        List<GetSystemMessageResult> getMessages();

        /*删除系统消息*/
        void removeMessage(int position);
    }
}
