/*
 * Handles home screen startup: start attempts to register the logged-in member with the service
 * and fetches the top ad list. registerThenGo calls the server only when the user is logged in and
 * has no stored xtq uid. On success it saves the returned uid in BaseApplication and asks the view
 * to go to the given target. Every callback checks view for null, because destroy may clear it
 * before a response arrives.
 */
package app.xtq.presenter;

import cmj.app_xtq.data.request.ReqXtqRegister;
import cmj.app_xtq.data.response.GetCommonResult;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqGetAdList;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.ProcessCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.SimpleCallBack;
import cmj.baselibrary.network.api.ApiClient;

import cmj.app_xtq.ui.JumpTarget;
import contract.HomeContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 是含有注册并登录的；
 */

public class HomePresenter implements HomeContract.Presenter {

    private HomeContract.View2 view;

    /**
     * Null until the ad request succeeds; the view reads it after updateTopAdView.
     */
    private List<GetAdListResult> topAds;

    public HomePresenter(HomeContract.View2 v) {
        this.view = v;
        this.view.setPresenter(this);
    }

    @Override
    public List<GetAdListResult> getTopAds() {
        return topAds;
    }

    @Override
    public void start() {
        // Registration is sent before the ad request, but both use callbacks, so their responses
        // may arrive in either order.
        registerThenGo(JumpTarget.NONE);
        // The base-library client serves the ads and, below, the registration too. The null passed
        // as the view is intended, so this call has no view of its own.
        cmj.baselibrary.network.api.ApiClient.getApiClientInstance().getAdList(new ReqGetAdList("xtqtop", BaseApplication.getInstance().getLoginUserId()),
                new SimpleArrayCallBack<>(null, new ProcessArrayCallBack<GetAdListResult>() {

                    @Override
                    public void onProcessResult(ArrayList<GetAdListResult> t) {
                        topAds = t;
                        if (view != null) {
                            view.updateTopAdView();
                        }
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult t) {
                        super.onProcessResultBean(t);
                        if (view != null) {
                            // refreshFinish runs for every ad response, success or failure, so the
                            // view's refresh state ends either way.
                            view.refreshFinish();
                        }
                    }
                }));
    }

    @Override
    public void destroy() {
        if (null != view) {
            view = null;
        }
    }

    @Override
    public void registerThenGo(JumpTarget target) {
        // An empty uid means registration has not completed yet. When the user is not logged in or
        // already has a uid, nothing is sent and goWhere is never called.
        if (BaseApplication.getInstance().isLoggedIn() && BaseApplication.getInstance().getXtqUid().equals("")) {
            ReqXtqRegister request = new ReqXtqRegister(
                    BaseApplication.getInstance().getMemberMessage().getAccount());
            ApiClient.getApiClientInstance().requestRegisterAndLogin(request,
                    new SimpleCallBack<>(view, new ProcessCallBack<GetCommonResult>() {
                        @Override
                        public void onProcessResult(GetCommonResult t) {
                            // The uid is stored before navigating, so the target screen and later
                            // calls of this method see it, and those calls skip registration.
                            BaseApplication.getInstance().setXtqUid(t.getUid());
                            if (view != null) {
                                view.goWhere(target);
                            }
                        }
                    }));
        }
    }
}
