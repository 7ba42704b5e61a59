/*
 * Presenter for the news feed of government accounts the logged-in user follows. loadPage builds a
 * reused paged request for the current user and stores each returned page in newsList. On the
 * first page it also passes the follow count from the response to the view. getData exposes the
 * last page, or null after a failure. toggleSubscription changes an agency's follow state and
 * reflects the result in the item.
 */
package app.govern;

import app.agency.contract.GovernFollowContract;
import app.util.ToastUtils;
import cmj.app_news.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCommonOne;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernNewsList;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 已关注政务号的动态news
 */
public class FollowNewsPresenter implements GovernFollowContract.GovernFollowPresenter {

    /**
     * Set to null by onLoadMore; the null checks in loadPage's callbacks guard against this.
     */
    private GovernFollowContract.GovernFollowView view;

    private List<GetGovernNewsList> newsList;

    /**
     * Created on the first loadPage and reused, so the page size stays fixed while the user id and
     * page index are reset on each call.
     */
    private ReqCommonOne request;

    public FollowNewsPresenter(GovernFollowContract.GovernFollowView view) {
        this.view = view;
        view.setPresenter(this);

    }

    /**
     * Does nothing; only loadPage sends a request.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void loadPage(int page) {
        // When no user is logged in, no request is sent and the view is not updated, so newsList
        // keeps its previous value.
        if (!BaseApplication.getInstance().isLoggedIn()) return;
        if (request == null) {
            request = new ReqCommonOne();
            request.setPagesize(15);
        }
        // The user id is set on every call, so a user who logs in after the request was created is
        // still picked up.
        request.setUserid(BaseApplication.getInstance().getLoginUserId());
        request.setPageindex(page);

        ApiClient.getApiClientInstance().getUserFllowNewsList(request, new SimpleArrayCallBack<>(view,
                new ProcessArrayCallBack<GetGovernNewsList>() {
                    @Override
                    public void onProcessResult(ArrayList<GetGovernNewsList> data) {
                        // Replaces the list with this page only; loading page 2 discards page 1
                        // here.
                        newsList = data;
                        if (view != null) view.updateRecyclerView();
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult baseResult) {

                        // A failed request clears the list, so the view redraws from null rather
                        // than from stale data.
                        if (!baseResult.isSuccessRequest()) {
                            newsList = null;
                            if (view != null) view.updateRecyclerView();
                        }
                        // Runs only when the request succeeded. gift must parse as a decimal
                        // integer: null or non-numeric text makes parseInt throw
                        // NumberFormatException.
                        if (page == 1 && baseResult.isSuccessRequest() && view != null) {
                            view.updateUserFllowNumView(Integer.parseInt(baseResult.gift));
                        }
                    }

                }));
    }

    /**
     * Drops the view reference; later callbacks then skip their updates through their null checks.
     */
    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void toggleSubscription(final GetGovernList data) {
        // Sends {"agid":id} for the item's agency; on success the server's isorder picks the
        // success or fail toast, and that value is stored back into the item.
        ApiClient.getApiClientInstance().changeGovernSubState("{\"agid\":" + data.getAgencyid() + "}",
                new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
                    @Override
                    public void onProcessResult(ArrayList data) {

                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult baseResult) {
                        if (baseResult.isSuccessRequest()) {
                            if (baseResult.isorder == 1) {
                                ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success, baseResult.msg2);
                            } else {
                                ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail, baseResult.msg2);
                            }
                            data.setIsorder(baseResult.isorder);
                            // Unlike loadPage's callbacks, this call does not check whether view
                            // is null.
                            view.updateSubGovernState(data);
                        }
                    }
                }));

    }


    /**
     * Returns the last page stored by loadPage, or null before any load and after a failed one.
     */
    @Override
    public List<GetGovernNewsList> getData() {
        return newsList;
    }
}
