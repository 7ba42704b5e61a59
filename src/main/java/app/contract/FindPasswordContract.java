/*
 * Pairs a password-recovery view with its presenter. The presenter sends a code, checks it, and
 * submits a ReqFindPassword. The view is only told to refresh its timer, reset, or move back or
 * forward.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.request.ReqFindPassword;

public class FindPasswordContract {

    public interface FindPasswordView extends PresenterView<FindPasswordPresenter>,
            ToastView, StatusLayoutHost {
        /**
         * None of the four view methods takes data, so the presenter's state cannot reach the view
         * through them.
         */
        void updateTimeView();
        void resetPassword();
        void toUpView();
        void toNextView();
    }

    public interface FindPasswordPresenter extends RefreshListener {
        /*发送验证码*/
        void sendCode(String phone, int smsType);
        /*验证验证码是否正确*/
        void checkCode(String phoneNum, String verificationCode, int smsType);
        /*提交重置密码验证码和新密码*/
        void submitFindPassword(ReqFindPassword reqFindPassword);
        /**
         * Returns the phone as a String, although sendCode and checkCode each take the phone as a
         * parameter.
         */
        String getPhone();
    }
}
