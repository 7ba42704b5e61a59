/*
 * Drives a list of square talks fetched with the ismy flag set to 1. It builds requests, sends
 * them through the shared ApiClient, and writes replies into public fields. The view reads those
 * fields back through getTalkList after each update call. The constructor hands this presenter to
 * the view, so the view must exist before construction. One list request is kept and reused across
 * pages. Support and delete requests are built per call and report back by list position.
 */
package app.square2;

import android.text.TextUtils;

import app.square.SquareTalkContract;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.request.ReqSquareList;
import cmj.baselibrary.data.result.GetSquaerUserDetail;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;
import cmj.baselibrary.data.result.GetSquareTalkList;

import java.util.ArrayList;
import java.util.List;

public class MySquarePresenter implements SquareTalkContract.Presenter {

    public SquareTalkContract.View2 view;
    /**
     * Holds only the latest page received, never an accumulation of pages. It becomes null after a
     * failed or empty load.
     */
    public List<GetSquareTalkList> talks;
    public ReqSquareList talkRequest;
    public GetSquaerUserDetail userDetail;

    public MySquarePresenter(SquareTalkContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void supportTalk(String talkId, final int position) {
        // Each call builds a fresh request tagged SQUARE_TALK with the talk id as connid. On
        // success the view gets the same position plus result.state, so the position must still
        // match the row when the reply arrives.
        ReqComments request = new ReqComments(CommentType.SQUARE_TALK);
        request.setConnid(talkId);
        ApiClient.getApiClientInstance().doSupport(request, new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList result) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                if (result.isSuccessRequest()) {
                    view.updateSupView(position, result.state);
                }
            }
        }));
    }

    @Override
    public void onRefresh() {
        loadTalkList(1);
    }

    @Override
    public List<GetSquareTalkList> getTalkList() {
        return talks;
    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void deleteTalk(String talkId, final int position) {
        if (TextUtils.isEmpty(talkId)) {
            view.showToastTips("删除失败", true);
            return;
        }
        ApiClient.getApiClientInstance().delPublishSquare("{\"pid\":" + talkId + "}", new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList result) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                if (result.isSuccessRequest()) {
                    view.showToastTips(result.msg, false);
                    view.removeActiveItem(position);
                }
            }
        }));
    }

    @Override
    public void loadTalkList(final int pageIndex) {
        // The request is created once with ismy 1 and then reused. Only the page index changes
        // between calls, so onRefresh and later page loads share the same filter.
        if (talkRequest == null) {
            talkRequest = new ReqSquareList();
            talkRequest.setIsmy(1);
        }
        talkRequest.setPageindex(pageIndex);
        ApiClient.getApiClientInstance().getSquareList(talkRequest, new SimpleArrayCallBack(view, new ProcessArrayCallBack<GetSquareTalkList>() {

            @Override
            public void onProcessResult(ArrayList<GetSquareTalkList> result) {
                // Replaces the list with this page rather than appending to it.
                talks = result;
                view.updateSquareView();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult<GetSquareTalkList> result) {
                // A failed request, or a null or empty data list, clears talks and still calls
                // updateSquareView, so the view sees null.
                if (!(result.isSuccessRequest() && result.data != null && !result.data.isEmpty())) {
                    talks = null;
                    view.updateSquareView();
                }
            }
        }, pageIndex == 1));
    }
}
