/*
 * Supplies the home screen. loadPage(1) clears the ads and starts four requests: ads, home data
 * split into top and banner lists, recommended news, and the first page of column news; higher
 * pages fetch only column news. Each reply is stored in its own field, and the view is told which
 * part to redraw, then reads the data back through the getters. selectGovern toggles a
 * subscription for one agency and writes the new state back into the item it was given.
 */
package app.news.presenter;

import cmj.app_news.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCommonThree;
import cmj.baselibrary.data.request.ReqGetAdList;
import cmj.baselibrary.data.request.ReqGetNewsContentList;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.news.contract.HomeContract;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的数据提供者
 */

public class HomePresenter implements HomeContract.HomePresenter {

    private static final int PAGE_SIZE = 10;
    private ReqGetNewsContentList newsRequest;
    private HomeContract.HomeView view;
    private List<GetAdListResult> adList;
    private List<GetNewsListResult> columnNews;
    private List<GetNewsListResult> recommendList;
    /**
     * Holds the entire home-data reply bean, which getGovernData returns as is.
     */
    private BaseArrayResult homeResult;
    private List<GetNewsListResult> topList;
    private List<GetNewsListResult> bannerList;

    public HomePresenter(HomeContract.HomeView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public List<GetAdListResult> getBanners() {
        return adList;
    }

    @Override
    public List<GetNewsListResult> getNewsList() {
        return columnNews;
    }

    @Override
    public List<GetNewsListResult> getRecommendNews() {
        return recommendList;
    }

    @Override
    public BaseArrayResult getGovernData() {
        return homeResult;
    }

    @Override
    public List<GetNewsListResult> getTopNews() {
        return topList;
    }

    @Override
    public List<GetNewsListResult> getSubNews() {
        return bannerList;
    }


    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void onLoadMore() {

        if (view != null)
            view = null;
    }

    @Override
    public void loadPage(final int page) {
        if (page == 1) {
            // Cleared before the request, so a page-1 refresh that returns no ads leaves
            // getBanners returning null rather than the old ads.
            adList = null;
            ReqGetAdList request = new ReqGetAdList("newcatead_0", BaseApplication.getInstance().getLoginUserId());
            ApiClient.getApiClientInstance()
                    .getAdList(request,
                            new SimpleArrayCallBack<GetAdListResult>(view, new ProcessArrayCallBack<GetAdListResult>() {

                                @Override
                                public void onProcessResult(ArrayList<GetAdListResult> results) {
                                    // An empty or null ad reply leaves adList null; this handler
                                    // triggers no view update.
                                    if (results != null && !results.isEmpty()) {
                                        adList = results;
                                    }

                                }


                            }));

            // One request object serves both the home-data call and the recommended-news call.
            final ReqCommonThree reqCommon = new ReqCommonThree();
            ApiClient.getApiClientInstance()
                    .getHomeData(reqCommon, new SimpleArrayCallBack<ArrayList<GetNewsListResult>>(view, new ProcessArrayCallBack<ArrayList<GetNewsListResult>>() {

                        @Override
                        public void onProcessClientError(Throwable throwable) {
                            super.onProcessClientError(throwable);
                            // A client error on home data switches the view to its error state.
                            view.showErrorState();
                        }

                        @Override
                        public void onProcessResult(ArrayList<ArrayList<GetNewsListResult>> results) {
                            // The reply is a list of lists: index 0 is the top list and index 1
                            // the banner list, each passed to its own view update.
                            topList = results.get(0);
                            view.updateTopView();

                            bannerList = results.get(1);
                            view.updateBannerListView();
                        }

                        @Override
                        public void onProcessResultBean(BaseArrayResult<ArrayList<GetNewsListResult>> data) {
                            // Stored whatever the request's success flag; getGovernData returns
                            // this bean.
                            homeResult = data;
                        }
                    }));

            ApiClient.getApiClientInstance()
                    .getRemodHomeNewsData(reqCommon, new SimpleArrayCallBack<GetNewsListResult>(view, new ProcessArrayCallBack<GetNewsListResult>() {

                        @Override
                        public void onProcessResult(ArrayList<GetNewsListResult> results) {
                            recommendList = results;
                            view.updateRecommendListView();
                        }

                    }));

        }
        // Built once with page size 10 and cateid 0; afterwards only isrefresh and pageindex
        // change.
        if (newsRequest == null) {
            newsRequest = new ReqGetNewsContentList();
            newsRequest.pagesize = PAGE_SIZE;
            newsRequest.cateid = 0;
        }
        // isrefresh is set to 1 only when page 1 is reloaded after column news already exist; the
        // first load leaves it at its initial value, and once set, it stays 1 for later requests.
        if (page == 1 && columnNews != null) {
            newsRequest.isrefresh = 1;
        }
        newsRequest.pageindex = page;
        ApiClient.getApiClientInstance()
                .getColumnNewsList(newsRequest,
                        new SimpleArrayCallBack<GetNewsListResult>(view, new ProcessArrayCallBack<GetNewsListResult>() {

                            @Override
                            public void onProcessClientError(Throwable throwable) {
                                super.onProcessClientError(throwable);
                                view.updateErrorView();
                            }

                            @Override
                            public void onProcessResult(ArrayList<GetNewsListResult> results) {
                                // A successful page switches the view to its success layout before
                                // the list is replaced.
                                view.showSuccessLayout();
                                columnNews = results;
                                view.updateNewsListView(page);
                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult<GetNewsListResult> data) {
                                // Non-empty replies are left to onProcessResult; an empty or
                                // missing page clears columnNews only past page 1, so an empty
                                // page 3 gives null while an empty page 1 keeps the earlier list,
                                // and the view is told the page either way.
                                if (data != null && data.data != null && !data.data.isEmpty()) {
                                    return;
                                }
                                if (page != 1) {
                                    columnNews = null;
                                }
                                view.updateNewsListView(page);
                            }
                        }, false));
    }

    @Override
    public void selectGovern(final GetGovernList governList) {
        // The body is hand-built JSON holding only the agency id, e.g. id 12 gives {"agid":12}.
        String jsonStr = "{\"agid\":"+ governList.getAgencyid() +"}";
        ApiClient.getApiClientInstance().changeGovernSubState(jsonStr, new SimpleArrayCallBack<Object>(view, new ProcessArrayCallBack<Object>() {

            @Override
            public void onProcessResult(ArrayList<Object> results) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult<Object> data) {
                if (data.isSuccessRequest()){
                    // An isorder of 1 picks the success toast layout and any other value the fail
                    // layout; both show msg2.
                    if (data.isorder == 1){
                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success,data.msg2);
                    }else {
                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail,data.msg2);
                    }
                    // The passed item is updated in place so the view can redraw it with the new
                    // subscription state.
                    governList.setIsorder(data.isorder);
                    view.updateSubGovernState(governList);
                }
            }
        }));
    }
}
