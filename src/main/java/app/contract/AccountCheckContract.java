package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;

public class AccountCheckContract {

    public interface AccountCheckView extends PresenterView<AccountCheckPresenter>,
            ToastView, StatusLayoutHost {
        void updateView();
        void updateTimeView();
    }

    /**
     * sendVerifyCode takes the phone as a String; smsType is an int code whose values the caller
     * must supply correctly. deleteAccount takes the SMS code.
     */
    public interface AccountCheckPresenter extends RefreshListener {

        /*发送验证码*/
        void sendVerifyCode(String phone, int smsType);

        /*注销账号*/
        void deleteAccount(String smsCode);
    }
}
