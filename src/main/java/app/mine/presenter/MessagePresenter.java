/*
 * Presenter for the notification screen. When a user is logged in, onRefresh fetches the message
 * groups and gives each one an icon picked by its type. It then stores them in messageList and
 * asks the view to update, and the view reads them through getMessageList. markAllRead sends a
 * read-all request, shows the server's message as a toast and passes the state code to the view.
 */
package app.mine.presenter;

import cmj.app_mine.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCommonOne;
import cmj.baselibrary.data.result.GetMessageListData;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.contract.MessageListContract;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 通知
 */

public class MessagePresenter implements MessageListContract.MessageListPresenter {

    public MessageListContract.MessageListView view;

    public List<GetMessageListData> messageList;

    public MessagePresenter(MessageListContract.MessageListView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        //获取消息列表
        if (BaseApplication.getInstance().isLoggedIn()) {

            ApiClient.getApiClientInstance().getUserMessageCount(new ReqCommonOne(), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetMessageListData>() {
                @Override
                public void onProcessResult(ArrayList<GetMessageListData> data) {

                    // messageList is assigned before the loop, so icons are set on the same
                    // objects the view reads. If anything in the loop throws, the exception is
                    // logged and updateMessageCount is still called.
                    try {
                        messageList = data;
                        for (int i = 0; i < data.size(); i++) {
                            // Type codes 0, 1, 2, 4 and 8 map to the system, comment, support,
                            // create and attention icons. Any other code leaves that entry's icon
                            // unset. For example, an entry with dotype 4 gets the create icon.
                            switch (data.get(i).getDotype()) {
                                case 0:
                                    messageList.get(i).setIcon(R.drawable.mine_message_icon_system);
                                    break;

                                case 1:
                                    messageList.get(i).setIcon(R.drawable.mine_message_icon_comment);
                                    break;

                                case 2:
                                    messageList.get(i).setIcon(R.drawable.mine_message_icon_support);
                                    break;

                                case 4:
                                    messageList.get(i).setIcon(R.drawable.mine_message_icon_create);
                                    break;

                                case 8:
                                    messageList.get(i).setIcon(R.drawable.mine_message_icon_attention);
                                    break;
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    view.updateMessageCount();



                }

                @Override
                public void onProcessResultBean(BaseArrayResult bean) {
                    // A failed request still calls updateMessageCount, while messageList keeps
                    // whatever the last success stored.
                    if (!bean.isSuccessRequest()) {
                        view.updateMessageCount();
                    }

                }
            }));
        }

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public List<GetMessageListData> getMessageList() {
        return messageList;
    }

    @Override
    public void markAllRead() {

        ApiClient.getApiClientInstance().requestReadAll(new ReqCommonOne(), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetMessageListData>() {
            @Override
            public void onProcessResult(ArrayList<GetMessageListData> data) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult bean) {
                // Runs on every outcome: the server message is shown as a toast, and the raw state
                // code goes to the view.
                ToastUtils.showErrorShort(bean.msg);
                view.updateReadState(bean.state);
            }
        }));

    }
}
