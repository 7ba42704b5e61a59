/*
 * Loads and holds everything a government news detail screen shows: the article, its reward rule,
 * hot and regular comments, related news, report reasons and footer ads. onRefresh starts a chain
 * in which the detail response stores the first article and the reward rule, then triggers
 * loadHotComments, whose result handler in turn triggers loadCommentsPage(1), while report reasons
 * and ads are requested alongside. Each result is cached in a public field and the view is told to
 * redraw, after which it reads the data back through the getters. Comment actions, likes,
 * favorites and subscription changes post requests and pass the outcome to the view.
 */
package app.govern;

import app.agency.contract.NewsDetailContract;
import app.util.AppUsageHelper;
import app.util.ToastUtils;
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

import java.util.ArrayList;
import java.util.List;

public class GovernNewsDetailPresenter implements NewsDetailContract.NewsDetailPresenter {
    /**
     * Set by the constructor and set to null by onLoadMore; several result handlers test it before
     * touching the screen.
     */
    public NewsDetailContract.NewsDetailView view;
    public String newsId;
    public String fromNewsId;
    /**
     * Request shared by every regular comment page; built on first use by loadCommentsPage, after
     * which only its page index changes.
     */
    public ReqComments replyComments;
    /**
     * Reward rule from a successful detail response; rewardGold reads its fields, so it must only
     * be called once this is set.
     */
    public GetGoldRule goldRule;
    /**
     * Holds only the most recently loaded page, not an accumulation of pages; an empty first page
     * resets it to null.
     */
    public List<GetCommentListResult> commentList;
    public List<GetCommentListResult> hotCommentList;
    public GetGovernNewsDetails newsDetails;
    public List<GetNewsListResult> newsList;
    /**
     * Whole successful related-news response, kept so the view can read more than the list through
     * getBaseResult.
     */
    public BaseArrayResult aboutNewsResult;
    /**
     * Taken from the report-reason response's data field without checking whether the request
     * succeeded.
     */
    public ArrayList reportReasons;
    /**
     * Hot comment request, built once and always sent for page 1.
     */
    public ReqComments hotCommentsRequest;
    public List<GetAdListResult> adList;
    // 收藏、点赞请求
    public ReqCollectOrUnCollect collectRequest;

