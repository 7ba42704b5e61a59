/*
 * Loads the recommend page of a news tab. onRefresh starts three server calls at once: the ad list
 * for the given column id, a recommend banner reply split into a top list and a banner list, and
 * page 1 of recommended news. loadPage on its own fetches further pages. Each callback stores into
 * a public field and tells the view what to redraw, and the view reads the data back through the
 * getters. Subscription toggling updates the passed item in place after the server reports
 * success.
 */
package app.news.presenter;

import app.news.contract.HomeTopContract;
import app.util.ToastUtils;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页面数据加载
 */

public class RecommendPresenter implements HomeTopContract.HomeTopPresenter {

    /**
     * Holds the latest news page; each loaded page replaces it.
     */
    public List<GetNewsListResult> topNewsList;
    /*Banner数据源*/
    public List<GetNewsListResult> bannerNewsList;
    /*推荐栏目数据*/
    public List<GetNewsListResult> recommendList;
    /*图片轮播列表*/
    public List<GetAdListResult> adList;
    /*新闻页面请求*/
    public ReqGetNewsContentList newsRequest;

    public HomeTopContract.HomeTopView view;

    public static final int PAGE_SIZE = 10;

    /**
     * Category id, used here only to build the ad position key.
     */
    public int columnId;

    public RecommendPresenter(HomeTopContract.HomeTopView view, int columnId){
        this.view = view;
        this.columnId = columnId;
        view.setPresenter(this);
    }

    /**
     * Returns recommendList, the first inner list of the banner reply. It does not return
     * topNewsList, which getNewsList returns.
     */
    @Override
    public List<GetNewsListResult> getTopNews() {
        return recommendList;
    }

    @Override
    public void onRefresh() {
        // 刷新广告
        adList = null;
        // adList is cleared before the request, so an empty or missing reply leaves it null, and
        // no view call follows. For column 5 the key is "newcatead_5".
        ApiClient.getApiClientInstance().getAdList(new ReqGetAdList("newcatead_" + columnId, BaseApplication.getInstance().getLoginUserId()), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetAdListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetAdListResult> arrayResult) {
                if(arrayResult == null || arrayResult.isEmpty()){
                    return;
                }
                adList = arrayResult;
            }
        }));

        // 刷新子栏目
        ReqCommonThree reqCommonThree = new ReqCommonThree();
        ApiClient.getApiClientInstance().getRecomdBanner(reqCommonThree, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<ArrayList<GetNewsListResult>>() {
            @Override
            public void onProcessResult(ArrayList<ArrayList<GetNewsListResult>> arrayResult) {
                if(arrayResult.isEmpty()){
                    return;
                }
                // The first inner list feeds the top view, and the second, if present, feeds the
                // banner list. A one-list reply updates only the top view and leaves
                // bannerNewsList as before.
                ArrayList<GetNewsListResult> arr = arrayResult.get(0);
                recommendList = arr;
                view.updateTopView();

                if(arrayResult.size() < 2){
                    return;
                }
                arr = arrayResult.get(1);
                bannerNewsList = arr;
                view.updateBannerListView();
            }
        }));

        // Page 1 of the news list is requested right after the other two calls, without waiting
        // for their replies.
        loadPage(1);
    }

    @Override
    public void loadPage(final int page) {
        // Unlike the column presenter's request, this one carries no category id and no refresh
        // flag; only pageindex changes between calls.
        if(newsRequest == null){
            newsRequest = new ReqGetNewsContentList();
            newsRequest.pagesize = PAGE_SIZE;
        }
        newsRequest.pageindex = page;
        ApiClient.getApiClientInstance().getRecomdNewsList(newsRequest, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetNewsListResult>() {

            @Override
            public void onProcessResult(ArrayList<GetNewsListResult> arrayResult) {
                // Each page replaces the stored list, and the view gets the page number to know
                // which page it holds.
                topNewsList = arrayResult;
                view.updateNewsListView(page);
            }
        }));
    }

    /**
     * 切换订阅状态
     */
    @Override
    public void selectGovern(final GetGovernList govern) {
        // The request body is built by concatenation; agency id 7 gives {"agid":7}. On success, an
        // isorder of 1 picks the success toast and any other value the fail toast. The new value
        // is then written into govern before the view is told.
        String str = "{\"agid\":" + govern.getAgencyid() + "}";
        ApiClient.getApiClientInstance().changeGovernSubState(str, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack(){
            @Override
            public void onProcessResult(ArrayList arrayList) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult arrayResult) {
                if(arrayResult.isSuccessRequest()){
                    if(arrayResult.isorder == 1){
                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success, arrayResult.msg2);
                    }else{
                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail, arrayResult.msg2);
                    }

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
        return topNewsList;
    }

    @Override
    public List<GetNewsListResult> getSubNews() {
        return bannerNewsList;
    }
}
