/*
 * Presenter for the AI settings screen, which registers itself with the view on construction and
 * sends ApiClient results back to it. loadUserInfo hands the returned gift value to the view and
 * stores it in BaseApplication as the channel id. loadAISetInfo forwards the first settings entry
 * together with the caller's flag. Refresh and load-more do nothing here.
 */
package app.mine.presenter;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCommonThree;
import cmj.baselibrary.data.request.ReqCommonTwo;
import cmj.baselibrary.data.result.GetAISetInfo;
import cmj.baselibrary.data.result.GetUserInfoBean;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.contract.AISettingContract;

import java.util.ArrayList;

/**
 * @des ai设置
 */

public class AiSettingPresenter implements AISettingContract.AISettingPresenter {

    public AISettingContract.AISettingView view;

    public AiSettingPresenter(AISettingContract.AISettingView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void loadUserInfo() {

        // The list result is ignored. The gift field of the wrapper bean is what the view and the
        // channel id receive.
        ApiClient.getApiClientInstance().getUserGovernInfo(new ReqCommonThree(), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetUserInfoBean>() {
            @Override
            public void onProcessResult(ArrayList<GetUserInfoBean> data) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult bean) {
                view.updateUserInfo(bean.gift);
                BaseApplication.getInstance().setChannelId(bean.gift);
            }
        }));

    }

    @Override
    public void loadAISetInfo(final boolean isEnable) {
        // isEnable is not sent with the request. It goes back to the view together with the first
        // entry, and a null or empty list leaves the view untouched.
        ApiClient.getApiClientInstance().getAISetInfo(new ReqCommonTwo(), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetAISetInfo>() {
            @Override
            public void onProcessResult(ArrayList<GetAISetInfo> data) {
                if (data != null && !data.isEmpty()) {
                    view.updateAISetInfo(data.get(0), isEnable);
                }
            }
        }));


    }
}
