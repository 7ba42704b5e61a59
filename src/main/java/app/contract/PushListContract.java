/*
 * Binds a push list view to a presenter that loads pages and exposes the loaded entries.
 */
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
        /**
         * Neither view callback takes data, so the entries must come from getPushList.
         */
        void updateView();
        /**
         * Separate from updateView, yet carries no state value.
         */
        void updateStateView();
    }

    /**
     * loadPushList takes a page index; getPushList returns only the latest page loaded.
     */
    public interface PushListPresenter extends RefreshListener {

        /*获取推送消息*/
        List<GetPushListResult> getPushList();

        /*加载推送列表*/
        void loadPushList(int page);
    }
}
