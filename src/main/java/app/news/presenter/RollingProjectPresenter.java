/*
 * Fetches the details of one rolling project by its sid as soon as the presenter is constructed,
 * and hands the first returned item to the view. getRollingProjectDetails returns that stored
 * item, which is null until a non-empty reply arrives.
 */
package app.news.presenter;

import app.news.contract.RollingProjectContract;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqRollingProject;
import cmj.baselibrary.data.result.GetRollingProjectDetailsBean;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;

public class RollingProjectPresenter implements RollingProjectContract.RollingProjectPresenter {

    public RollingProjectContract.RollingProjectView view;
    /*HTTP请求*/
    public ReqRollingProject request;
    /*项目详情*/
    public GetRollingProjectDetailsBean details;
    public Object sid;

    /**
     * The int sid is boxed into the Object field before initWithData runs. The request takes its
     * sid from that field rather than from arg.
     */
    public RollingProjectPresenter(RollingProjectContract.RollingProjectView view, int sid){
        this.view = view;
        view.setPresenter(this);
        initWithData(this.sid = sid);
    }

    @Override
    public GetRollingProjectDetailsBean getRollingProjectDetails() {
        return details;
    }


    @Override
    public void initWithData(Object arg) {
        // A fresh request object is built on each call.
        request = new ReqRollingProject();
        request.setSid(sid);
        ApiClient.getApiClientInstance().getRollingProjectDetails(request, new SimpleArrayCallBack<GetRollingProjectDetailsBean>(view, new ProcessArrayCallBack<GetRollingProjectDetailsBean>(){
            @Override
            public void onProcessResult(ArrayList<GetRollingProjectDetailsBean> arrayList) {
                // An empty reply leaves details null and sends no view update. When several items
                // come back, only the first is kept.
                if (arrayList.isEmpty()) {
                    return;
                }
                details = arrayList.get(0);
                view.updateDetailsView(details);
            }
            @Override
            public void onProcessResultBean(BaseArrayResult arrayResult) {
                if(!arrayResult.isSuccessRequest()){
                }
            }
        }, false));
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if(view != null){
            view = null;
        }
    }



}
