/*
 * Presenter for the government column home screen. onRefresh sends two independent requests, one
 * for recommended news and one for the category list, and logs an analytics event. Each callback
 * stores its list in a field and redraws only its own part of the view. The two callbacks may
 * finish in either order. getData and getWatcherCates return null until their first response
 * arrives. toggleSubscription posts an agency's follow change and writes the server's state back
 * into the item.
 */
package app.govern;

import app.agency.contract.GovernWatcherContract;
import app.util.ToastUtils;
import cmj.app_news.R;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCommonThree;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernNewsList;
import cmj.baselibrary.data.result.GetWatcherCateListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import analytics.PageSource;
import analytics.PointTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 政务 首页 栏目 presenter
 */
public class ColumnNewsPresenter implements GovernWatcherContract.GovernWatcherPresenter {

    private GovernWatcherContract.GovernWatcherView view;

    /**
     * Filled only by the category callback in onRefresh; null before it returns.
     */
    private List<GetWatcherCateListResult> cateList;
    /**
     * Filled only by the recommended-news callback in onRefresh; replaced whole on each refresh.
     */
    private List<GetGovernNewsList> newsList;

    public ColumnNewsPresenter(GovernWatcherContract.GovernWatcherView view) {
        this.view = view;

        // Registers this presenter with the view, so the view can call back before any data is
        // loaded.
        view.setPresenter(this);
    }

    @Override
    public List<GetWatcherCateListResult> getWatcherCates() {
        return cateList;
    }

    @Override
    public List<GetGovernNewsList> getData() {
        return newsList;
    }

    /**
     * Both requests share one empty ReqCommonThree. The analytics call sends PageSource.ZGovern
     * (code "6"), position "6" and index -1, with no column id.
     */
    @Override
    public void onRefresh() {
        ReqCommonThree request = new ReqCommonThree();

        ApiClient.getApiClientInstance().getWatcherNewsRecmdList(request, new SimpleArrayCallBack<>(view,
                new ProcessArrayCallBack<GetGovernNewsList>() {
                    @Override
                    public void onProcessResult(ArrayList<GetGovernNewsList> data) {
                        newsList = data;
                        view.updateRecyclerView();
                    }
                }));

        ApiClient.getApiClientInstance().getWatcherCateList(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetWatcherCateListResult>() {

            @Override
            public void onProcessResult(ArrayList<GetWatcherCateListResult> data) {
                cateList = data;
                view.updateNewsColumnList();
            }

        }));
//埋点
        PointTracker.trackEvent(PageSource.ZGovern, null, String.valueOf(6), -1);
    }

    @Override
    public void toggleSubscription(final GetGovernList data) {
        // The JSON body is built by string concatenation, so an agency id of 12 gives {"agid":12}.
        ApiClient.getApiClientInstance().changeGovernSubState("{\"agid\":" + data.getAgencyid() + "}",
                new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
                    @Override
                    public void onProcessResult(ArrayList data) {

                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult baseResult) {
                        if (baseResult.isSuccessRequest()) {
                            // isorder 1 shows the success toast and any other value shows the fail
                            // toast, both with the server's msg2 text.
                            if (baseResult.isorder == 1) {
                                ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success, baseResult.msg2);
                            } else {
                                ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail, baseResult.msg2);
                            }
                            // Copies the new state into the same list item before the view redraws
                            // it, so the row shows what the server returned.
                            data.setIsorder(baseResult.isorder);
                            view.updateSubGovernState(data);
                        }
                    }
                }));

    }

    /**
     * Clears the view reference. The callbacks above read this field when they run, not a copy
     * taken when the request was sent.
     */
    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

}
