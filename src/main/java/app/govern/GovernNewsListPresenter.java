/*
 * Loads paged government news for a list screen and toggles subscription to an agency.
 * loadNewsPage reuses one request, sets its page and stores the returned items in newsList,
 * replacing the previous page, then asks the view to redraw; the view reads the items through
 * getData. onRefresh reloads page 1 and records a tracking event.
 */
package app.govern;

import app.agency.contract.GovernNewsListContract;
import analytics.PageSource;
import analytics.PointTracker;
import app.util.ToastUtils;
import cmj.app_news.R;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCommonOne;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernNewsList;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class GovernNewsListPresenter implements GovernNewsListContract.GovernNewsListPresenter {
    public GovernNewsListContract.GovernNewsListView view;
    public ReqCommonOne request;
    public List<GetGovernNewsList> newsList;

    public GovernNewsListPresenter(GovernNewsListContract.GovernNewsListView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        loadNewsPage(1);
        // Tracking runs right after the request is sent, not after its result arrives.
        PointTracker.trackEvent(PageSource.ZGovern, null, String.valueOf(7), -1);
    }

    @Override
    public List<GetGovernNewsList> getData() {
        return newsList;
    }

    @Override
    public void onLoadMore() {
        // Drops the view reference; nothing else is released.
        if (view != null) {
            view = null;
        }
    }

    /**
     * 请求政务新闻列表
     */
    @Override
    public void loadNewsPage(int page) {
        // Built once with only the page index ever set.
        if(request==null){
            request = new ReqCommonOne();
        }
        request.setPageindex(page);
        ApiClient.getApiClientInstance().getGovernNewsList(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetGovernNewsList>() {
            @Override
            public void onProcessResult(ArrayList<GetGovernNewsList> arrayList) {
                // Replaces the previous page rather than appending.
                newsList = arrayList;
                view.updateRecyclerView();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseArrayResult) {
                // Failure on page 1 redraws with the current list; failure on any later page first
                // clears newsList to null. A success changes nothing here.
                if (page == 1 && !baseArrayResult.isSuccessRequest()) {
                    view.updateRecyclerView();
                } else if (!baseArrayResult.isSuccessRequest()) {
                    // 无数据了
                    newsList = null;
                    view.updateRecyclerView();
                }
            }
        }));
    }

    @Override
    public void changeSubState(final GetGovernList item) {
        // Body is hand-built JSON from the agency id, e.g. {"agid":15}.
        String limit = "{\"agid\":" + item.getAgencyid() + "}";
        ApiClient.getApiClientInstance().changeGovernSubState(limit, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList list) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseObjectResult) {
                if (baseObjectResult.isSuccessRequest()) {
                    if (1 == baseObjectResult.isorder) {
                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success, baseObjectResult.msg2);
                    } else {
                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail, baseObjectResult.msg2);
                    }
                    // The caller's item is updated in place with the new isorder before being
                    // handed back to the view.
                    item.setIsorder(baseObjectResult.isorder);
                    view.updateSubGovernState(item);
                }
            }
        }));
    }
}
