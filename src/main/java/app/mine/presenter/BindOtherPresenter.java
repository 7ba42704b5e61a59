/*
 * Links and unlinks third-party logins for the signed-in user and keeps the member record cached
 * in BaseApplication in step. bindOtherLogin turns the login message's app name into an open type
 * and sends it with the openid and current user id; on success it marks the slot and the matching
 * flag. unbindOtherLogin sends only the open type and user id, and on success clears them. Both
 * report to the view through updateOtherState, with slot 0 for wechat, 1 for qq and 2 for sina.
 * onLoadMore sets the view field to null.
 */
package app.mine.presenter;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqUserBind;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.OtherLoginMessage;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;

import app.contract.OtherLoginContract;
import app.util.AppUsageHelper;

/**
 * 绑定第三方api
 */
public class BindOtherPresenter implements OtherLoginContract.OtherLoginPresenter {


    private OtherLoginContract.OtherLoginView view;

    public BindOtherPresenter(OtherLoginContract.OtherLoginView view) {
        this.view = view;
        view.setPresenter(this);
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (view!= null){
            view = null;
        }
    }

    @Override
    public void bindOtherLogin(final OtherLoginMessage loginMessage) {
        ReqUserBind reqUserBind = new ReqUserBind();
        reqUserBind.setOpenid(loginMessage.getOpenid());
        // Maps wechat to 1, sina to 2, and any other name, qq included, to 3. getApp() must not be
        // null, since equals is called on it.
        reqUserBind.setOpentype(loginMessage.getApp().equals("wechat")?1:loginMessage.getApp().equals("sina")?2:3);
        reqUserBind.setUserid(AppUsageHelper.getAppInstance().getLoginUserId());
        ApiClient.getApiClientInstance().bindOtherRegister(reqUserBind,new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseResult) {
                // The base ProcessArrayCallBack handling runs first, before the success check
                // below.
                super.onProcessResultBean(baseResult);
                if (baseResult.isSuccessRequest()){
                    String app = loginMessage.getApp();
                    GetMemberMessageResult mGetMemberMessageResult = BaseApplication.getInstance().getMemberMessage();
                    // Any app name other than wechat or qq lands in the default branch, so it
                    // updates slot 2 and the sina flag. A null name would throw in the switch.
                    switch (app) {
                        case "wechat":
                            view.updateOtherState(0,true);
                            mGetMemberMessageResult.setHasweixin(1);
                            break;
                        case "qq":
                            view.updateOtherState(1,true);
                            mGetMemberMessageResult.setHasqq(1);
                            break;
                        default:
                            view.updateOtherState(2,true);
                            mGetMemberMessageResult.setHassina(1);
                            break;
                    }
                    // The cached record was changed in place and is stored back, so later
                    // getMemberMessage reads see the new flag.
                    BaseApplication.getInstance().setMemberMessage(mGetMemberMessageResult);
                    // A null server message is shown as empty toast text.
                    view.showToastTips(baseResult.msg == null ? "":baseResult.msg, true);
                }
            }
        }));
    }

    @Override
    public void unbindOtherLogin(final int type) {
        ReqUserBind reqUserBind = new ReqUserBind();
        reqUserBind.setOpentype(type);
        reqUserBind.setUserid(AppUsageHelper.getAppInstance().getLoginUserId());
        ApiClient.getApiClientInstance().unbindOtherRegister(reqUserBind,new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseResult) {
                super.onProcessResultBean(baseResult);
                if (baseResult.isSuccessRequest()){
                    GetMemberMessageResult mGetMemberMessageResult = BaseApplication.getInstance().getMemberMessage();
                    // type uses the same codes as binding: 1 clears wechat in slot 0, 3 clears qq
                    // in slot 1, and every other value, 2 for sina included, clears slot 2 and the
                    // sina flag.
                    switch (type){
                        case 1:
                            view.updateOtherState(0,false);

                            mGetMemberMessageResult.setHasweixin(0);
                            BaseApplication.getInstance().setMemberMessage(mGetMemberMessageResult);
                            break;
                        case 3:
                            view.updateOtherState(1,false);
                            mGetMemberMessageResult.setHasqq(0);
                            BaseApplication.getInstance().setMemberMessage(mGetMemberMessageResult);
                            break;
                        default:
                            view.updateOtherState(2,false);
                            mGetMemberMessageResult.setHassina(0);
                            BaseApplication.getInstance().setMemberMessage(mGetMemberMessageResult);
                            break;
                    }
                }
            }
        }));
    }

}
