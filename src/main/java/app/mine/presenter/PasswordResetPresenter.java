/*
 * Runs a password reset in three server calls. sendCode asks for an SMS code. checkCode verifies
 * the code and keeps the token the server returns. submitFindPassword sends the new-password
 * request. The token stored by checkCode is exposed through getPhone, so it is only set once a
 * check has succeeded and toNextView has been called.
 */
package app.mine.presenter;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqFindPassword;
import cmj.baselibrary.data.request.ReqSendSmsCode;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;

import app.contract.FindPasswordContract;

public class PasswordResetPresenter implements FindPasswordContract.FindPasswordPresenter {


    private FindPasswordContract.FindPasswordView view;
    /**
     * Set from the gift field of a successful code check; null until then.
     */
    private String token;

    public PasswordResetPresenter(FindPasswordContract.FindPasswordView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onLoadMore() {
        // Drops the view reference; nothing here restores it, so callbacks that arrive afterwards
        // find view null.
        if (null != view) {
            view = null;
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Returns the token taken from the code check, not a phone number.
     */
    @Override
    public String getPhone() {
        return token;
    }

    @Override
    public void checkCode(String phone, String code, int type) {
        ReqSendSmsCode request = new ReqSendSmsCode();
        request.setMobile(phone);
        request.setType(type);
        request.setCode(code);
        ApiClient.getApiClientInstance().checkoutSmsCode(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList data) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // State 1 means the code was accepted. Any other state leaves the token unchanged
                // and makes no view call, so the view stays on this step.
                if (result.state == 1) {
                    token = result.gift;
                    view.toNextView();
                }
            }

        }, true));
    }

    @Override
    public void sendCode(String phone, int type) {
        ReqSendSmsCode request = new ReqSendSmsCode();
        request.setMobile(phone);
        request.setType(type);
        ApiClient.getApiClientInstance().sendSmsCode(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList data) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // Only state 1 calls updateTimeView; any other state produces no view call from
                // this handler.
                if (result.state == 1) {
                    view.updateTimeView();
                }
            }

        }, true));
    }

    @Override
    public void submitFindPassword(ReqFindPassword payLoginParams) {
        // A null request fails locally with the same toast a server failure shows, and no network
        // call is made.
        if (payLoginParams != null) {
            ApiClient.getApiClientInstance().findPwd(payLoginParams, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
                @Override
                public void onProcessResult(ArrayList data) {

                }

                @Override
                public void onProcessResultBean(BaseArrayResult result) {
                    // The base handler runs first. After it, success calls resetPassword and any
                    // other result shows the failure toast.
                    super.onProcessResultBean(result);
                    if (result.isSuccessRequest()) {
                        view.resetPassword();
                    } else {
                        view.showToastTips("密码重置失败", false);
                    }
                }

            }));
        } else {
            view.showToastTips("密码重置失败", false);
        }
    }
}
