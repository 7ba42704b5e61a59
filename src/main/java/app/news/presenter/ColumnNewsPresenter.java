/*
 * Loads one news column for a list view. The news page request always runs. On page 1, unless
 * skipBanner is set, an ad request and a sub-column (place list) request run beside it. Each
 * callback stores its reply in a public field and tells the view which part to redraw, and the
 * view reads the data back through getBanners, getNewsList and getSubNews. Both request objects
 * are built once and reused, so later calls only change the page index and the refresh flags.
 * Subscription toggling is a separate server call that updates the passed item in place.
 */
package app.news.presenter;

import app.news.contract.GovernListContract;
import app.util.ToastUtils;

import cmj.app_news.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqGetAdList;
import cmj.baselibrary.data.request.ReqGetNewsContentList;
import cmj.baselibrary.data.request.ReqGetPlaceList;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetNextcolumnListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目新闻数据加载
 */

public class ColumnNewsPresenter implements GovernListContract.GovernListPresenter {
    /**
     * Page size sent with every news request.
     */
    public static final int PAGE_SIZE = 10;

    /*广告列表*/
    public List<GetAdListResult> adList;
    /*新闻列表*/
    public List<GetNewsListResult> newsList;
    /*子栏目数据列表*/
    public List<GetNewsListResult> bannerList;
    /*栏目新闻页面请求*/
    public ReqGetNewsContentList newsRequest;

    /**
     * Built on the first page-1 load from the column's display flags and category id, then reused
     * for every later refresh.
     */
    public ReqGetPlaceList placeRequest;

    public GovernListContract.GovernListView view;
    /*当前栏目*/
    public GetNextcolumnListResult column;
    /*为true时不加载广告和子栏目*/
    public boolean skipBanner;

    /**
     * Registers itself with the view during construction, so the view holds its presenter before
     * any load starts.
     */
    public ColumnNewsPresenter(GovernListContract.GovernListView view, GetNextcolumnListResult column, boolean skipBanner){
        this.view = view;
        this.column = column;
        this.skipBanner = skipBanner;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        // A refresh reloads page 1, which also refreshes ads and sub-columns when skipBanner is
        // false.
        loadPage(1);
    }

    /**
     * 加载新闻
     */
    @Override
    public void loadPage(final int page) {

        // 刷新广告和子栏目
        if(page == 1 && !skipBanner){
            // 刷新广告
            adList = null;
            // The ad position key is "newcatead_" plus the column's category id. adList is cleared
            // first, so an empty or missing reply leaves it null rather than stale. No view call
            // follows; the view picks ads up through getBanners.
            ApiClient.getApiClientInstance().getAdList(new ReqGetAdList("newcatead_" + column.getCateid(), BaseApplication.getInstance().getLoginUserId()), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetAdListResult>() {
                @Override
                public void onProcessResult(ArrayList<GetAdListResult> arrayResult) {
                    if(arrayResult == null || arrayResult.isEmpty()){
                        return;
                    }
                    adList = arrayResult;
                }
            }));

            // 刷新子栏目
            if(placeRequest == null){
                placeRequest = new ReqGetPlaceList();
                placeRequest.setIsdisplayfp(column.getIsdisplayfp());
                placeRequest.setNoticeshow(column.getNoticeshow());
                placeRequest.setCateid(column.getCateid());
            }
            // A non-null bannerList means sub-columns were loaded before, so the request is marked
            // as a refresh. Nothing here sets the flag back, so it stays 1 for all later requests.
            if(bannerList != null){
                placeRequest.setIsrefresh(1);
            }

            ApiClient.getApiClientInstance().getPlaceList(placeRequest, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<ArrayList<GetNewsListResult>>() {
                @Override
                public void onProcessResult(ArrayList<ArrayList<GetNewsListResult>> arrayResult) {
                    // The reply is a list of lists, and only the second inner list is used. A
                    // reply with zero or one entry leaves bannerList as it was and sends no view
                    // update.
                    if(arrayResult.size() > 1){
                        ArrayList<GetNewsListResult> arr = arrayResult.get(1);
                        bannerList = arr;
                        view.updateBannerListView();
                    }
                }
            }));
        }

        // Built once with the page size and category id; later calls only change pageindex and
        // isrefresh.
        if(newsRequest == null){
            newsRequest = new ReqGetNewsContentList();
            newsRequest.pagesize = PAGE_SIZE;
            newsRequest.cateid = column.getCateid();
        }

        // Page 1 with news already loaded marks the request as a refresh, and the flag then stays
        // 1 on later pages.
        if(page == 1 && newsList != null){
            newsRequest.isrefresh = 1;
        }

        newsRequest.pageindex = page;
        ApiClient.getApiClientInstance().getColumnNewsList(newsRequest, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetNewsListResult>() {

            @Override
            public void onProcessClientError(Throwable e) {
                super.onProcessClientError(e);
                // Client-side failures also switch the view to its error state.
                view.updateErrorView();
            }

            @Override
            public void onProcessResult(ArrayList<GetNewsListResult> arrayResult) {
                // Each page replaces newsList instead of appending to it. The page number is
                // passed so the view knows which page the list holds.
                view.showSuccessLayout();
                newsList = arrayResult;
                view.updateNewsListView(page);
            }

            @Override
            public void onProcessResultBean(BaseArrayResult arrayResult) {
                // On an empty or missing reply, newsList is cleared and the view is still told to
                // update for this page, now with a null list.
                if(arrayResult == null || arrayResult.data == null || arrayResult.data.isEmpty()){
                    newsList = null;
                    view.updateNewsListView(page);
                }
            }
        }, false));
    }

    /**
     * 切换订阅状态
     */
    @Override
    public void selectGovern(final GetGovernList govern) {
        // The request body is a JSON object built by string concatenation; for example, agency id
        // 12 gives {"agid":12}.
        String str = "{\"agid\":" + govern.getAgencyid() + "}";
        ApiClient.getApiClientInstance().changeGovernSubState(str, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack(){
            @Override
            public void onProcessResult(ArrayList arrayList) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult arrayResult) {
                // An isorder of 1 picks the success toast layout and any other value the fail
                // layout. Both show the server's msg2 text.
                if(arrayResult.isSuccessRequest()){
                    if(arrayResult.isorder == 1){
                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success, arrayResult.msg2);
                    }else{
                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail, arrayResult.msg2);
                    }

                    // The new state is written back into the caller's item, so the view can redraw
                    // it from that same object.
                    govern.setIsorder(arrayResult.isorder);

                    view.updateSubGovernState(govern);
                }
            }
        }));
    }

    @Override
    public void onLoadMore() {
        if(view != null){
            view = null;
        }
    }

    @Override
    public List<GetAdListResult> getBanners() {
        return adList;
    }

    @Override
    public List<GetNewsListResult> getNewsList() {
        return newsList;
    }

    @Override
    public List<GetNewsListResult> getSubNews() {
        return bannerList;
    }

    @Override
    public boolean hasMore() {
        // More pages are offered only when the column's guide type is 2.
        return column.getGuidetype() == 2;
    }
}
