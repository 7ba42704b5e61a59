/*
 * Loads the places around the user for a view. onRefresh sends one request with no parameters, and
 * a result replaces places and triggers updateView. A failed request nulls places and also
 * triggers updateView, so the view reads null through getPlaceList.
 */
package app.square2;

import app.square.PlaceAroundContract;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.result.GetSquarePlaceAround;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class SquarePlacePresenter implements PlaceAroundContract.Presenter {

    public PlaceAroundContract.View2 view;
    public List<GetSquarePlaceAround> places;

    public SquarePlacePresenter(PlaceAroundContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        // No request object is sent; the null argument is passed straight to the API client.
        ApiClient.getApiClientInstance().getSquarePlaceAround(null, new SimpleArrayCallBack<GetSquarePlaceAround>(view,
                new ProcessArrayCallBack<GetSquarePlaceAround>() {
                    @Override
                    public void onProcessResult(ArrayList<GetSquarePlaceAround> result) {
                        places = result;
                        view.updateView();
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult<GetSquarePlaceAround> result) {
                        // After the base handling runs, only a failed request clears places and
                        // redraws; success is handled in onProcessResult.
                        super.onProcessResultBean(result);
                        if (!result.isSuccessRequest()) {
                            places = null;
                            view.updateView();
                        }
                    }
                }));
    }

    @Override
    public void onLoadMore() {
        if (view != null)
            view = null;
    }

    @Override
    public List<GetSquarePlaceAround> getPlaceList() {
        return places;
    }
}
