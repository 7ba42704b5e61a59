/*
 * Drives the account-deletion screen. sendVerifyCode asks the server to text a code to a mobile
 * number, and deleteAccount submits that code as a small JSON body. Both calls go through
 * ApiClient with a SimpleArrayCallBack that wraps the view, and each reports success back through
 * the view field. onLoadMore sets that field to null.
 */
package app.mine.presenter;

import cmj.app_mine.R;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqSendSmsCode;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.contract.AccountCheckContract;
import app.util.ToastUtils;

import java.util.ArrayList;

public class AccountDeletePresenter implements AccountCheckContract.AccountCheckPresenter {

    private AccountCheckContract.AccountCheckView view;

    public AccountDeletePresenter(AccountCheckContract.AccountCheckView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (view!= null) {
            view = null;
        }
    }

    @Override
    public void deleteAccount(String mobilecode) {
        //提交删除请求
        //转义反斜杠和引号，避免破坏JSON结构
        String code = String.valueOf(mobilecode).replace("\\", "\\\\").replace("\"", "\\\"");
        String json = "{\"code\":\"" + code + "\"}";
        ApiClient.getApiClientInstance().delAccount(json, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseResult) {
                // Success shows the server message in the success toast layout and then calls
                // updateView; a failed request changes nothing here.
                if(baseResult.isSuccessRequest()){
                    ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success,baseResult.msg);
                    view.updateView();
                }

            }
        }));
    }

    @Override
    public void sendVerifyCode(String mobile, int s) {
        ReqSendSmsCode sendSmsCodeReq = new ReqSendSmsCode();
        sendSmsCodeReq.setMobile(mobile);
        sendSmsCodeReq.setType(s);
        ApiClient.getApiClientInstance().sendSmsCode(sendSmsCodeReq, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseResult) {
                // Only state 1 lets the view update its timer; any other state is left to the
                // wrapping callback.
                if (baseResult.state == 1){
                    view.updateTimeView();
                }
            }
        },true));
    }
}
