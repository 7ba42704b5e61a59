/*
 * Saves the user's profile intro through the user-update call and tells the view to finish once
 * the server reports success. saveIntro records the value locally, then builds a request carrying
 * only the login user id and the intro. The callback checks the result bean before calling
 * onFinish, and getIntro hands back the locally kept value.
 */
package app.mine.presenter;

import app.contract.IntroContract;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqUpdateUserInfo;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;

/**
 * Implements the intro contract: the value it saves goes into the profile's intro field.
 */
public class IntroPresenter implements IntroContract.IntroPresenter {

    public IntroContract.IntroView view;
    /**
     * Last value passed to saveIntro; null until the first save.
     */
    public String intro;

    public IntroPresenter(IntroContract.IntroView view) {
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
    public void saveIntro(final String intro) {
        // Kept before the request, so getIntro returns this value even if the save fails.
        this.intro = intro;
        ReqUpdateUserInfo request = new ReqUpdateUserInfo();
        request.setUserid(BaseApplication.getInstance().getLoginUserId());
        request.setIntro(intro);
        ApiClient.getApiClientInstance().updateUserInfo(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList data) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult basic) {
                // A null bean or a failed request leaves the view open, so the user stays on the
                // screen and can retry.
                if (basic != null && basic.isSuccessRequest()) {
                    view.onFinish();
                }
            }
        }));
    }

    @Override
    public String getIntro() {
        return intro;
    }
}
