/*
 * Presenter for one article's detail screen, holding the details, related news, footer ads, hot
 * and regular comments, report reasons and gold rule for a fixed newsId. onRefresh starts three
 * separate requests for details, report reasons and ads. The details callback calls
 * loadHotComments, whose callback calls loadCommentsPage(1), so hot comments and then the first
 * comment page follow each details response in that order. The view reads each piece back through
 * the getters after the matching update call. Collect and like share one lazily built request,
 * while the comment actions take a request prepared by the caller and only report the server's
 * result.
 */
package app.govern;

import cmj.app_news.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.request.ReqCollectOrUnCollect;
import cmj.baselibrary.data.request.ReqComment;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.request.ReqGetAdList;
import cmj.baselibrary.data.request.ReqGetGovernNewsDetails;
import cmj.baselibrary.data.request.ReqSensorsAboutNews;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetGoldRule;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernNewsDetails;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.agency.contract.NewsCommentContract;
import app.util.AppUsageHelper;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailPresenter implements NewsCommentContract.NewsCommentPresenter {

    private NewsCommentContract.NewsCommentView view;
    private String newsId;
    /**
     * Sent with the details request as fromnewsid and used nowhere else.
     */
    private String fromNewsId;

    private List<GetNewsListResult> newsList;//相关新闻的数据
    /**
     * Set only by loadAboutNews on a successful response and returned by getBaseResult; null
     * before then.
     */
    private BaseArrayResult newsResult;//获取相关新闻接口返回的bean(包含一些包内信息)
    private GetGovernNewsDetails newsDetails;//详情
    private List<GetAdListResult> adList;//底部广告
    private List<GetCommentListResult> commentList;//评论
    private List<GetCommentListResult> hotCommentList;//热评
    private ArrayList reportReasons;//举报原因
    /**
     * Replaced on each successful details response; rewardGold reads it, so a details response
     * must have arrived first.
     */
    private GetGoldRule goldRule;//金币规则

    public NewsDetailPresenter(NewsCommentContract.NewsCommentView view, String newsId, String fromNewsId) {
        this.view = view;
        this.newsId = newsId;
        this.fromNewsId = fromNewsId;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        //详情
        ReqGetGovernNewsDetails request = new ReqGetGovernNewsDetails();
        request.setNewsid(newsId);
        request.setFromnewsid(fromNewsId);

        ApiClient.getApiClientInstance().getMediaNewsDetails(request,
                new SimpleArrayCallBack<GetGovernNewsDetails>(view,
                        new ProcessArrayCallBack<GetGovernNewsDetails>() {
                            @Override
                            public void onProcessResult(ArrayList<GetGovernNewsDetails> list) {
                                // Only the first element is kept; a null or empty list leaves the
                                // previous details and the view untouched.
                                if (list != null && !list.isEmpty()) {
                                    newsDetails = list.get(0);
                                    view.updateNewsDetailsView();
                                }
                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult bean) {
                                // The hot-comment load below runs whether or not this request
                                // succeeded, so the comment chain starts on every details
                                // response.
                                if (bean.isSuccessRequest()) {
                                    goldRule = bean.goldrule;//刷新时，重新获取一次金币规则
                                }
                                //详情接口返回后加载热评
                                loadHotComments();
                            }
                        }));
        //举报原因
        ApiClient.getApiClientInstance().getReportReason(new ReqComment(),
                new SimpleArrayCallBack<String>(view,
                        new ProcessArrayCallBack<String>() {
                            @Override
                            public void onProcessResult(ArrayList<String> list) {

                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult bean) {
                                // The base callback's handling runs first, then the raw data list
                                // is kept as it is.
                                super.onProcessResultBean(bean);
                                // Stores the untyped data list as it is; getReportReasons returns
                                // it.
                                reportReasons = bean.data;
                            }
                        }));
        //底部广告
        adList = null;
        // adList was just reset to null, so getAdList returns null until this responds. The
        // request pairs a fixed slot key with the logged-in user's id.
        ReqGetAdList adRequest = new ReqGetAdList("zghnewsfootad", BaseApplication.getInstance().getLoginUserId());
        // No view is given to this callback and no view method is called; the ads are only stored
        // for getAdList, and an empty reply leaves adList null.
        ApiClient.getApiClientInstance().getAdList(adRequest,
                new SimpleArrayCallBack<>(null,
                        new ProcessArrayCallBack<GetAdListResult>() {
                            @Override
                            public void onProcessResult(ArrayList<GetAdListResult> list) {
                                if (list != null && !list.isEmpty()) {
                                    adList = list;
                                }
                            }
                        }));
    }

    @Override
    public void reportAudioPlay() {
        // Hand-built JSON with dotype 7 and the news id quoted as a string; for example newsId abc
        // gives {"dotype":7,"newsid":"abc"}.
        String body = "{\"dotype\":7,\"newsid\":\"" + newsId + "\"}";
        ApiClient.getApiClientInstance().postNewsPlayAudio(body,
                new SimpleArrayCallBack<String>(view,
                        new ProcessArrayCallBack<String>() {
                            @Override
                            public void onProcessResult(ArrayList<String> list) {

                            }
                        }));
    }

    @Override
    public BaseArrayResult getBaseResult() {
        return newsResult;
    }

    @Override
    public GetGovernNewsDetails getNewsDetails() {
        return newsDetails;
    }

    @Override
    public List<GetNewsListResult> getAboutNews() {
        return newsList;
    }

    @Override
    public void addComment(ReqComments reqComment) {
        ApiClient.getApiClientInstance().addComment(reqComment,
                new SimpleArrayCallBack<String>(view,
                        new ProcessArrayCallBack<String>() {
                            @Override
                            public void onProcessResult(ArrayList<String> list) {

                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult bean) {
                                // On success the server state is passed as text and on failure an
                                // empty string, so the second argument tells the view which case
                                // occurred. Any non-empty message is also toasted.
                                if (bean.isSuccessRequest()) {
                                    view.addCommentSuccess(bean.msg, String.valueOf(bean.state));
                                } else {
                                    view.addCommentSuccess(bean.msg, "");
                                }
                                if (bean.msg != null && !bean.msg.isEmpty()) {
                                    view.showToastTips(bean.msg);
                                }
                            }
                        }));
    }

    @Override
    public ArrayList getReportReasons() {
        return reportReasons;
    }

    @Override
    public List<GetCommentListResult> getHotComments() {
        return hotCommentList;
    }

    @Override
    public void loadHotComments() {
        // Built once with hot flag 1, 20 per page and the news id as both newsid and connid; the
        // user id is read on the first call only, so a later login change does not reach this
        // request.
        if (hotCommentRequest == null) {
            hotCommentRequest = new ReqComments(CommentType.ZG_GOVERN);
            hotCommentRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
            hotCommentRequest.setIshot(1);
            hotCommentRequest.setPagesize(20);
            hotCommentRequest.setNewsid(newsId);
            hotCommentRequest.setConnid(newsId);
        }
        // Hot comments only ever load page 1.
        hotCommentRequest.setPageindex(1);

        ApiClient.getApiClientInstance().getCommentList(hotCommentRequest,
                new SimpleArrayCallBack<GetCommentListResult>(view,
                        new ProcessArrayCallBack<GetCommentListResult>() {
                            @Override
                            public void onProcessResult(ArrayList<GetCommentListResult> list) {
                                hotCommentList = list;
                                view.updateHotCommentAdapter();
                            }

                            // Starts the regular comment list at page 1 after every hot-comment
                            // response, success or failure.
                            @Override
                            public void onProcessResultBean(BaseArrayResult bean) {
                                loadCommentsPage(1);
                            }
                        }, false));
    }

    @Override
    public List<GetCommentListResult> getComments() {
        return commentList;
    }

    /**
     * Built lazily like hotCommentRequest but without the hot flag and with 10 per page; only the
     * page index changes per call.
     */
    private ReqComments commentRequest;

    @Override
    public void loadCommentsPage(final int pageIndex) {
        if (commentRequest == null) {
            commentRequest = new ReqComments(CommentType.ZG_GOVERN);
            commentRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
            commentRequest.setPagesize(10);
            commentRequest.setNewsid(newsId);
            commentRequest.setConnid(newsId);
        }
        commentRequest.setPageindex(pageIndex);
        ApiClient.getApiClientInstance().getCommentList(commentRequest,
                new SimpleArrayCallBack<GetCommentListResult>(null,
                        new ProcessArrayCallBack<GetCommentListResult>() {
                            @Override
                            public void onProcessResult(ArrayList<GetCommentListResult> list) {
                                commentList = list;
                                if (view != null) {
                                    view.updateCommentAdapter();
                                }
                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult bean) {
                                //第一页无数据时清空评论列表
                                if (pageIndex == 1 && bean.data != null && bean.data.isEmpty()) {
                                    // Only an empty list on page 1 clears commentList; a null data
                                    // list or an empty later page leaves it as it was. The
                                    // hot-comment adapter is the one refreshed here.
                                    commentList = null;
                                    if (view != null) {
                                        view.updateHotCommentAdapter();
                                    }
                                }
                            }
                        }, false));
    }

    @Override
    public List<GetAdListResult> getAdList() {
        return adList;
    }

    @Override
    public void onLoadMore() {
        // Dropping the view makes the null-checked comment callbacks skip their updates.
        if (view != null) {
            view = null;
        }
        // Cancels any delayed gold reward that rewardGold scheduled.
        AppUsageHelper.cancelDelayedGold();
    }

    /* * * * * * * * * 详情的操作:收藏、赞、举报 * * * * * * * * * */

    private ReqCollectOrUnCollect collectRequest;

    @Override
    public void collectNews() {
        // Built once and shared with supportNews. Conntype 7 and the user id are fixed when it
        // is first created.
        if (collectRequest == null) {
            collectRequest = new ReqCollectOrUnCollect();
            collectRequest.setNewsid(newsId);
            collectRequest.setConnid(newsId);
            collectRequest.setConntype(7);
            collectRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
        }

        ApiClient.getApiClientInstance().doCollectOrUnCollect(collectRequest,
                new SimpleArrayCallBack<String>(view,
                        new ProcessArrayCallBack<String>() {
                            @Override
                            public void onProcessResult(ArrayList<String> list) {

                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult bean) {
                                // The server message is shown whatever the outcome; the collect
                                // state changes only on success, with iscollect 1 meaning
                                // collected and any other value not.
                                view.showToastTips(bean.msg, true);

                                if (bean.isSuccessRequest()) {
                                    view.updateCollect(bean.iscollect == 1);
                                }
                            }
                        }));
    }

    //点赞
    @Override
    public void supportNews(int support) {
        // Reuses the shared collectRequest. setsupport is written on every call.
        if (collectRequest == null) {
            collectRequest = new ReqCollectOrUnCollect();
            collectRequest.setNewsid(newsId);
            collectRequest.setConnid(newsId);
            collectRequest.setConntype(7);
            collectRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
        }
        collectRequest.setSetsupport(support);

        ApiClient.getApiClientInstance().doSupport(collectRequest,
                new SimpleArrayCallBack<String>(view,
                        new ProcessArrayCallBack<String>() {
                            @Override
                            public void onProcessResult(ArrayList<String> list) {

                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult bean) {
                                // Success always reports liked as true to the view, whatever
                                // support value was sent.
                                if (bean.isSuccessRequest()) {
                                    view.updateSupport(true);
                                }
                            }
                        }));
    }

    //删除评论
    @Override
    public void deleteComment(ReqComments request, final int position) {
        // A null request is refused with an error toast and no network call.
        if (request == null) {
            view.showToastTips("删除失败", true);
            return;
        }
        ApiClient.getApiClientInstance().delNewsComment(request,
                new SimpleArrayCallBack<String>(view,
                        new ProcessArrayCallBack<String>() {
                            @Override
                            public void onProcessResult(ArrayList<String> list) {

                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult bean) {
                                super.onProcessResultBean(bean);
                                // The position captured at call time is what gets removed, so it
                                // must still match the list when the response arrives.
                                if (bean.isSuccessRequest()) {
                                    view.showToastTips(bean.msg, false);
                                    view.removeCommentItem(position);
                                }
                            }
                        }));
    }

    //举报
    @Override
    public void reportComment(ReqComments request) {
        if (request == null) {
            view.showToastTips("举报出错", true);
            return;
        }
        ApiClient.getApiClientInstance().reportComment(request,
                new SimpleArrayCallBack<String>(view,
                        new ProcessArrayCallBack<String>() {
                            @Override
                            public void onProcessResult(ArrayList<String> list) {

                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult bean) {
                                super.onProcessResultBean(bean);
                                // The server message is shown whether or not the report succeeded.
                                view.showToastTips(bean.msg, false);
                            }
                        }));
    }

    //评论点赞
    @Override
    public void supportComment(ReqComments request) {
        if (request == null) {
            view.showToastTips("点赞出错", true);
            return;
        }
        ApiClient.getApiClientInstance().addSupportNewsComment(request,
                new SimpleArrayCallBack<String>(view,
                        new ProcessArrayCallBack<String>() {
                            @Override
                            public void onProcessResult(ArrayList<String> list) {

                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult bean) {
                                super.onProcessResultBean(bean);
                                // Any non-empty server message goes through the error-style toast,
                                // after success as well as failure.
                                if (bean.msg != null && !bean.msg.isEmpty()) {
                                    ToastUtils.showErrorShort(bean.msg);
                                }
                            }
                        }));
    }

    /**
     * Built lazily by loadHotComments and reused for every reload.
     */
    private ReqComments hotCommentRequest;

    @Override
    public void loadAboutNews() {
        // A new request on each call, keyed by the news id as item_id.
        ReqSensorsAboutNews request = new ReqSensorsAboutNews();
        request.setItem_id(newsId);

        ApiClient.getApiClientInstance().getAboutZGHNewsList(request,
                new SimpleArrayCallBack<GetNewsListResult>(view,
                        new ProcessArrayCallBack<GetNewsListResult>() {
                            @Override
                            public void onProcessResult(ArrayList<GetNewsListResult> list) {
                                newsList = list;
                                view.updateAboutNewsAdapter();
                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult bean) {
                                // Only successful beans are kept, so getBaseResult can return the
                                // bean from an earlier call after a later one fails.
                                if (bean != null && bean.isSuccessRequest()) {
                                    newsResult = bean;
                                }
                            }
                        }));
    }

    @Override
    public GetGoldRule getGoldRule() {
        return goldRule;
    }

    @Override
    public void rewardGold() {
        // Passes the view, the rule's dotype and mintime, a fixed 11 and the news id to
        // AppUsageHelper; goldRule must be non-null, which needs a successful details response
        // first, and onLoadMore cancels the pending reward.
        AppUsageHelper.addGoldDelayed(view, goldRule.getDotype(), 11, newsId, goldRule.getMintime());
    }

    @Override
    public void changeSubState(final int agencyId, final int agencyType) {
        // Same JSON body form, the agency id as a bare number, for example {"agid":42}.
        ApiClient.getApiClientInstance().changeMediaSubState("{\"agid\":" + agencyId + "}",
                new SimpleArrayCallBack<String>(view,
                        new ProcessArrayCallBack<String>() {
                            @Override
                            public void onProcessResult(ArrayList<String> list) {

                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult bean) {
                                if (bean.isSuccessRequest()) {
                                    if (bean.isorder == 1) {
                                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success, bean.msg2);
                                    } else {
                                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail, bean.msg2);
                                    }
                                    // No list item is given here, so a new GetGovernList carrying
                                    // just the agency id, agency type and returned isorder is
                                    // built and passed to updateSubGovernStateForAdapter.
                                    GetGovernList item = new GetGovernList();
                                    item.setAgencyid(agencyId);
                                    item.setIsorder(bean.isorder);
                                    item.setApplytype(agencyType);
                                    view.updateSubGovernStateForAdapter(item);
                                }
                            }
                        }));
    }
}
