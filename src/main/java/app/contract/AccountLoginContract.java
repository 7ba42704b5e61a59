/*
 * Pairs a login view with its presenter. The view supplies the entered account and password as
 * Strings, and the presenter logs in either directly or from an OtherLoginMessage.
 */
package app.contract;

import android.content.Context;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.OtherLoginMessage;

public class AccountLoginContract {

    public interface AccountLoginView extends PresenterView<AccountLoginPresenter>,
            ToastView, StatusLayoutHost {
        String getAccountContent();

        String getPassword();

        @Override
        Context getContext();

        void goBindingPhone();
    }

    public interface AccountLoginPresenter extends RefreshListener {
        /**
         * login takes no credentials; they are available only through the view's getAccountContent
         * and getPassword.
         */
        void login(boolean isCode);

        /*登录*/
        void loginWithOther(OtherLoginMessage message);
    }
}
