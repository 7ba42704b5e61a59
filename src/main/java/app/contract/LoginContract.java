/*
 * Pairs a code-based login view with a presenter that sends an SMS code for a phone and logs in
 * with a ReqGoLogin request.
 */
package app.contract;

import android.content.Context;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.request.ReqGoLogin;

public class LoginContract {

    public interface LoginView extends PresenterView<LoginPresenter>,
            ToastView, StatusLayoutHost {
        /**
         * Both view callbacks take no data.
         */
        void bindingView();
        void updateTimeView();
        @Override
        Context getContext();
    }

    public interface LoginPresenter extends RefreshListener {
        /*发送验证码*/
        void sendSmsCode(String phone, int smsType);

        /*登录*/
        void login(ReqGoLogin reqGoLogin);
    }
}
