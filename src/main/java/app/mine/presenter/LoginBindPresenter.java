/*
 * Binds a mobile number to the account by logging in with an SMS code. sendSmsCode requests the
 * code and, on state 1, lets the view update its timer. login then sends the filled ReqGoLogin,
 * stores the returned member record in BaseApplication and closes the hosting activity. Failures
 * surface as a toast through the view.
 */
package app.mine.presenter;

import android.app.Activity;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqGoLogin;
import cmj.baselibrary.data.request.ReqSendSmsCode;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;

import app.contract.LoginContract;

/**
 * 绑定手机号
 */
public class LoginBindPresenter implements LoginContract.LoginPresenter {


    private LoginContract.LoginView view;


    public LoginBindPresenter(LoginContract.LoginView view) {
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
    public void login(ReqGoLogin reqGoLogin) {
        // A null request shows the failure toast and makes no network call.
        if (reqGoLogin != null) {
            ApiClient.getApiClientInstance().goCodeLogin(reqGoLogin, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetMemberMessageResult>() {
                @Override
                public void onProcessResult(ArrayList<GetMemberMessageResult> result) {
                    // Only the first returned record is cached, and an empty list would throw
                    // here. The view's context must be an Activity, because it is cast to set a
                    // result and finish.
                    BaseApplication.getInstance().setMemberMessage(result.get(0));
                    ((Activity)view.getContext()).setResult(4096);
                    ((Activity) view.getContext()).finish();
                }

                @Override
                public void onProcessResultBean(BaseArrayResult baseResult) {
                    super.onProcessResultBean(baseResult);
                    // Success calls bindingView; any other outcome shows the fixed failure text.
                    if (baseResult.isSuccessRequest()) {
                        view.bindingView();
                    } else {
                        view.showToastTips("绑定手机号失败", false);
                    }
                }
            }));
        } else {
            view.showToastTips("绑定手机号失败", false);
        }
    }

    @Override
    public void sendSmsCode(String userName, int type) {
        //发送验证码
        ReqSendSmsCode smsCode = new ReqSendSmsCode();
        smsCode.setMobile(userName);
        smsCode.setType(type);
        ApiClient.getApiClientInstance().sendSmsCode(smsCode, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseResult) {
                // Only state 1 updates the timer view; other states leave it unchanged.
                if (baseResult.state == 1) {
                    view.updateTimeView();
                }
            }
        }, true));
    }
}
