/*
 * Loads the data for a head area. One refresh sends two independent requests, one for an ad image
 * and one for a hot-news list. Each result is stored in a field that the view reads back through
 * getHeadAd and getNewsList after being told to update. The two responses can arrive in either
 * order, so each callback refreshes only its own part of the view. onLoadMore clears the view
 * reference rather than loading anything.
 */
package app.news.presenter;

import app.news.contract.HeadImgContract;

import cmj.baselibrary.data.request.ReqCommonThree;
import cmj.baselibrary.data.result.GetAdCommonImg;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class HeadNewsPresenter implements HeadImgContract.HeadImgPresenter{
    private HeadImgContract.HeadImgView view;


    private List<GetNewsListResult> newsList;
    private GetAdCommonImg adImage;
    public HeadNewsPresenter(HeadImgContract.HeadImgView view) {
        this.view = view;
        // Hands itself to the view at construction, so the view holds its presenter before any
        // refresh starts.
        view.setPresenter(this);
    }

    @Override
    public GetAdCommonImg getHeadAd() {
        return adImage;
    }

    @Override
    public void onRefresh() {
        ApiClient.getApiClientInstance().getAdCommonImg("{\"showtype\":28}",
                new SimpleArrayCallBack<GetAdCommonImg>(
                        view, new ProcessArrayCallBack<GetAdCommonImg>() {
                    @Override
                    public void onProcessResult(ArrayList<GetAdCommonImg> datas) {
                        // A null or empty ad list leaves adImage and the head image unchanged;
                        // only the first entry is kept.
                        if (datas != null && !datas.isEmpty()) {
                            adImage = datas.get(0);
                            view.updateHeadImg();
                        }
                    }
                }));
        ReqCommonThree request = new ReqCommonThree();
        ApiClient.getApiClientInstance().getRecomdHotNewsList(request,
                new SimpleArrayCallBack<GetNewsListResult>(
                        view, new ProcessArrayCallBack<GetNewsListResult>() {
                    @Override
                    public void onProcessResult(ArrayList<GetNewsListResult> datas) {
                        view.showSuccessLayout();
                        newsList = (datas);
                        view.updateView();
                    }

                    @Override
                    public void onProcessClientError(Throwable err) {
                        super.onProcessClientError(err);
                        // A client-side failure switches the view to its error state, and newsList
                        // keeps its previous value.
                        view.showErrorState();
                    }
                }, false));
    }

    @Override
    public void onLoadMore() {
        // Only clears the view reference; nothing is loaded here.
        if (view != null){
            view = null;
        }
    }

    @Override
    public List<GetNewsListResult> getNewsList() {
        return newsList;
    }

}
