/*
 * Shows the login user's saved news list and removes entries from it. loadCollects builds one
 * paged request the first time, reuses it for every page and stores the returned page in collects.
 * The view reads that list back through getCollectList after updateView. cancelCollect sends an
 * uncollect request built from the entry's own ids and, on success, asks the view to drop the row
 * at the given position. onRefresh reloads from page 1.
 */
package app.mine.presenter;

import app.contract.NewsCollectContract;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCollectOrUnCollect;
import cmj.baselibrary.data.request.ReqCommonOne;
import cmj.baselibrary.data.result.GetNewsCollectResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class CollectPresenter implements NewsCollectContract.NewsCollectPresenter {

    public NewsCollectContract.NewsCollectView view;
    public ReqCommonOne request;
    /**
     * Holds only the most recent page delivered, not an accumulation of pages; each result
     * replaces it.
     */
    public List<GetNewsCollectResult> collects;

    public CollectPresenter(NewsCollectContract.NewsCollectView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        loadCollects(1);
    }

    @Override
    public void onLoadMore() {
        if(view != null) {
            view = null;
        }
    }

    @Override
    public void loadCollects(final int pageIndex) {
        // Built on the first load only, so page size 10 and the user id are fixed at that moment
        // and carried into every later page request.
        if (request == null) {
            request = new ReqCommonOne();
            request.setPagesize(10);
            request.setUserid(BaseApplication.getInstance().getLoginUserId());
        }

        // Only the page index changes between calls; onRefresh passes 1.
        request.setPageindex(pageIndex);
        ApiClient.getApiClientInstance().getNewsCollect(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetNewsCollectResult>(){

            @Override
            public void onProcessResult(ArrayList<GetNewsCollectResult> data) {
                collects = data;

                view.updateView();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult basic) {
                super.onProcessResultBean(basic);
                // When the first page comes back with state 0, the list is also taken from the
                // bean's data and the view redrawn; later pages update collects only through
                // onProcessResult.
                if(pageIndex == 1 && basic.state == 0) {
                    collects = basic.data;
                    view.updateView();
                }
            }
        }));
    }

    @Override
    public List<GetNewsCollectResult> getCollectList() {
        return collects;
    }

    @Override
    public void cancelCollect(GetNewsCollectResult collect, final int position) {
        ReqCollectOrUnCollect request = new ReqCollectOrUnCollect();
        request.setConnid(collect.getConnid());
        request.setConntype(collect.getConntype());
        request.setNewsid(collect.getNewsid());
        request.setUserid(BaseApplication.getInstance().getLoginUserId());
        ApiClient.getApiClientInstance().doCollectOrUnCollect(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList data) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult basic) {
                view.showToastTips(basic.msg, true);
                // A position of -1 means there is no row to remove; the server message is shown as
                // a toast whether or not the request succeeded.
                if (basic.isSuccessRequest() && position != -1) {
                    view.delItem(position);
                }
            }
        }));
    }
}
