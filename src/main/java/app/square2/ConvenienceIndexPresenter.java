/*
 * Feeds a convenience index screen with two lists fetched on refresh. The first is banner ads for
 * the logged-in user, stored in ads and shown through updataBanner. The second is a grouped
 * services response, split into top services (getTopServices) and hot services (getHotServices)
 * and shown through updateView. Each list keeps its previous value when its request fails.
 */
package app.square2;

import app.square.ConvenienceContract;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqGetAdList;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetConvenienceSerResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ConvenienceIndexPresenter
 * @Description 首页便民服务
 */
public class ConvenienceIndexPresenter implements ConvenienceContract.Presenter {

    public ConvenienceContract.View2 view;
    public List<GetConvenienceSerResult> indexServices;
    public List<GetConvenienceSerResult> moreServices;
    /**
     * Kept from the last successful ad request; a failed request leaves the old list in place.
     */
    public List<GetAdListResult> ads;

    public ConvenienceIndexPresenter(ConvenienceContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public List<GetAdListResult> getAdList() {
        return ads;
    }

    @Override
    public List<GetConvenienceSerResult> getTopServices() {
        return indexServices;
    }

    @Override
    public void onRefresh() {
        // Requests the banner ads for the current login user; the services request is then started
        // by requestIndexServices.
        ApiClient.getApiClientInstance().getAdList(new ReqGetAdList("interactad", BaseApplication.getInstance().getLoginUserId()), new SimpleArrayCallBack<GetAdListResult>(view,
                new ProcessArrayCallBack<GetAdListResult>() {
                    @Override
                    public void onProcessResult(ArrayList<GetAdListResult> result) {
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult<GetAdListResult> result) {
                        // Runs the base handling first and then replaces ads only on success.
                        // updataBanner is called either way, so after a failure the banner is
                        // redrawn from the previous list.
                        super.onProcessResultBean(result);
                        if (result.isSuccessRequest()) ads = result.data;
                        view.updataBanner();
                    }
                }));

        requestIndexServices();
    }

    @Override
    public List<GetConvenienceSerResult> getHotServices() {
        return moreServices;
    }

    @Override
    public void onLoadMore() {
        if (view != null)
            view = null;
    }

    @Override
    public void requestIndexServices() {
        ApiClient.getApiClientInstance().getConvenienceIndexService(null,
                new SimpleArrayCallBack<ArrayList<GetConvenienceSerResult>>(view,
                        new ProcessArrayCallBack<ArrayList<GetConvenienceSerResult>>() {
                            @Override
                            public void onProcessResult(ArrayList<ArrayList<GetConvenienceSerResult>> result) {
                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult<ArrayList<GetConvenienceSerResult>> result) {
                                // The response is a list of groups: group 0 feeds getTopServices
                                // and group 1, when present, feeds getHotServices. With only one
                                // group, moreServices keeps its earlier value. A failed or empty
                                // response changes nothing and skips updateView.
                                if (result.isSuccessRequest() && result.data != null && !result.data.isEmpty()) {
                                    if (result.data.size() > 1)
                                        moreServices = result.data.get(1);
                                    indexServices = result.data.get(0);
                                    view.updateView();
                                }

                            }
                        }));
    }
}
