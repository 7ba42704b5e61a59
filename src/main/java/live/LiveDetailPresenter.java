/*
 * Drives the live detail screen for one live id. onRefresh fetches the detail, caches it for
 * getLiveDetails and tells the view to redraw. When the detail's livestate is 0, it also starts a
 * one-second countdown to the begin time, and each tick goes to updateLiveState. Posting a
 * discussion, requesting a preview and setHot each send one request and pass the outcome to the
 * view. All callbacks and the timer share the view field; onLoadMore cancels the delayed gold task
 * and the timer, then clears that field.
 */
package live;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqAddLiveDiscuss;
import cmj.baselibrary.data.request.ReqGetLiveDetails;
import cmj.baselibrary.data.request.ReqLivePreview;
import cmj.baselibrary.data.request.ReqSetHot;
import cmj.baselibrary.data.result.GetLiveDetailsResult;
import cmj.baselibrary.data.result.GetSetHotBean;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.util.AppUsageHelper;
import app.util.CountdownTimer;
import app.util.DateUtils2;
import live.contract.LiveDetailContract;

import java.util.ArrayList;

public class LiveDetailPresenter implements LiveDetailContract.LiveDetailPresenter {

    public LiveDetailContract.LiveDetailView view;
    public GetLiveDetailsResult liveDetails;
    public String liveId;
    public ReqGetLiveDetails request;
    /**
     * Only one timer is kept at a time: startCountDown cancels the previous one before replacing
     * it, so repeated refreshes don't stack two sets of ticks.
     */
    public CountdownTimer countDownTimer;

    public LiveDetailPresenter(LiveDetailContract.LiveDetailView view, String lid) {
        this.view = view;
        this.liveId = lid;

        view.setPresenter(this);
    }

    @Override
    public GetLiveDetailsResult getLiveDetails() {
        return liveDetails;
    }

    @Override
    public void addLiveDiscuss(ReqAddLiveDiscuss req) {
        // A null request is dropped without any toast or view update.
        if (req != null)
            ApiClient.getApiClientInstance().addLiveDiscuss(req, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
                @Override
                public void onProcessResult(ArrayList result) {

                }

                @Override
                public void onProcessResultBean(BaseArrayResult result) {
                    super.onProcessResultBean(result);
                    //不论评论成功与否，都需要toast
                    view.showToastTips(result.msg);
                    // updateData runs for every result bean, success or failure, right after the
                    // toast.
                    view.updateData();
                }
            }));
    }

    @Override
    public void onRefresh() {

        // Without a live id no request is sent; the view only gets a toast.
        if (liveId == null) {
            view.showToastTips("直播不存在");
            return;
        }

        // Built once and then reused, so the live id and the login user id are read on the first
        // refresh only; later refreshes send those same values.
        if (request == null) {
            request = new ReqGetLiveDetails();
            request.setLiveid(liveId);
            request.setUserid(BaseApplication.getInstance().getLoginUserId());
        }

        ApiClient.getApiClientInstance().getLiveDetails(
                request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetLiveDetailsResult>() {
                    @Override
                    public void onProcessResult(ArrayList<GetLiveDetailsResult> items) {
                        // The detail is taken as the first element of the returned list;
                        // getLiveDetails returns null until this line has run once.
                        liveDetails = items.get(0);
                        view.updateView();

                        // Only livestate 0 starts a countdown; any other state leaves a timer that
                        // is already running untouched.
                        if (liveDetails.getLivestate() == 0)
                            startCountDown(liveDetails.getBegintime(), liveDetails.getCurrenttime());
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult result) {
                        // Gold is scheduled only when the request succeeded and the result carries
                        // a goldrule; its dotype and mintime are passed on together with the live
                        // id.
                        if(result.isSuccessRequest() && result.goldrule!=null){
                            AppUsageHelper.addGoldDelayed(view,result.goldrule.getDotype(),4,liveId,result.goldrule.getMintime());
                        }
                    }
                }));
    }

    @Override
    public void requestPreview(ReqLivePreview req) {
        ApiClient.getApiClientInstance().livePreview(req, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList result) {
            }
            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                view.updatePreviewResult(req,result);
            }
        },false));
    }

    @Override
    public void setHot(ReqSetHot req) {
        if (req != null)
            ApiClient.getApiClientInstance().setHot(req, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetSetHotBean>() {

                @Override
                public void onProcessResult(ArrayList<GetSetHotBean> result) {

                    view.updateHot(result.get(0));
                }

                @Override
                public void onProcessResultBean(BaseArrayResult result) {
                    super.onProcessResultBean(result);
                }
            }));
    }

    @Override
    public void onLoadMore() {
        // Stops the delayed gold task scheduled by onRefresh and the countdown, and only then
        // drops the view reference.
        AppUsageHelper.cancelDelayedGold();
        if(countDownTimer!=null)countDownTimer.cancel();
        if (view != null)
            view = null;
    }

    public final void startCountDown(String liveTime, String currentTime) {

        // Both times come from the same server response, so the countdown length doesn't depend on
        // the device clock. Example: begintime 10:00:00 and currenttime 09:58:30 give 90000 ms,
        // counted down in steps of 1000 ms.
        final long beginTime = DateUtils2.parse(liveTime).getTime();
        final long nowTime = DateUtils2.parse(currentTime).getTime();

        if(countDownTimer!=null)countDownTimer.cancel();
        countDownTimer = new CountdownTimer(beginTime - nowTime, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick sends state 0 with the milliseconds still left; onFinish sends state 1
                // with 0 ms.
                view.updateLiveState(0, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                view.updateLiveState(1, 0L);
            }
        };
        countDownTimer.start();
    }
}
