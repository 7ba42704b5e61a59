/*
 * Pairs a linked-accounts view with a presenter that binds from an OtherLoginMessage and unbinds
 * by position.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.OtherLoginMessage;

public class OtherLoginContract {

    public interface OtherLoginView extends PresenterView<OtherLoginPresenter>,
            ToastView, StatusLayoutHost {
        /**
         * Only unbindOtherLogin names the position this callback receives; bindOtherLogin passes a
         * message instead.
         */
        void updateOtherState(int position, boolean isBind);
    }

    public interface OtherLoginPresenter extends RefreshListener {

        /*绑定其他账号*/
        void bindOtherLogin(OtherLoginMessage message);

        /*取消绑定*/
        void unbindOtherLogin(int position);
    }
}
