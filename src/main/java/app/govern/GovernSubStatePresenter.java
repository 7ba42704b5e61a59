/*
 * Toggles a user's subscription to a government agency. changeSubState posts the agency id as
 * JSON, and on success writes the returned isorder into the caller's item, shows a success or
 * failure toast, and passes the item to the view if it is still attached.
 */
package app.govern;

import app.agency.contract.GovernSubContract;
import app.util.ToastUtils;
import cmj.app_news.R;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;

public class GovernSubStatePresenter implements GovernSubContract.GovernSubPresenter {
    public GovernSubContract.GovernSubView view;

    public GovernSubStatePresenter(GovernSubContract.GovernSubView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void changeSubState(final GetGovernList item) {

        // Body is hand-built JSON, e.g. agency 15 gives {"agid":15}.
        String limit = "{\"agid\":" + item.getAgencyid() + "}";
        ApiClient.getApiClientInstance().changeGovernSubState(limit, new SimpleArrayCallBack<>(GovernSubStatePresenter.this.view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList list) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseObjectResult) {
                if (baseObjectResult.isSuccessRequest()) {
                    // The item is changed in place, so the view receives the same object with its
                    // new isorder.
                    item.setIsorder(baseObjectResult.isorder);
                    // An isorder of 1 shows the success layout, any other value the failure
                    // layout, both with msg2.
                    if (1 == baseObjectResult.isorder) {
                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success,baseObjectResult.msg2);
                    } else {
                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail, baseObjectResult.msg2);
                    }
                    // Checked because onLoadMore may have set view to null.
                    if (view != null) {
                        view.updateSubGovernState(item);
                    }
                }
            }
        }));
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }
}
