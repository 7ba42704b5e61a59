/*
 * Binds a view to a presenter that loads one kind of system message by type and position, exposes
 * the list, and marks single items read.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetSystemMessageResult;

import java.util.List;

public class GovernContract {

    public interface GovernView extends PresenterView<GovernPresenter>,
            ToastView, StatusLayoutHost {
        void updateView();
        /**
         * Takes the same GetSystemMessageResult element that getGovernList returns and that
         * readGovernMessage receives.
         */
        void updateSubGovernState(GetSystemMessageResult governMessage);
    }

    public interface GovernPresenter extends RefreshListener {

        /*加载政务要闻*/
        void loadSubGovern(int type, int position);

        /*获取政务要闻*/
        List<GetSystemMessageResult> getGovernList();

        /**
         * Receives a whole item rather than an index.
         */
        void readGovernMessage(GetSystemMessageResult governMessage);
    }
}
