/*
 * Binds a password-change view to its presenter. The view hands over old, new and repeated new
 * passwords.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;

public class ChangePasswordContract {

    public interface ChangePasswordView extends PresenterView<ChangePasswordPresenter>,
            ToastView, StatusLayoutHost {
        /**
         * onFinish takes no argument, so it carries no success or failure of its own.
         */
        void onFinish();
        String getOldPw();
        String getNewPw();
        String getNewRePw();
    }

    /**
     * The presenter's only own method receives an int result code, not the three passwords.
     */
    public interface ChangePasswordPresenter extends RefreshListener {

        /*修改密码结果*/
        void onPasswordChanged(int resultContent);
    }
}
