/*
 * Presenter for a paged news feed from the media endpoint. loadPage fetches one page into newsList
 * and asks the view to redraw, and the view reads it back through getData. onRefresh reloads page
 * 1 and records an analytics event. changeSubState toggles a follow for an agency and writes the
 * server's returned state back into the given item.
 */
package app.govern;

import cmj.app_news.R;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCommonOne;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernNewsList;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import analytics.PageSource;
import analytics.PointTracker;
import app.agency.contract.GovernNewsPageContract;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GovernNewsPagePresenter implements GovernNewsPageContract.GovernNewsPagePresenter {
    private GovernNewsPageContract.GovernNewsPageView view;
    /**
     * Holds only the most recent page; each successful load replaces it rather than appending.
     */
    private List<GetGovernNewsList> newsList;

    public GovernNewsPagePresenter(GovernNewsPageContract.GovernNewsPageView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        // A refresh is a reload of page 1 followed by a PointTracker event tagged with the ZGovern
        // page source.
        loadPage(1);
        PointTracker.trackEvent(PageSource.ZGovern,null,String.valueOf(7),-1);
    }

    @Override
    public List<GetGovernNewsList> getData() {
        return newsList;
    }

    /**
     * Created once and reused; only the page index is set per call, and every other field keeps
     * the request's defaults.
     */
    private ReqCommonOne request;

    @Override
    public void loadPage(final int pageIndex) {
        if (request == null) {
            request = new ReqCommonOne();
        }
        request.setPageindex(pageIndex);

        ApiClient.getApiClientInstance().getMediaNewsList(request,
                new SimpleArrayCallBack<GetGovernNewsList>(view,
                        new ProcessArrayCallBack<GetGovernNewsList>() {
                            @Override
                            public void onProcessResult(ArrayList<GetGovernNewsList> list) {
                                newsList = list;
                                view.updateRecyclerView();
                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult bean) {
                                // A failure on page 1 only redraws and keeps whatever newsList
                                // already holds, while a failure on any later page sets newsList
                                // to null before redrawing. For example a failed page 3 clears the
                                // list, but a failed page 1 does not.
                                if (pageIndex == 1 && !bean.isSuccessRequest()) {
                                    view.updateRecyclerView();
                                } else if (!bean.isSuccessRequest()) {
                                    newsList = null;
                                    view.updateRecyclerView();
                                }
                            }
                        }));
    }

    @Override
    public void changeSubState(final GetGovernList item) {
        // The JSON body carries the agency id as a bare number, for example {"agid":42}.
        ApiClient.getApiClientInstance().changeMediaSubState("{\"agid\":" + item.getAgencyid() + "}",
                new SimpleArrayCallBack<String>(view,
                        new ProcessArrayCallBack<String>() {
                            @Override
                            public void onProcessResult(ArrayList<String> list) {

                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult bean) {
                                if (bean.isSuccessRequest()) {
                                    // An isorder of 1 shows the success layout, anything else the
                                    // fail layout, both with msg2.
                                    if (bean.isorder == 1) {
                                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success, bean.msg2);
                                    } else {
                                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail, bean.msg2);
                                    }
                                    // The item is changed in place, so the list holding it
                                    // reflects the new follow state.
                                    item.setIsorder(bean.isorder);
                                    view.updateSubGovernState(item);
                                }
                            }
                        }));
    }

    @Override
    public void onLoadMore() {
        // Only drops the presenter's reference to the view; no request is made.
        if (view != null) {
            view = null;
        }
    }
}
