/*
 * Loads the ad for the square topic screen and hands it to the view. onRefresh requests the ad
 * list for the logged-in user, keeps the first entry and asks the view to redraw. The view then
 * reads that entry through getAdInfo. The presenter registers itself with the view when it is
 * constructed.
 */
package app.square2;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.request.ReqGetAdList;
import cmj.baselibrary.data.request.ReqSquareTopicList;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.square.AdContract;

import java.util.ArrayList;

public class SquareTopicAdPresenter implements AdContract.Presenter {

    private AdContract.View2 view;

    private ReqSquareTopicList adRequest;

    /**
     * Stays null until a refresh returns at least one ad; getAdInfo returns whatever is stored
     * here.
     */
    private GetAdListResult adResult;

    public SquareTopicAdPresenter(AdContract.View2 view){
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        ApiClient.getApiClientInstance().getAdList(new ReqGetAdList("squaretopicad", BaseApplication.getInstance().getLoginUserId()),
                new SimpleArrayCallBack<GetAdListResult>(view, new ProcessArrayCallBack<GetAdListResult>() {
                    @Override
                    public void onProcessResult(ArrayList<GetAdListResult> list) {
                        // A null or empty list leaves the previous ad in place and skips the
                        // redraw.
                        if(list!=null&&!list.isEmpty()){
                            adResult = list.get(0);
                            view.updateView();
                        }
                    }
                })
        );
    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public GetAdListResult getAdInfo() {
        return adResult;
    }


}
