/*
 * Loads and changes the comment list of one live. loadDiscussList fetches one page of ten comments
 * with order 0, stores it for getDiscussList and redraws the view, and onRefresh asks for page 1.
 * The like, delete and add calls each send one request and report the outcome through toasts or
 * view callbacks. The page request is created once and reused, with only its page index changing
 * between calls. onLoadMore clears the view reference.
 */
package live;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqAddLiveDiscuss;
import cmj.baselibrary.data.request.ReqGetLiveSpeak;
import cmj.baselibrary.data.request.ReqOperateLiveDiscuss;
import cmj.baselibrary.data.result.GetLiveDiscussResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.util.ToastUtils;
import live.contract.LiveDiscussContract;

import java.util.ArrayList;
import java.util.List;

public class LiveDiscussPresenter implements LiveDiscussContract.LiveDiscussPresenter {

    public LiveDiscussContract.LiveDiscussView view;
    public String liveId;
    public ReqGetLiveSpeak request;
    /**
     * Holds only the latest page returned: each load replaces the list instead of appending to it,
     * so combining pages is left to the view.
     */
    public List<GetLiveDiscussResult> discussList;

    public LiveDiscussPresenter(LiveDiscussContract.LiveDiscussView view, String lid) {
        this.view = view;
        this.liveId = lid;

        view.setPresenter(this);
    }

    @Override
    public void loadDiscussList(int pageIndex) {

        // The live id, page size 10 and order 0 are fixed on first use; later calls change only
        // the page index.
        if (request == null) {
            request = new ReqGetLiveSpeak();
            request.setLiveid(liveId);
            request.setPagesize(10);
            request.setOrderby(0);
        }

        request.setPageindex(pageIndex);

        ApiClient.getApiClientInstance().getLiveDiscuss(
                request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetLiveDiscussResult>() {

                    @Override
                    public void onProcessResult(ArrayList<GetLiveDiscussResult> items) {
                        discussList = items;
                        view.updateView();
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult result) {
                        super.onProcessResultBean(result);
                    }
                })
        );
    }

    @Override
    public void operateDiscuss(ReqOperateLiveDiscuss req) {
        //点赞
        if (req != null)
            ApiClient.getApiClientInstance().speakSupport(req, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {

                @Override
                public void onProcessResult(ArrayList result) {

                }

                @Override
                public void onProcessResultBean(BaseArrayResult result) {
                    super.onProcessResultBean(result);
                    String msg = result.msg;
                    // Any non-empty message is shown as an error toast, whether the like succeeded
                    // or not; a null or empty message shows nothing.
                    if (msg != null && !msg.isEmpty())
                    {
                        ToastUtils.showErrorShort(result.msg);
                    }
                }
            }));
    }

    @Override
    public void deleteDiscuss(ReqOperateLiveDiscuss req, final int position) {
        // A null request shows the failure toast at once and sends nothing.
        if(req==null)
        {
            view.showToastTips("删除失败",true);
            return;
        }
        ApiClient.getApiClientInstance().delLiveDiscuss(req, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList result) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                // The item at position is removed only after the server reports success; on
                // failure the list stays as it was and this method shows no toast.
                if(result.isSuccessRequest())
                {
                    view.showToastTips(result.msg,false);
                    view.removeCommentItem(position);
                }
            }
        }));
    }

    @Override
    public void addDiscuss(ReqAddLiveDiscuss req) {
        //评论直播中
        if (req != null)
            ApiClient.getApiClientInstance().addLiveDiscuss(req, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {

                @Override
                public void onProcessResult(ArrayList result) {

                }

                @Override
                public void onProcessResultBean(BaseArrayResult result) {
                    super.onProcessResultBean(result);
                    // On success the view gets the result state as a string; on failure it gets an
                    // empty string, which is how the two cases differ for addCommentSuccess.
                    if (result.isSuccessRequest()) {
                        view.addCommentSuccess(result.msg, String.valueOf(result.state));
                    } else {
                        view.addCommentSuccess(result.msg, "");
                    }
                    String msg = result.msg;
                    // The toast comes after addCommentSuccess and only for a non-empty message, on
                    // success and failure alike.
                    if (msg != null && !msg.isEmpty())
                        view.showToastTips(result.msg);
                }
            }));
    }

    @Override
    public List<GetLiveDiscussResult> getDiscussList() {
        return discussList;
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from page 1.
        loadDiscussList(1);
    }

    @Override
    public void onLoadMore() {
        if (view != null)
            view = null;
    }
}