    /**
     * Only registers with the view; nothing is requested until onRefresh is called.
     */
    public GovernNewsDetailPresenter(final NewsDetailContract.NewsDetailView view, String newsId, String fromNewsId) {
        this.view = view;
        this.newsId = newsId;
        this.fromNewsId = fromNewsId;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        // A fresh request each refresh, carrying both the article id and the id of the news it was
        // opened from.
        ReqGetGovernNewsDetails request = new ReqGetGovernNewsDetails();
        request.setNewsid(newsId);
        request.setFromnewsid(fromNewsId);
        ApiClient.getApiClientInstance()
                .getGovernNewsDetails(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetGovernNewsDetails>() {
                    @Override
                    public void onProcessResult(ArrayList<GetGovernNewsDetails> arrayList) {
                        // A missing or empty list keeps the previous newsDetails and skips the
                        // redraw.
                        if (arrayList == null || arrayList.isEmpty()) {
                            return;
                        }
                        newsDetails = arrayList.get(0);
                        if (view != null) {
                            view.updateNewsDetailsView();
                        }
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult baseArrayResult) {
                        // goldRule is only replaced on success, but loadHotComments runs whatever
                        // outcome this bean reports.
                        if (baseArrayResult.isSuccessRequest()) {
                            goldRule = baseArrayResult.goldrule;
                        }
                        loadHotComments();
                    }
                }));
        // These two requests start alongside the detail request rather than after it, so their
        // results may arrive in any order.
        preLoadReportReason();
        preLoadAd();
    }

    /**
     * 获取举报原因
     */
    private void preLoadReportReason() {
        ApiClient.getApiClientInstance().getReportReason(new ReqComment(), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList arrayList) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseArrayResult) {
                super.onProcessResultBean(baseArrayResult);
                reportReasons = baseArrayResult.data;
            }
        }));
    }

    private void preLoadAd() {
        // Cleared first, so getAdList returns null until a non-empty response arrives, rather
        // than returning ads from an earlier refresh.
        adList = null;
        // The string names the ad slot; this callback is built with null in place of the view,
        // unlike the detail request.
        ApiClient.getApiClientInstance().getAdList(new ReqGetAdList("zghnewsfootad", BaseApplication.getInstance().getLoginUserId()),
                new SimpleArrayCallBack<GetAdListResult>(null, new ProcessArrayCallBack<GetAdListResult>() {
                    @Override
                    public void onProcessResult(ArrayList<GetAdListResult> arrayList) {
                        // An empty response leaves adList at the null set above.
                        if (arrayList == null || arrayList.isEmpty()) {
                            return;
                        }
                        adList = arrayList;
                    }
                }));
    }

    @Override
    public GetGoldRule getGoldRule() {
        return goldRule;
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
    public BaseArrayResult getBaseResult() {
        return aboutNewsResult;
    }

    @Override
    public ArrayList getReportReasons() {
        return reportReasons;
    }

    @Override
    public List<GetAdListResult> getAdList() {
        return adList;
    }

    @Override
    public List<GetCommentListResult> getHotComments() {
        return hotCommentList;
    }

    @Override
    public List<GetCommentListResult> getComments() {
        return commentList;
    }

    @Override
    public void rewardGold() {
        // Passes the rule's dotype and mintime together with the article id and the fixed value
        // 11.
        AppUsageHelper.addGoldDelayed(view, goldRule.getDotype(), 11, newsId, goldRule.getMintime());
    }

    @Override
    public void reportAudioPlay() {
        // Body is written by hand as JSON; for a newsId of 42 it is {"dotype":7,"newsid":"42"}.
        String json = "{\"dotype\":7,\"newsid\":\"" + newsId + "\"}";
        ApiClient.getApiClientInstance().postNewsPlayAudio(json, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList arrayList) {

            }
        }));
    }

    @Override
    public void onLoadMore() {
        // Once the view is dropped, any handler that tests view skips its screen update.
        if (view != null) {
            view = null;
        }
        // Releases the view and cancels the delayed gold award scheduled by rewardGold.
        AppUsageHelper.cancelDelayedGold();
    }

    @Override
    public void reportComment(ReqComments request) {
        // A null request shows an error toast and sends nothing.
        if (request == null) {
            view.showToastTips("举报出错", true);
            return;
        }
        ApiClient.getApiClientInstance().reportComment(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList arrayList) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseArrayResult) {
                super.onProcessResultBean(baseArrayResult);
                // The server message is shown whatever the outcome.
                view.showToastTips(baseArrayResult.msg, false);
            }
        }));
    }

    @Override
    public void supportNews(int support) {
        // collectRequest is built once and shared with collectNews. The support value is
        // written on every call.
        if (collectRequest == null) {
            // Fields set here stay for later calls, including those from collectNews.
            collectRequest = new ReqCollectOrUnCollect();
            collectRequest.setNewsid(newsId);
            collectRequest.setConnid(newsId);
            collectRequest.setConntype(7);
            collectRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
        }
        collectRequest.setSetsupport(support);
        ApiClient.getApiClientInstance().doSupport(collectRequest, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList arrayList) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseArrayResult) {
                if (baseArrayResult.isSuccessRequest()) {
                    // Only success updates the view, and always with true, whatever support value
                    // was sent.
                    view.updateSupport(true);
                }
            }
        }));
    }

    @Override
    public void supportComment(ReqComments request) {
        if (request == null) {
            view.showToastTips("点赞出错", true);
            return;
        }

        ApiClient.getApiClientInstance().addSupportNewsComment(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList arrayList) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseArrayResult) {
                super.onProcessResultBean(baseArrayResult);
                // The message goes through ToastUtils rather than the view, and only when
                // non-empty.
                if (baseArrayResult.msg != null && !baseArrayResult.msg.isEmpty()) {
                    ToastUtils.showErrorShort(baseArrayResult.msg);
                }
            }
        }));
    }

    @Override
    public void loadAboutNews() {
        ReqSensorsAboutNews request = new ReqSensorsAboutNews();
        request.setItem_id(newsId);
        ApiClient.getApiClientInstance().getAboutZGHNewsList(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetNewsListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetNewsListResult> arrayList) {
                // Stored as received, replacing earlier related news, then the view redraws if
                // still attached.
                newsList = arrayList;
                if (view != null) {
                    view.updateAboutNewsAdapter();
                }
            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseArrayResult) {
                // A null or failed result keeps the previous aboutNewsResult.
                if (baseArrayResult != null && baseArrayResult.isSuccessRequest()) {
                    aboutNewsResult = baseArrayResult;
                }
            }
        }));
    }

    @Override
    public void loadHotComments() {
        if (hotCommentsRequest == null) {
            // Built once with the hot flag set to 1, 20 per page, and the article id as both news
            // and connection id.
            hotCommentsRequest = new ReqComments(CommentType.ZG_GOVERN);
            hotCommentsRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
            hotCommentsRequest.setIshot(1);
            hotCommentsRequest.setPagesize(20);
            hotCommentsRequest.setNewsid(newsId);
            hotCommentsRequest.setConnid(newsId);
        }
        // Reset each call, so only the first page of hot comments is ever requested.
        hotCommentsRequest.setPageindex(1);
        ApiClient.getApiClientInstance().getCommentList(hotCommentsRequest, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetCommentListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetCommentListResult> arrayList) {
                hotCommentList = arrayList;
                if (view != null) {
                    view.updateHotCommentAdapter();
                }
            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseArrayResult) {
                // Regular comments load after the hot comment result bean arrives, so the two
                // lists fill in that order.
                loadCommentsPage(1);
            }
        }, false));
    }

    /**
     * 查询评论
     */
    @Override
    public void loadCommentsPage(final int page) {
        if (replyComments == null) {
            // Built once with 10 per page; only the page index changes afterwards.
            replyComments = new ReqComments(CommentType.ZG_GOVERN);
            replyComments.setUserid(BaseApplication.getInstance().getLoginUserId());
            replyComments.setPagesize(10);
            replyComments.setNewsid(newsId);
            replyComments.setConnid(newsId);
        }
        // For example loadCommentsPage(3) reuses the same request with index 3.
        replyComments.setPageindex(page);
        ApiClient.getApiClientInstance().getCommentList(replyComments, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack<GetCommentListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetCommentListResult> arrayList) {
                // Replaces the previous page rather than appending to it.
                commentList = arrayList;
                if (view != null) {
                    view.updateCommentAdapter();
                }
            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseArrayResult) {
                // Only an empty first page clears commentList; an empty later page keeps the last
                // loaded one. The view is then redrawn through updateHotCommentAdapter.
                if (page == 1 && baseArrayResult.data != null && baseArrayResult.data.isEmpty()) {
                    commentList = null;
                    if (view != null) {
                        view.updateHotCommentAdapter();
                    }
                }
            }
        }, false));
    }

    @Override
    public void collectNews() {
        // This shares collectRequest with supportNews, so whichever method runs first decides
        // its fields.
        if (collectRequest == null) {
            collectRequest = new ReqCollectOrUnCollect();
            collectRequest.setNewsid(newsId);
            collectRequest.setConnid(newsId);
            collectRequest.setConntype(7);
            collectRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
        }

        // No support value is set here, so the request still carries whatever supportNews last
        // wrote, if it ran.
        ApiClient.getApiClientInstance().doCollectOrUnCollect(collectRequest, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList arrayList) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseArrayResult) {
                // The message is shown before the success check, so failures display it too.
                view.showToastTips(baseArrayResult.msg, true);
                if (baseArrayResult.isSuccessRequest()) {
                    // An iscollect of 1 shows the article as collected; any other value shows it
                    // as not collected.
                    view.updateCollect(baseArrayResult.iscollect == 1);
                }
            }
        }));
    }

    @Override
    public void deleteComment(ReqComments request, final int position) {
        // A null request shows a failure toast and sends nothing.
        if (request == null) {
            view.showToastTips("删除失败", true);
            return;
        }

        ApiClient.getApiClientInstance().delNewsComment(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList arrayList) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseArrayResult) {
                super.onProcessResultBean(baseArrayResult);
                // The caller's position is removed from the view only on success.
                if (baseArrayResult.isSuccessRequest()) {
                    view.showToastTips(baseArrayResult.msg, false);
                    view.removeCommentItem(position);
                }
            }
        }));
    }

    @Override
    public void addComment(ReqComments request) {
        ApiClient.getApiClientInstance().addComment(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList arrayList) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseArrayResult) {
                if (baseArrayResult.isSuccessRequest()) {
                    // On success the numeric state is passed as a string, e.g. state 2 gives "2";
                    // on failure an empty string is passed, so the view can tell the two apart.
                    view.addCommentSuccess(baseArrayResult.msg, String.valueOf(baseArrayResult.state));
                } else {
                    view.addCommentSuccess(baseArrayResult.msg, "");
                }
                // Shown in addition to addCommentSuccess, and only when the message is non-empty.
                if (baseArrayResult.msg != null && !baseArrayResult.msg.isEmpty()) {
                    view.showToastTips(baseArrayResult.msg);
                }
            }
        }));
    }

    @Override
    public void changeSubState(final int agencyId,final int applyType) {
        // Body is hand-built JSON; agency 15 gives {"agid":15}.
        String limit = "{\"agid\":" + agencyId + "}";
        ApiClient.getApiClientInstance().changeGovernSubState(limit, new SimpleArrayCallBack<>(GovernNewsDetailPresenter.this.view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList list) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseObjectResult) {
                if (baseObjectResult.isSuccessRequest()) {
                    // An isorder of 1 shows the success toast layout, any other value the failure
                    // layout, both with msg2.
                    if (1 == baseObjectResult.isorder) {
                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success, baseObjectResult.msg2);
                    } else {
                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail, baseObjectResult.msg2);
                    }
                    // A new GetGovernList with the agency id, new isorder and the caller's
                    // applyType is handed to the view instead of changing an existing item.
                    GetGovernList list = new GetGovernList();
                    list.setAgencyid(agencyId);
                    list.setIsorder(baseObjectResult.isorder);
                    list.setApplytype(applyType);
                    view.updateSubGovernStateForAdapter(list);
                }
            }
        }));
    }


}
