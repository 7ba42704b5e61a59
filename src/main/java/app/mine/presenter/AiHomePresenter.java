/*
 * Presenter for the AI home screen. It sends requests through the shared ApiClient and passes
 * results back to the view it was built with. loadData fetches the user governance info and stores
 * its gift value as the application channel id. onRefresh starts the AI settings and top info
 * requests side by side. loadExtraNews caches returned news in newsList, which the view reads back
 * through getNewsList and which clearNewsList resets.
 */
package app.mine.presenter;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCommonThree;
import cmj.baselibrary.data.request.ReqCommonTwo;
import cmj.baselibrary.data.request.ReqExtraNews;
import cmj.baselibrary.data.result.GetAISetInfo;
import cmj.baselibrary.data.result.GetAITopInfo;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetUserInfoBean;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.contract.AIHomeContract;

import java.util.ArrayList;
import java.util.List;

/**
 * @des ai首页
 */

public class AiHomePresenter implements AIHomeContract.AIHomePresenter {

    /**
     * Each request below hands this view to SimpleArrayCallBack, and the callbacks report their
     * results straight to it.
     */
    public AIHomeContract.AIHomeView view;

    /**
     * Holds the last non-empty news result from loadExtraNews. It is null before the first
     * success, after clearNewsList and after a failed request. An empty successful result leaves
     * the previous list in place.
     */
    public List<GetNewsListResult> newsList;

    /**
     * Registers itself with the view as soon as it is built, so the view can call back into it.
     */
    public AiHomePresenter(AIHomeContract.AIHomeView view) {
        this.view = view;
        view.setPresenter(this);
    }


    @Override
    public void loadData() {

        // The result is read from the wrapper bean rather than the list, and the list callback
        // does nothing. The gift field goes to the view and also to BaseApplication as the channel
        // id.
        ApiClient.getApiClientInstance().getUserGovernInfo(new ReqCommonThree(), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetUserInfoBean>() {
            @Override
            public void onProcessResult(ArrayList<GetUserInfoBean> data) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult bean) {
                view.updateUserInfo(bean.gift);
                BaseApplication.getInstance().setChannelId(bean.gift);
            }
        }));

    }

    @Override
    public void onRefresh() {

        // The two requests do not wait on each other, so settings and top info can reach the view
        // in either order. Settings are loaded with hasDataInApp set to true.
        loadAISetInfo(true);

        ApiClient.getApiClientInstance().getAITopInfo(new ReqCommonTwo(), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetAITopInfo>() {
            @Override
            public void onProcessResult(ArrayList<GetAITopInfo> data) {
                // A null or empty top list leaves the view unchanged.
                if (data != null && !data.isEmpty()) {
                    view.updateTopInfo(data);
                }
            }
        }));

    }

    @Override
    public void onLoadMore() {

        if (view != null) {
            view = null;
        }

    }

    @Override
    public void loadAISetInfo(final boolean hasDataInApp) {

        // The request carries no flag. hasDataInApp is only passed to the view together with the
        // first settings entry.
        ApiClient.getApiClientInstance().getAISetInfo(new ReqCommonTwo(), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetAISetInfo>() {
            @Override
            public void onProcessResult(ArrayList<GetAISetInfo> data) {
                // A null or empty settings list sends nothing to the view.
                if (data != null && !data.isEmpty()) {
                    view.updateAISetInfo(data.get(0), hasDataInApp);
                }
            }
        }));


    }

    @Override
    public void clearNewsList() {
        // Clears only the cached list and starts no request, so getNewsList returns null until
        // loadExtraNews succeeds again.
        newsList=null;
    }

    @Override
    public void loadExtraNews(String message) {

        // The user's message goes out as the uspeak field. The reply is not shown here but cached
        // for getNewsList.
        ReqExtraNews reqExtraNews=new ReqExtraNews();
        reqExtraNews.setUspeak(message);

        ApiClient.getApiClientInstance().getExtraNews(reqExtraNews, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetNewsListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetNewsListResult> data) {
                if (data != null && !data.isEmpty()) {
                    newsList=data;
                }
            }

            @Override
            public void onProcessResultBean(BaseArrayResult bean) {
                // A failed request drops the cached list, so getNewsList returns null rather than
                // news from an earlier message.
                if(!bean.isSuccessRequest()){
                    newsList=null;
                }
            }
        }));

    }

    @Override
    public List<GetNewsListResult> getNewsList() {
        return newsList;
    }
}
