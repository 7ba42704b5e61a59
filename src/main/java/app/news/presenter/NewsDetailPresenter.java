/*
 * Drives a news detail screen. onRefresh starts separate requests for the article, the report
 * reasons and an ad; each response lands in its own field, read back through the getters. Comments
 * load in a chain: the article response triggers loadHotComments, whose result bean triggers
 * loadCommentsPage(1). The other actions each send one request and answer through toasts or view
 * updates. collectRequest is built once and shared by toggleCollect and setSupport. onLoadMore
 * cancels any delayed gold reward and clears the view reference.
 */
package app.news.presenter;

import android.text.TextUtils;

import app.news.contract.NewsDetailsContract;
import app.util.AppUsageHelper;
import app.util.ToastUtils;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.request.ReqCollectOrUnCollect;
import cmj.baselibrary.data.request.ReqComment;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.request.ReqCommonThree;
import cmj.baselibrary.data.request.ReqGetAdList;
import cmj.baselibrary.data.request.ReqGetNewsDetails;
import cmj.baselibrary.data.request.ReqSensorsAboutNews;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetGoldRule;
import cmj.baselibrary.data.result.GetNewsDetailsResult;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailPresenter implements NewsDetailsContract.NewsDetailsPresenter {

    private NewsDetailsContract.NewsDetailsView view;

    /**
     * Set from the first entry of the detail response; null until that response arrives.
     */
    private GetNewsDetailsResult newsDetails;
    private String newsId;
    private List<GetNewsListResult> aboutNews;
    private List<GetCommentListResult> hotComments;
    private List<GetCommentListResult> comments;
    /**
     * Raw list taken from the report-reason response bean; its element type is not fixed here.
     */
    private ArrayList reportReasons;
    /**
     * Both comment requests are created on first use and then reused, with later calls changing
     * only the page index.
     */
    private ReqComments hotCommentRequest;         //请求热点评论
    private ReqComments commentRequest;           //请求评论
    /**
     * Created by whichever of toggleCollect or setSupport runs first, so a setsupport value set by
     * setSupport stays on the object when toggleCollect later sends it.
     */
    private ReqCollectOrUnCollect collectRequest;  //请求收藏和点赞
    /**
     * Taken from the detail response bean; rewardGold reads it, so it must be set before
     * rewardGold is called.
     */
    private GetGoldRule goldRule;                  //获取金币
    private GetAdListResult adList;
    /**
     * aboutNewsResult holds the last successful related-news bean and goldResult the last
     * successful gold-detail bean; both stay null until such a response arrives.
     */
    private BaseArrayResult aboutNewsResult, goldResult;

    public NewsDetailPresenter(NewsDetailsContract.NewsDetailsView view, String newsId) {
        this.view = view;
        this.newsId = newsId;
        this.view.setPresenter(this);
    }


    @Override
    public void onRefresh() {
        // An empty newsId stops the whole refresh, and none of the three requests is sent.
        if (TextUtils.isEmpty(newsId)) {
            view.showToastTips("新闻走丢啦");
        } else {
            // A user who is not logged in is sent as user id "0".
            ReqGetNewsDetails newsDetailReq = new ReqGetNewsDetails(newsId,
                    BaseApplication.getInstance().isLoggedIn() ?
                            BaseApplication.getInstance().getMemberMessage().getUserid() : "0",
                    "android");

            ApiClient.getApiClientInstance().getNewsDetails(newsDetailReq, new SimpleArrayCallBack<GetNewsDetailsResult>(
                    view, new ProcessArrayCallBack<GetNewsDetailsResult>() {
                @Override
                public void onProcessResult(ArrayList<GetNewsDetailsResult> result) {
                    if (result != null && !result.isEmpty()){
                        newsDetails = result.get(0);
                        view.updateNewsDetailsView();
                    }
                }

                @Override
                public void onProcessResultBean(BaseArrayResult result) {
                    if (result.isSuccessRequest()) {
                        goldRule = result.goldrule;
                    }
                    loadHotComments();
                }
            }, true));

            // Stores the raw data list, which getReportReasons returns.
            ApiClient.getApiClientInstance().getReportReason(new ReqComment(), new SimpleArrayCallBack(
                    view, new ProcessArrayCallBack() {
                @Override
                public void onProcessResult(ArrayList datas) {
                }

                @Override
                public void onProcessResultBean(BaseArrayResult result) {
                    super.onProcessResultBean(result);
                    reportReasons = result.data;
                }
            }));



            // This callback is given a null view, unlike the others. Only the first ad entry is
            // kept, and an empty list leaves adList unchanged.
            ApiClient.getApiClientInstance().getAdList(new ReqGetAdList("wabao_ad",
                            BaseApplication.getInstance().getLoginUserId()),
                    new SimpleArrayCallBack<GetAdListResult>(null,
                            new ProcessArrayCallBack<GetAdListResult>() {
                                @Override
                                public void onProcessResult(ArrayList<GetAdListResult> datas) {
                                    if (datas != null && !datas.isEmpty()) {
                                        adList = datas.get(0);
                                    }
                                }
                            }));
        }
    }

    /**
     * Schedules a delayed gold reward using the dotype and minimum time from goldRule; onLoadMore
     * cancels it through cancelDelayedGold.
     */
    @Override
    public void rewardGold() {
        AppUsageHelper.addGoldDelayed(view, goldRule.getDotype(), 0, newsId, goldRule.getMintime());
    }

    @Override
    public void likeComment(ReqComments request) {      //点赞
        // A null request only shows an error tip, and nothing is sent.
        if (request == null) {
            view.showToastTips("点赞出错", true);
        } else {
            ApiClient.getApiClientInstance().addSupportNewsComment(request, new SimpleArrayCallBack(
                    view, new ProcessArrayCallBack() {
                @Override
                public void onProcessResult(ArrayList datas) {
                }

                @Override
                public void onProcessResultBean(BaseArrayResult result) {
                    super.onProcessResultBean(result);
                    // Any non-empty server message is shown as an error toast, whether or not the
                    // like succeeded.
                    if (result.msg != null && !result.msg.isEmpty()) {
                        ToastUtils.showErrorShort(result.msg);
                    }
                }
            }));


        }
    }

    @Override
    public List<GetCommentListResult> getHotComments() {
        return hotComments;
    }

    @Override
    public void loadHotComments() {
        // The first call fixes user id, hot flag, page size 20 and news id. The page is reset to 1
        // on every call, so the hot list is always the first 20 entries.
        if (hotCommentRequest == null) {
            hotCommentRequest = new ReqComments(CommentType.NEWS);
            hotCommentRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
            hotCommentRequest.setIshot(1);             //是否是最热评论
            hotCommentRequest.setPagesize(20);
            hotCommentRequest.setNewsid(newsId);
            hotCommentRequest.setConnid(newsId);
        }
        hotCommentRequest.setPageindex(1);

        ApiClient.getApiClientInstance().getCommentList(hotCommentRequest, new
                SimpleArrayCallBack<GetCommentListResult>(view, new ProcessArrayCallBack<GetCommentListResult>() {
                    @Override
                    public void onProcessResult(ArrayList<GetCommentListResult> datas) {
                        hotComments = datas;
                        view.updateHotCommentAdapter();
                    }

                    // Loading the first page of ordinary comments is chained onto the hot-comment
                    // response bean.
                    @Override
                    public void onProcessResultBean(BaseArrayResult result) {
                        loadCommentsPage(1);
                    }
                }, false));
    }

    @Override
    public void toggleCollect() {
        // collectRequest is shared with setSupport. Whichever method runs first builds it, and
        // only setSupport sets setsupport.
        if (collectRequest == null) {
            collectRequest = new ReqCollectOrUnCollect();
            collectRequest.setNewsid(newsId);
            collectRequest.setConnid(newsId);
            collectRequest.setConntype(1);
            collectRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
        }

        // Sends collectRequest as it stands. The collect state shown by the view follows iscollect
        // in the response: 1 means collected, and any other value means not collected.
        ApiClient.getApiClientInstance().doCollectOrUnCollect(collectRequest,
                new SimpleArrayCallBack(
                        view, new ProcessArrayCallBack() {
                    @Override
                    public void onProcessResult(ArrayList datas) {
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult result) {
                        // The server message is shown whether or not the request succeeded.
                        view.showToastTips(result.msg, true);
                        if (result.isSuccessRequest()) {
                            view.updateCollect(result.iscollect == 1);
                        }
                    }
                }));

    }

    @Override
    public GetNewsDetailsResult getNewsDetails() {
        return newsDetails;
    }


    @Override
    public void submitComment(ReqComments comment) {
        ApiClient.getApiClientInstance().addComment(comment, new SimpleArrayCallBack(
                view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList datas) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // The view is called in both cases. On success the response state is passed as a
                // string, so state 3 becomes "3"; on failure an empty string is passed instead.
                if (result.isSuccessRequest()) {
                    view.addCommentSuccess(result.msg, String.valueOf(result.state));
                }else{
                    view.addCommentSuccess(result.msg, "");
                }
                if (result.msg != null && !result.msg.isEmpty()) {
                    view.showToastTips(result.msg);
                }

            }
        }));
    }

    @Override
    public void loadCommentsPage(final int page) {
        // Page size 10 is fixed on first use; loadCommentsPage(2) reuses the same request with
        // only pageindex changed to 2.
        if (commentRequest == null) {
            commentRequest = new ReqComments(CommentType.NEWS);
            commentRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
            commentRequest.setPagesize(10);
            commentRequest.setNewsid(newsId);
            commentRequest.setConnid(newsId);
        }
        commentRequest.setPageindex(page);

        // This callback is created with a null view, so each update checks the presenter's view
        // for null itself.
        ApiClient.getApiClientInstance().getCommentList(commentRequest, new
                SimpleArrayCallBack<GetCommentListResult>(
                null, new ProcessArrayCallBack<GetCommentListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetCommentListResult> datas) {
                comments = datas;
                if (view != null) {
                    view.updateCommentAdapter();
                }
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // When the first page comes back with an empty data list, comments is set to null
                // and the hot-comment adapter, not the ordinary one, is refreshed.
                if (page == 1 && result.data != null && result.data.isEmpty()) {
                    comments = null;
                    if (view != null) {
                        view.updateHotCommentAdapter();
                    }
                }
            }
        }, false));
    }

    @Override
    public ArrayList getReportReasons() {
        return reportReasons;
    }

    @Override
    public void onLoadMore() {
        // Cancels any reward still pending from rewardGold before dropping the view.
        AppUsageHelper.cancelDelayedGold();
        if (view != null){
            view = null;
        }
    }

    @Override
    public List<GetCommentListResult> getComments() {
        return comments;
    }

    @Override
    public void deleteComment(ReqComments request, final int index) {       //同意删除
        if (request == null) {
            view.showToastTips("删除失败", true);
        } else {
            ApiClient.getApiClientInstance().delNewsComment(request, new
                    SimpleArrayCallBack(
                    view, new ProcessArrayCallBack() {
                @Override
                public void onProcessResult(ArrayList datas) {
                }

                @Override
                public void onProcessResultBean(BaseArrayResult result) {
                    super.onProcessResultBean(result);
                    if (result.isSuccessRequest()) {
                        view.showToastTips(result.msg, false);
                        view.removeCommentItem(index);
                    }
                }
            }));
        }
    }

    @Override
    public void reportComment(ReqComments request) {            //举报请去
        // A null request only shows an error tip; otherwise the server message is shown whatever
        // the outcome.
        if (request == null) {
            view.showToastTips("举报出错", true);
        } else {
            ApiClient.getApiClientInstance().reportComment(request, new SimpleArrayCallBack(
                    view, new ProcessArrayCallBack() {
                @Override
                public void onProcessResult(ArrayList datas) {
                }

                @Override
                public void onProcessResultBean(BaseArrayResult result) {
                    super.onProcessResultBean(result);
                    view.showToastTips(result.msg, false);
                }
            }));
        }
    }

    @Override
    public GetAdListResult getAdInfo() {
        return adList;
    }

    @Override
    public List<GetNewsListResult> getAboutNews() {
        return aboutNews;
    }

    @Override
    public void loadAboutNews() {
        // The related-news request is keyed only by newsId as the item id. The list goes to
        // aboutNews and the view adapter, while the response bean is kept only on success.
        ReqSensorsAboutNews request = new ReqSensorsAboutNews();
        request.setItem_id(newsId);
        ApiClient.getApiClientInstance().getAboutNewsList(request, new SimpleArrayCallBack<GetNewsListResult>(
                view, new ProcessArrayCallBack<GetNewsListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetNewsListResult> datas) {
                aboutNews = datas;
                view.updateAboutNewsAdapter();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                if (result != null && result.isSuccessRequest()) {
                    aboutNewsResult = result;
                }
            }
        }));
    }

    @Override
    public BaseArrayResult getRelatedResult() {
        return aboutNewsResult;
    }

    @Override
    public BaseArrayResult getRecommendResult() {
        return goldResult;
    }

    @Override
    public GetGoldRule getGoldRule() {
        return goldRule;
    }

    @Override
    public void reportAudioPlay() {
        // The JSON body is built by hand with newsId quoted, so newsId n gives
        // {"dotype":1,"newsid":"n"}; the response is ignored.
        ApiClient.getApiClientInstance().postNewsPlayAudio(
                "{\"dotype\":1,\"newsid\":\"" + newsId + "\"}",
                new SimpleArrayCallBack(
                        view, new ProcessArrayCallBack() {
                    @Override
                    public void onProcessResult(ArrayList datas) {

                    }
                }));
    }

    @Override
    public void setSupport(int supplyWork) {
        // supplyWork is applied on every call, whichever method built the request.
        if (collectRequest == null) {
            collectRequest = new ReqCollectOrUnCollect();
            collectRequest.setNewsid(newsId);
            collectRequest.setConnid(newsId);
            collectRequest.setConntype(1);
            collectRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
        }
        collectRequest.setSetsupport(supplyWork);
        ApiClient.getApiClientInstance().doSupport(collectRequest, new SimpleArrayCallBack(
                view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList datas) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // On success the view is told the support state is true, whatever value supplyWork
                // had.
                if (result.isSuccessRequest()) {
                    view.updateSupport(true);
                }
            }
        }));
    }

    @Override
    public void loadGoldDetail() {
        // The user id is read through the view's context, so the view must still be attached. A
        // successful bean is stored in goldResult before the reward dialog is shown, so
        // getRecommendResult returns it from then on.
        ApiClient.getApiClientInstance().getGoldDetail(new ReqCommonThree(BaseApplication.getInstance()
                        .getUserId(view.getContext())),
                new SimpleArrayCallBack(
                        view, new ProcessArrayCallBack() {
                    @Override
                    public void onProcessResult(ArrayList datas) {

                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult result) {
                        if (result.isSuccessRequest()) {
                            goldResult = result;
                            view.showRewardVidoeGoldDialog();
                        }
                    }
                }));
    }
}
