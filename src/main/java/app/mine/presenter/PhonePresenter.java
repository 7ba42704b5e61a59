/*
 * Binds a phone number to the login user after SMS verification. requestCode asks the server to
 * send a code of the given type and starts the view's countdown on state 1. checkSmsCode sends
 * number, type and code and, on state 1, hands the caller's typeValue back to the view. bindPhone
 * writes the number through the user-update call. Beyond the view the class keeps no state, so the
 * view decides the order of these calls.
 */
package app.mine.presenter;

import app.contract.BindPhoneContract;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqSendSmsCode;
import cmj.baselibrary.data.request.ReqUpdateUserInfo;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;

public class PhonePresenter implements BindPhoneContract.BindPhonePresenter {

    public BindPhoneContract.BindPhoneView view;

    public PhonePresenter(BindPhoneContract.BindPhoneView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void bindPhone(String number) {
        ReqUpdateUserInfo request = new ReqUpdateUserInfo();
        request.setUserid(BaseApplication.getInstance().getLoginUserId());
        // Only the user id and the phone are set on this request.
        request.setPhone(number);
        ApiClient.getApiClientInstance().updateUserInfo(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList data) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult basic) {
                // The server message is shown whether or not binding succeeded; on success the raw
                // state is passed to the view.
                view.showToastTips(basic.msg, true);
                if (basic.isSuccessRequest()) {
                    view.bindPhoneResult(basic.state);
                }
            }
        }));
    }

    @Override
    public void requestCode(String number, int codeType) {
        ReqSendSmsCode request = new ReqSendSmsCode();
        request.setMobile(number);
        request.setType(codeType);
        ApiClient.getApiClientInstance().sendSmsCode(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList data) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult basic) {
                // The countdown starts only on state 1; any other state leaves the timer view
                // untouched.
                if (basic.state == 1) {
                    view.updateTimeView();
                }
            }
        }, true));
    }

    @Override
    public void checkSmsCode(String number, String code, int codeType, final int typeValue) {
        ReqSendSmsCode request = new ReqSendSmsCode();
        request.setMobile(number);
        request.setType(codeType);
        request.setCode(code);
        ApiClient.getApiClientInstance().checkoutSmsCode(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList data) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult basic) {
                // typeValue is never sent to the server; it only travels through the callback so
                // the view knows which step passed.
                if (basic.state == 1) {
                    view.checkSmsCodeView(typeValue);
                }
            }
        }));
    }
}
