package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;

public class BindPhoneContract {

    public interface BindPhoneView extends PresenterView<BindPhonePresenter>,
            ToastView, StatusLayoutHost {
        void updateTimeView();
        void checkSmsCodeView(int result);
        void bindPhoneResult(int resultContent);
    }

    /**
     * checkSmsCode takes codeType and typeValue as ints; their codes are not defined here, so
     * callers must pass values the implementation expects.
     */
    public interface BindPhonePresenter extends RefreshListener {
        /*发送验证码*/
        void requestCode(String phoneNum, int smsType);
        /*绑定/更换手机账号*/
        void bindPhone(String phone);
        /*验证原手机上的验证码是否正确*/
        void checkSmsCode(String phone, String verificationCode, int codeType, int typeValue);
    }
}
