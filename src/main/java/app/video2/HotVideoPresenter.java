/*
 * Loads the hot video list in one request (hot = 1, no page index) and keeps it in hotList for the
 * view, which reads it through getVideoList after updateListView. Each refresh builds a new
 * request and replaces the list on success, while supportItem sends a like for a caller-built
 * request and ignores the reply.
 */
package app.video2;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.request.ReqDongguaList;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.video.RecommendListContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Des: 热门视频
 */
public class HotVideoPresenter implements RecommendListContract.Presenter {

    /**
     * Null until the first successful refresh, and replaced as a whole on each later success.
     */
    public List<GetDongguaVideoListResult> hotList;
    public RecommendListContract.View2 view;

    public HotVideoPresenter(RecommendListContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void supportItem(ReqComments bean) {
        // The reply is not used, so the view is not told whether the like succeeded.
        ApiClient.getApiClientInstance().doSupport(bean, new SimpleArrayCallBack<BaseArrayResult>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList data) {

            }

        }));
    }

    @Override
    public void onRefresh() {

        ReqDongguaList listRequest = new ReqDongguaList();
        listRequest.hot = 1;

        ApiClient.getApiClientInstance().getDongguaVideoList(listRequest, new SimpleArrayCallBack<GetDongguaVideoListResult>(view, new ProcessArrayCallBack<GetDongguaVideoListResult>() {

            @Override
            public void onProcessResult(ArrayList<GetDongguaVideoListResult> resultlist) {
                hotList = resultlist;
                view.updateListView();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // On an unsuccessful reply the view is refreshed anyway and reads the previous
                // hotList, which is null if no refresh has succeeded yet.
                if (result != null && !result.isSuccessRequest()) {
                    view.updateListView();
                }
            }
        }, true));
    }

    @Override
    public List<GetDongguaVideoListResult> getVideoList() {
        return hotList;
    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }
}
