/*
 * Loads one special topic's detail by its id, keeps it in detail and tells the view to redraw; the
 * view reads it back through getSpecialDetail.
 */
package app.govern;

import android.text.TextUtils;

import app.agency.contract.GovernSpecialContract;
import cmj.baselibrary.data.request.ReqGovernSpecialDetail;
import cmj.baselibrary.data.result.GetGovernSpecialDetailBean;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;

public class GovernSpecialDetailPresenter implements GovernSpecialContract.GovernSpecialPresenter {
    public GovernSpecialContract.GovernSpecialView view;
    public String specialId;
    public GetGovernSpecialDetailBean detail;

    public GovernSpecialDetailPresenter(GovernSpecialContract.GovernSpecialView view, String specialId) {
        this.view = view;
        this.specialId = specialId;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        // A null or empty id shows a toast and sends no request.
        if (TextUtils.isEmpty(specialId)) {
            view.showToastTips("专题不存在");
            return;
        }
        ReqGovernSpecialDetail request = new ReqGovernSpecialDetail();
        request.setSid(specialId);
        ApiClient.getApiClientInstance().getGovernSpecialDetail(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetGovernSpecialDetailBean>() {
            @Override
            public void onProcessResult(ArrayList<GetGovernSpecialDetailBean> arrayList) {
                // Only the first element of the response is kept as detail.
                detail = arrayList.get(0);
                view.updateGovernSpecialColumn();
            }
        }, true));
    }

    @Override
    public GetGovernSpecialDetailBean getSpecialDetail() {
        return detail;
    }

    @Override
    public void onLoadMore() {
        // Drops the view reference; the cached detail stays.
        if (view != null) {
            view = null;
        }
    }
}
