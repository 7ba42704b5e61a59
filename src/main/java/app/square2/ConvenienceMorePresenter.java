/*
 * Loads the full list of convenience services for a view. onRefresh sends a single request with no
 * parameters, and a result replaces services and tells the view to redraw. getService then hands
 * the stored list back.
 */
package app.square2;

import app.square.ServiceContract;

import cmj.baselibrary.data.result.GetConvenienceSerResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ConvenienceMorePresenter
 * @Description 更多便民服务
 */
public class ConvenienceMorePresenter implements ServiceContract.Presenter {
    public ServiceContract.View2 view;
    public List<GetConvenienceSerResult> services;

    public ConvenienceMorePresenter(ServiceContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        requestMoreServices();
    }

    @Override
    public void onLoadMore() {
        if (view != null)
            view = null;
    }

    @Override
    public List<GetConvenienceSerResult> getService() {
        return services;
    }


    @Override
    public void requestMoreServices() {
        ApiClient.getApiClientInstance().getConvenienceMoreService(null,
                new SimpleArrayCallBack<GetConvenienceSerResult>(view,
                        new ProcessArrayCallBack<GetConvenienceSerResult>() {
                            @Override
                            public void onProcessResult(ArrayList<GetConvenienceSerResult> result) {
                                // Only the result callback is overridden here, so after a failed
                                // load services keeps whatever the last successful load stored.
                                services = result;
                                view.updateView();
                            }
                        }));
    }
}
