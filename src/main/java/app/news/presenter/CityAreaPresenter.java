/*
 * Loads the city area list on refresh and exposes it through getCityAreas. Two handlers cooperate
 * on each reply: the list handler stores the areas and redraws the view. The bean handler clears
 * the stored list and redraws whenever the reply is missing or has no items, so an empty answer
 * leaves the view with nothing rather than the previous areas.
 */
package app.news.presenter;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.result.GetCityAreaResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.news.contract.CityAreaContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市区域列表的Presenter
 */

public class CityAreaPresenter implements CityAreaContract.CityAreaPresenter {

    private CityAreaContract.CityAreaView view;
    private List<GetCityAreaResult> cityAreas;

    public CityAreaPresenter(CityAreaContract.CityAreaView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public List<GetCityAreaResult> getCityAreas() {
        return cityAreas;
    }

    @Override
    public void onRefresh() {

        // No request object is needed for this call; null is passed as the request argument.
        ApiClient.getApiClientInstance()
                .getCityAreaList(null,
                        new SimpleArrayCallBack<GetCityAreaResult>(view, new ProcessArrayCallBack<GetCityAreaResult>() {

                            @Override
                            public void onProcessResult(ArrayList<GetCityAreaResult> results) {
                                cityAreas = results;
                                view.updateCityAreaList();
                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult<GetCityAreaResult> data) {
                                // Returning early on a non-empty reply leaves storing it to
                                // onProcessResult; e.g. a reply with three areas does nothing
                                // here, while a null bean or an empty data list sets cityAreas to
                                // null and redraws.
                                if (data != null && data.data != null && !data.data.isEmpty()) {
                                    return;
                                }
                                cityAreas = null;
                                view.updateCityAreaList();
                            }
                        }));
    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }
}
