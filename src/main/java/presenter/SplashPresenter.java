/*
 * Fetches the splash ads for the signed-in user id and keeps only the first. The view is then told
 * either to redraw, and reads that ad through getAdData, or that loading failed.
 */
package presenter;

import java.util.ArrayList;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqGetAdList;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import contract.SplashContract;

/**
 * Loads the splash ad (ad type "startad"); the first ad of the list is shown.
 */
public class SplashPresenter implements SplashContract.Presenter {

    private final SplashContract.SplashView view;
    private GetAdListResult adData;

    public SplashPresenter(SplashContract.SplashView view) {
        this.view = view;
        // The view learns its presenter here, before any load, so it is the view that calls
        // loadAd.
        view.setPresenter(this);
    }

    @Override
    public void loadAd() {
        ApiClient.getApiClientInstance().getAdList(new ReqGetAdList("startad", BaseApplication.getInstance().getLoginUserId()),
                new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetAdListResult>() {
                    @Override
                    public void onProcessResult(ArrayList<GetAdListResult> result) {
                        // A null or empty list still redraws, with adData null, so the view learns
                        // there is no ad; with three ads only the first is kept.
                        adData = result == null || result.isEmpty() ? null : result.get(0);
                        view.updateView();
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult<GetAdListResult> resultObj) {
                        // A refused request goes on like a failed one.
                        if (!resultObj.isSuccessRequest()) {
                            view.onError();
                        }
                    }

                    @Override
                    public void onProcessClientError(Throwable e) {
                        // Client-side failures, such as having no network, reach the view as
                        // onError too; adData keeps whatever value it had before.
                        view.onError();
                    }
                }));
    }

    @Override
    public GetAdListResult getAdData() {
        return adData;
    }
}
