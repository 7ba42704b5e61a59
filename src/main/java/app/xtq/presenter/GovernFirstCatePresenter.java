/*
 * Loads the top-level category list through start, sending no request parameters, then caches it
 * and tells the view to redraw. The view reads the list through getCategories. Only the success
 * callback is overridden here, so categories changes only when a response succeeds.
 */
package app.xtq.presenter;

import cmj.app_xtq.data.response.GetGovernFirstCateResult;
import cmj.baselibrary.network.api.ApiClient;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;

import contract.GovernFirstCateContract;

import java.util.ArrayList;
import java.util.List;

public class GovernFirstCatePresenter implements GovernFirstCateContract.Presenter {

    private GovernFirstCateContract.View2 view;
    /**
     * Null until the first successful response, and replaced rather than merged on each reload.
     */
    private List<GetGovernFirstCateResult> categories;

    public GovernFirstCatePresenter(GovernFirstCateContract.View2 v) {
        this.view = v;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        loadCategories();
    }

    @Override
    public void loadCategories() {
        ApiClient.getApiClientInstance().requestGovernFirstCategory(null, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetGovernFirstCateResult>() {
            @Override
            public void onProcessResult(ArrayList<GetGovernFirstCateResult> t) {
                categories = t;
                view.updateView();
            }
        }));
    }

    @Override
    public void destroy() {
        if (null != view) {
            view = null;
        }
    }

    @Override
    public List<GetGovernFirstCateResult> getCategories() {
        return categories;
    }
}
