/*
 * Loads one page of centre list items for an agency and a state filter and hands them to the view.
 * loadCenterList builds the request, and the callback stores the page in centerList. The view then
 * reads it back through getCenterList when updateCenterFragmentView fires.
 */
package app.mine.presenter;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqWritingCenterListInfo;
import cmj.baselibrary.data.result.GetCenterListInfoBean;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;

import app.contract.CenterContract;

public class CenterListPresenter implements CenterContract.CenterPresenter {

    private CenterContract.CenterView view;

    private ArrayList<GetCenterListInfoBean> centerList;


    public CenterListPresenter(CenterContract.CenterView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void loadCenterList(Object id, String state, int pageIndex) {
        ReqWritingCenterListInfo reqWritingCenterListInfo = new ReqWritingCenterListInfo();
        reqWritingCenterListInfo.setAgencyid(id);
        reqWritingCenterListInfo.setTstate(state);
        reqWritingCenterListInfo.setPageindex(pageIndex);
        // Page size is fixed at 10 items per request. The apply type comes from the tab currently
        // selected in BaseApplication.
        reqWritingCenterListInfo.setPagesize(10);
        reqWritingCenterListInfo.setApplytype(BaseApplication.getInstance().getSelectedTab());

        ApiClient.getApiClientInstance().getCenterListInfo(reqWritingCenterListInfo, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetCenterListInfoBean>() {
            @Override
            public void onProcessResult(ArrayList<GetCenterListInfoBean> result) {
                // Each response replaces the stored list rather than appending to it, so after a
                // second page getCenterList returns only that page's items.
                centerList = result;
                view.updateCenterFragmentView();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseResult) {
                if (!baseResult.isSuccessRequest()) {
                    // On a failed request the list is set to null before the view refreshes, so
                    // the view must handle a null list.
                    centerList = null;
                    view.updateCenterFragmentView();
                }
            }
        }, false));
    }


    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public ArrayList<GetCenterListInfoBean> getCenterList() {
        return centerList;
    }
}
