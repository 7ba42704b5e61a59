/*
 * Binds a message list view to a presenter that exposes the messages and can mark them all read.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetMessageListData;

import java.util.List;

public class MessageListContract {

    public interface MessageListView extends PresenterView<MessageListPresenter>,
            ToastView, StatusLayoutHost {
        /**
         * Takes no count; the list must be read back through getMessageList.
         */
        void updateMessageCount();
        /**
         * Only a position is passed, and the presenter declares no per-item mark method, only
         * markAllRead.
         */
        void updateReadState(int position);
    }

    public interface MessageListPresenter extends RefreshListener {

        /*获取消息列表*/
        List<GetMessageListData> getMessageList();

        /*全部消息状态变为已读*/
        void markAllRead();
    }
}
