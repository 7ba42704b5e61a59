/*
 * Loads the main square screen: hot topics, grouped index places and a paged talk list. Each is
 * stored in its own public field and announced by its own view hook (updateTopic,
 * updataIndexPlace, updateView). onRefresh starts all three requests at once, so replies can
 * arrive in any order and none depends on another. Per-talk support, delete and follow actions
 * report back through view calls keyed by list position or user id. The constructor registers this
 * presenter with the view.
 */
package app.square2;

import android.text.TextUtils;

import app.square.SquareIndexContract;
import app.util.ToastUtils;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.request.ReqSquareList;
import cmj.baselibrary.data.request.ReqSquareTopicList;
import cmj.baselibrary.data.result.GetSquareIndexPlace;
import cmj.baselibrary.data.result.GetSquareTopicList;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;
import cmj.baselibrary.data.result.GetSquareTalkList;
import cmj.convenience.R;

import java.util.ArrayList;
import java.util.List;

public class SquareIndexPresenter implements SquareIndexContract.Presenter {

    public List<GetSquareTopicList> topics;
    /**
     * Each element is one group of places, matching the list of lists the server returns.
     */
    public List<ArrayList<GetSquareIndexPlace>> indexPlaces;
    public List<GetSquareTalkList> talks;
    public ReqSquareList talkRequest;
    public SquareIndexContract.View2 view;

    public SquareIndexPresenter(SquareIndexContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void supportTalk(String talkId, final int position) {
        // A fresh SQUARE_TALK request is sent per call with the talk id as connid. On success the
        // view gets the original position plus result.state, so the row must not have moved
        // meanwhile.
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
    public List<GetSquareTalkList> getTalkList() {
        return talks;
    }

    @Override
    public void onRefresh() {
        // Hot topics are requested with ishot 1 and page size 5, and the result replaces topics.
        ReqSquareTopicList request = new ReqSquareTopicList();
        request.setIshot(1);
        request.setPagesize(5);
        ApiClient.getApiClientInstance().getSquareTopicList(request, new SimpleArrayCallBack(view, new ProcessArrayCallBack<GetSquareTopicList>() {

            @Override
            public void onProcessResult(ArrayList<GetSquareTopicList> result) {
                topics = result;
                view.updateTopic();
            }
        }));

        // Sent with a null request body. Only a successful reply with a non-empty list replaces
        // indexPlaces and calls the view. A failed or empty reply leaves the previous groups in
        // place.
        ApiClient.getApiClientInstance().getSquareIndexPlace(null, new SimpleArrayCallBack(view, new ProcessArrayCallBack<ArrayList<GetSquareIndexPlace>>() {

            @Override
            public void onProcessResult(ArrayList<ArrayList<GetSquareIndexPlace>> result) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult<ArrayList<GetSquareIndexPlace>> result) {
                if (result.isSuccessRequest()) {
                    if (result.data != null && !result.data.isEmpty()) {
                        indexPlaces = result.data;
                        view.updataIndexPlace();
                    }
                }
            }
        }));

        // The talk list restarts at page 1 on every refresh.
        loadTalkList(1);
    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public List<ArrayList<GetSquareIndexPlace>> getIndexPlaces() {
        return indexPlaces;
    }

    @Override
    public List<GetSquareTopicList> getTopicList() {
        return topics;
    }

    @Override
    public void followUser(final String userId) {
        // The user id is spliced unquoted into the JSON body, so userId 7 sends
        // {"followuserid":7}. The same call serves follow and unfollow, and the outcome is read
        // from the reply message.
        ApiClient.getApiClientInstance().doUnOrFollowSquareUser("{\"followuserid\":" + userId + "}", new SimpleArrayCallBack(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList result) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                if (result.isSuccessRequest()) {
                    GetSquareTalkList user;
                    // A message containing 成功 yields a GetSquareTalkList with the user id and
                    // state 1 plus the success toast layout. Any other message on a successful
                    // request yields state 0 and the fail toast layout.
                    if (result.msg.contains("成功")) {
                        user = new GetSquareTalkList(userId, 1);
                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success, result.msg);
                    } else {
                        user = new GetSquareTalkList(userId, 0);
                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail, result.msg);
                    }
                    view.updateFollowUserState(user);
                }
            }
        }));
    }

    @Override
    public void deleteTalk(String talkId, final int position) {
        // An empty or null id gets an error toast and no request. Otherwise the row at position is
        // removed only after the server reports success.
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
        // No ismy flag is set here, so the list is fetched without that filter. The request is
        // created once and only its page index changes.
        if (talkRequest == null) {
            talkRequest = new ReqSquareList();
        }
        talkRequest.setPageindex(pageIndex);
        ApiClient.getApiClientInstance().getSquareList(talkRequest, new SimpleArrayCallBack(view, new ProcessArrayCallBack<GetSquareTalkList>() {

            @Override
            public void onProcessResult(ArrayList<GetSquareTalkList> result) {
                // Replaces talks with this page rather than appending.
                talks = result;
                view.updateView();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult<GetSquareTalkList> result) {
                // Failure, null data or an empty list clears talks and still calls updateView, so
                // the view sees null.
                if (!(result.isSuccessRequest() && result.data != null && !result.data.isEmpty())) {
                    talks = null;
                    view.updateView();
                }
            }
        }, pageIndex == 1));
    }
}
