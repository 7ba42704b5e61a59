/*
 * Changes or first sets the login user's password. onPasswordChanged reads the new password from
 * the view and picks one of two calls by type: 1 goes to initUserPassword without an old password,
 * and any other value reads the old password as well and goes to notifyPassword. On state 1 either
 * branch marks the cached member record as having a password, stores it back in BaseApplication
 * and closes the view.
 */
package app.mine.presenter;

import app.contract.ChangePasswordContract;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqNotifyPassword;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;

public class PasswordPresenter implements ChangePasswordContract.ChangePasswordPresenter {

    public ChangePasswordContract.ChangePasswordView view;

    public PasswordPresenter(ChangePasswordContract.ChangePasswordView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPasswordChanged(int type) {
        // Read once before branching, so both paths send the same new password.
        String newPwd = view.getNewPw();

        if (type != 1) {
            String oldPwd = view.getOldPw();
            ReqNotifyPassword request = new ReqNotifyPassword();
            request.setOldpwd(oldPwd);
            request.setNewpwd(newPwd);
            request.setUserid(BaseApplication.getInstance().getLoginUserId());

            ApiClient.getApiClientInstance().notifyPassword(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {

                @Override
                public void onProcessResult(ArrayList data) {

                }

                @Override
                public void onProcessResultBean(BaseArrayResult basic) {
                    // State 1 counts as success; the member record is changed in place and stored
                    // again so later haspwd checks see 1.
                    if (basic.state == 1) {
                        GetMemberMessageResult user = BaseApplication.getInstance().getMemberMessage();
                        user.setHaspwd(1);
                        BaseApplication.getInstance().setMemberMessage(user);
                        view.onFinish();
                    }
                }
            }, true));
        } else {
            ReqNotifyPassword request = new ReqNotifyPassword();
            request.setNewpwd(newPwd);
            request.setUserid(BaseApplication.getInstance().getLoginUserId());

            ApiClient.getApiClientInstance().initUserPassword(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {

                @Override
                public void onProcessResult(ArrayList data) {

                }

                @Override
                public void onProcessResultBean(BaseArrayResult basic) {
                    // Same success handling as the change path, so after an initial set the
                    // account is also marked as having a password.
                    if (basic.state == 1) {
                        GetMemberMessageResult user = BaseApplication.getInstance().getMemberMessage();
                        user.setHaspwd(1);
                        BaseApplication.getInstance().setMemberMessage(user);
                        view.onFinish();
                    }
                }
            }, true));
        }
    }

    @Override
    public void onLoadMore() {
        if(view != null) {
            view = null;
        }
    }
}
