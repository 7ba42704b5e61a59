/*
 * Loads paged second-level categories under the head id given at construction, and runs keyword
 * searches through the same request object. loadPage and search share one lazily built request, so
 * paging after a search keeps the keyword, and the page size is 10 either way. Each response
 * replaces categories, which the view reads through getCategories.
 */
package app.xtq.presenter;

import cmj.app_xtq.data.request.ReqXtqGovernSecCate;
import cmj.app_xtq.data.response.GetGovernSecondCateResult;
import cmj.baselibrary.network.api.ApiClient;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;

import contract.GovernSecondCateContract;

import java.util.ArrayList;
import java.util.List;

public class GovernSecondCatePresenter implements GovernSecondCateContract.Presenter {

    private GovernSecondCateContract.View2 view;
    private List<GetGovernSecondCateResult> categories;

    /**
     * Created on first use by search or loadPage, whichever runs first; the other method then
     * reuses it and only updates its own field.
     */
    private ReqXtqGovernSecCate request;

    private int headId;

    public GovernSecondCatePresenter(GovernSecondCateContract.View2 v, int headId) {
        this.view = v;
        this.headId = headId;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // A head id of -1 skips the initial load, so nothing is fetched until search is called.
        if (headId != -1) {
            loadPage(1);
        }
    }

    @Override
    public void search(String keywoard) {
        // When search runs first, the request is built here without setHeadid, and loadPage will
        // not set it later because the request already exists.
        if (request == null) {
            request = new ReqXtqGovernSecCate();
            request.setPagesize(10);
        }
        request.setSerc(keywoard);
        loadPage(1);
    }

    @Override
    public void destroy() {
        if (null != view) {
            view = null;
        }
    }

    @Override
    public List<GetGovernSecondCateResult> getCategories() {
        return categories;
    }

    @Override
    public void loadPage(final int pageIndex) {
        if (request == null) {
            request = new ReqXtqGovernSecCate();
            request.setHeadid(headId);
            request.setPagesize(10);
        }
        request.setPageindex(pageIndex);
        ApiClient.getApiClientInstance().requestGovernSecondCategory(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetGovernSecondCateResult>() {
            @Override
            public void onProcessResult(ArrayList<GetGovernSecondCateResult> t) {
                categories = t;
                view.updateView();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult t) {
                super.onProcessResultBean(t);
                // Only a failure on page 1 refreshes the view; a failed later page leaves the
                // shown list as it is.
                if (!t.isSuccessRequest() && pageIndex == 1) {
                    view.updateView();
                }
            }
        }));
    }
}
