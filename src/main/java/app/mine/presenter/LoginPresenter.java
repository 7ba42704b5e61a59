/*
 * Presenter for the login screen, covering password, code and third-party login. login checks the
 * phone number and secret read from the view, shows a toast and stops at the first problem, then
 * calls the code or password endpoint. Each successful login stores the first member record in
 * BaseApplication, starts a user info load, and ends the hosting activity with result code 4096. A
 * failed third-party login sends the user to phone binding instead.
 */
package app.mine.presenter;

import android.app.Activity;
import android.text.TextUtils;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqGoLogin;
import cmj.baselibrary.data.request.ReqOtherLogin;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.OtherLoginMessage;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.contract.AccountLoginContract;
import app.util.AppUsageHelper;
import app.util.PhoneUtil;

import java.util.ArrayList;

/**
 * @des 登录
 */

public class LoginPresenter implements AccountLoginContract.AccountLoginPresenter {

    public AccountLoginContract.AccountLoginView view;

    public LoginPresenter(AccountLoginContract.AccountLoginView view) {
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

    /**
     * isCode chooses the endpoint and the wording of the empty-secret toast. The same password
     * field in the view supplies either the password or the code.
     */
    @Override
    public void login(boolean isCode) {
        String phoneNum = view.getAccountContent();
        String pwdInfo = view.getPassword();
        // Checks run in this order: empty number, then a number PhoneUtil rejects, then an empty
        // password or code. No request is sent unless all three pass.
        if (TextUtils.isEmpty(phoneNum)) {
            view.showToastTips("请输入手机号");
            return;
        } else if (!PhoneUtil.isMobile(phoneNum)) {
            view.showToastTips("手机号不存在");
            return;
        } else if (TextUtils.isEmpty(pwdInfo)) {
            view.showToastTips(isCode?"请输入验证码":"请输入密码");
            return;
        }
        if (isCode) {
            ApiClient.getApiClientInstance().goCodeLogin(new ReqGoLogin(phoneNum, pwdInfo,true),
                    new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetMemberMessageResult>() {
                        @Override
                        public void onProcessResult(ArrayList<GetMemberMessageResult> data) {

                            // Stores the first member record. The view's context must be an
                            // Activity for the casts that close the screen.
                            BaseApplication.getInstance().setMemberMessage(data.get(0));

                            //请求用户信息
                            AppUsageHelper.loadUserInfo();

                            ((Activity) view.getContext()).setResult(4096);
                            ((Activity) view.getContext()).finish();
                        }
                    },true));
        } else {
            ApiClient.getApiClientInstance().goLogin(new ReqGoLogin(phoneNum, pwdInfo,false),
                    new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetMemberMessageResult>() {
                        @Override
                        public void onProcessResult(ArrayList<GetMemberMessageResult> data) {
                            // Same success handling as the code branch. Only the endpoint and the
                            // isCode flag given to ReqGoLogin differ.
                            BaseApplication.getInstance().setMemberMessage(data.get(0));

                            //请求用户信息
                            AppUsageHelper.loadUserInfo();

                            ((Activity) view.getContext()).setResult(4096);
                            ((Activity) view.getContext()).finish();
                        }
                    },true));
        }

    }


    @Override
    public void loginWithOther(OtherLoginMessage bean) {

        ReqOtherLogin reqOtherLogin = new ReqOtherLogin();
        // Open type starts at 3, the value for any app name other than the two checked below. For
        // example, a bean whose app is "sina" is sent with opentype 2.
        int type = 3;

        // equals is called on the bean's app name, so the bean must carry one.
        if (bean.getApp().equals("wechat")) {
            type = 1;
        } else if (bean.getApp().equals("sina")) {
            type = 2;
        }
        reqOtherLogin.setOpentype(type);
        reqOtherLogin.setOpenid(bean.getOpenid());

        ApiClient.getApiClientInstance().goOtherLogin(reqOtherLogin, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetMemberMessageResult>() {
            @Override
            public void onProcessResult(ArrayList<GetMemberMessageResult> data) {

                // Same success steps as password and code login: store the member, load user info,
                // close with result 4096.
                BaseApplication.getInstance().setMemberMessage(data.get(0));

                //更新用户信息
                AppUsageHelper.loadUserInfo();

                ((Activity) view.getContext()).setResult(4096);
                ((Activity) view.getContext()).finish();

            }

            @Override
            public void onProcessResultBean(BaseArrayResult bean) {

                // 第三方登录请求失败时去绑定手机号
                if(!bean.isSuccessRequest()){
                    view.goBindingPhone();
                }
            }
        }));

    }
}
