/*
 * Drives an atlas detail screen: onRefresh fetches the details by album id and news id and keeps
 * the first result, which the view reads back through getAtlasDetailsResult. submitComment,
 * loadDetails and toggleSupport send comment, collect and support requests and pass the outcome to
 * the view. The constructor registers this presenter with the view, so the view is bound before
 * any request runs. loadDetails and toggleSupport share one lazily built collect request, so
 * whichever runs first fixes its ids and user id for both. Every network reply is handled through
 * a SimpleArrayCallBack that wraps the view.
 */
package app.news.presenter;

import android.text.TextUtils;

import app.news.contract.AtlasDetailsContract;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCollectOrUnCollect;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.request.ReqGetAltasDetails;
import cmj.baselibrary.data.result.GetAltasDetailsResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;

/**
 * 图集详情页面Presenter
 */

public class AltasDetailsPresenter implements AtlasDetailsContract.AtlasDetailsPresenter {

    private AtlasDetailsContract.AtlasDetailsView view;
    private ReqCollectOrUnCollect collectRequest;
    private String newsId;
    /**
     * Null until the first successful refresh; after that it holds only the first element of the
     * detail response.
     */
    private GetAltasDetailsResult altasDetails;
    private String albumId;

    public AltasDetailsPresenter(AtlasDetailsContract.AtlasDetailsView view, String albumId, String newsId) {
        this.view = view;
        this.albumId = albumId;
        this.newsId = newsId;
        view.setPresenter(this);

    }

    @Override
    public GetAltasDetailsResult getAtlasDetailsResult() {
        return altasDetails;
    }

    @Override
    public void onRefresh() {
        // Either id alone is enough to request details; only when both are null or empty does the
        // view get a tip instead of a request.
        if (TextUtils.isEmpty(albumId) && TextUtils.isEmpty(newsId)) {
            view.showToastTips("图集不存在");
        } else {
            ReqGetAltasDetails detailsRequest = new ReqGetAltasDetails();
            detailsRequest.setAlbumid(albumId);
            detailsRequest.setNewsid(newsId);
            // Guests are sent as user id "0"; a logged-in member's own id replaces it.
            String userId = "0";
            if (BaseApplication.getInstance().isLoggedIn()) {
                userId = BaseApplication.getInstance().getMemberMessage().getUserid();
            }
            detailsRequest.setUserid(userId);
            ApiClient.getApiClientInstance().getAltasDetails(detailsRequest, new SimpleArrayCallBack<GetAltasDetailsResult>(view, new ProcessArrayCallBack<GetAltasDetailsResult>() {

                @Override
                public void onProcessResult(ArrayList<GetAltasDetailsResult> results) {
                    // 设置数据并刷新视图
                    altasDetails = results.get(0);
                    // The view reads the new details back through getAtlasDetailsResult after this
                    // call.
                    view.updateView();
                }
            }));
        }
    }

    @Override
    public void onLoadMore() {
        if (view != null)
            view = null;

    }

    @Override
    public void submitComment(ReqComments commentRequest) {
        // The comment request is passed through as given; this presenter adds no user id or target
        // id to it.
        ApiClient.getApiClientInstance().addComment(commentRequest, new SimpleArrayCallBack<GetAltasDetailsResult>(view, new ProcessArrayCallBack<GetAltasDetailsResult>() {
            @Override
            public void onProcessResult(ArrayList<GetAltasDetailsResult> results) {

            }

            // The list callback is left empty. Only the gift field of a successful bean reaches the
            // view.
            @Override
            public void onProcessResultBean(BaseArrayResult<GetAltasDetailsResult> data) {
                if (data.isSuccessRequest()) {
                    view.addCommentSuccess(data.gift);
                }
            }
        }));
    }

    @Override
    public void loadDetails() {
        // Built once and reused, so a missing news id is sent as "0" and the user id is the one
        // logged in at first use; later login changes do not reach this request.
        if (collectRequest == null) {
            collectRequest = new ReqCollectOrUnCollect();
            collectRequest.setConnid(albumId);
            collectRequest.setNewsid(newsId == null ? "0" : newsId);
            collectRequest.setConntype(2);
            collectRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
        }
        ApiClient.getApiClientInstance().doCollectOrUnCollect(collectRequest, new SimpleArrayCallBack<Object>(view, new ProcessArrayCallBack<Object>() {

            @Override
            public void onProcessResult(ArrayList<Object> results) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult<Object> data) {
                // The server message is shown whether or not the request succeeded; the collect
                // state changes only on success, where iscollect of 1 means collected and any
                // other value means not collected.
                view.showToastTips(data.msg, true);
                if (data.isSuccessRequest()) {
                    view.updateCollect(data.iscollect == 1);
                }
            }
        }));
    }

    @Override
    public void toggleSupport() {

        // Same lazy construction as in loadDetails; both methods share the single collectRequest
        // instance, whichever of them builds it.
        if (collectRequest == null) {
            collectRequest = new ReqCollectOrUnCollect();
            collectRequest.setConnid(albumId);
            collectRequest.setNewsid(newsId == null ? "0" : newsId);
            collectRequest.setConntype(2);
            collectRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
        }
        ApiClient.getApiClientInstance().doSupport(collectRequest, new SimpleArrayCallBack<Object>(view, new ProcessArrayCallBack<Object>() {

            @Override
            public void onProcessResult(ArrayList<Object> results) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult<Object> data) {
                if (data.isSuccessRequest()) {
                    // A successful reply always reports support as on; this handler never sends
                    // false to the view.
                    view.updateSupport(true);
                }
            }
        }));

    }
}
