/*
 * Loads pages of the atlas list: onRefresh asks for page 1, and loadPage fetches any page with a
 * fixed size of 15. Each reply is stored as the current list, and the view is told which page
 * arrived. The list is replaced on every response rather than appended, so getAtlasList returns
 * only the last page fetched.
 */
package app.news.presenter;

import cmj.baselibrary.data.request.ReqGetPublicList;
import cmj.baselibrary.data.result.GetAltasListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.news.contract.AtlasListContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集列表的Presenter
 */

public class AltasListPresenter implements AtlasListContract.AtlasListPresenter {

    private AtlasListContract.AtlasListView view;
    private ReqGetPublicList atlasListRequest;
    private static final int PAGE_SIZE = 15;
    private List<GetAltasListResult> altasList;

    public AltasListPresenter(AtlasListContract.AtlasListView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public List<GetAltasListResult> getAtlasList() {
        return altasList;
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        if (view != null){
            view = null;
        }
    }

    @Override
    public void loadPage(int page) {
        // Created once; later calls only change pageindex, so the page size stays 15 across all
        // pages.
        if (atlasListRequest == null) {
            atlasListRequest = new ReqGetPublicList();
            atlasListRequest.pagesize = PAGE_SIZE;
        }
        atlasListRequest.pageindex = page;
        ApiClient.getApiClientInstance().getAltasList(atlasListRequest, new SimpleArrayCallBack<GetAltasListResult>(view, new ProcessArrayCallBack<GetAltasListResult>() {

            @Override
            public void onProcessResult(ArrayList<GetAltasListResult> results) {
                altasList = results;
                // The page argument is captured by the callback, e.g. loadPage(3) calls
                // updateAltasListView(3) once its reply arrives.
                view.updateAltasListView(page);
            }
        }, true));

    }
}
