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
     * Both calls take the phone as a String; smsType is an int code whose values the caller must
     * supply correctly.
     */
    public interface AccountCheckPresenter extends RefreshListener {

        /*发送验证码*/
        void sendVerifyCode(String phone, int smsType);

        /*账号检查*/
        void checkAccount(String phone);
    }
}
