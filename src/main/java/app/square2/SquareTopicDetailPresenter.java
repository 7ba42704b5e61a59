/*
 * Drives a topic detail screen: it loads the topic header and the talks posted under that topic,
 * and sends like, follow and delete requests for those talks. Each action goes through the shared
 * API client. Its callback either stores results in fields the view reads through getTopicDetail
 * and getTopicTalks, or calls a view update method with the affected position or state. onRefresh
 * issues the detail request and the first talk page one after the other without waiting for
 * either. The talk request object is built once and reused for later pages.
 */
package app.square2;

import android.text.TextUtils;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.request.ReqSquareList;
import cmj.baselibrary.data.request.ReqSquareTopicList;
import cmj.baselibrary.data.result.GetSquareTopicDetail;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;
import cmj.baselibrary.data.result.GetSquareTalkList;
import cmj.convenience.R;

import app.util.ToastUtils;

import app.square.TopicDetailContract;

import java.util.ArrayList;
import java.util.List;

public class SquareTopicDetailPresenter implements TopicDetailContract.Presenter {

    private TopicDetailContract.View2 view;

    /**
     * Topic id used in the detail query and set once on the talk list request.
     */
    private int topicId;

    private GetSquareTopicDetail topicDetail;

    private List<GetSquareTalkList> talkList;

    private ReqSquareList talkRequest ;

    public SquareTopicDetailPresenter(TopicDetailContract.View2 view, int topicId){
        this.view = view;
        this.topicId = topicId;
        this.view.setPresenter(this);
    }

    /**
     * The position is only echoed back to the view with the state the server returned, so the view
     * can update that row; an unsuccessful reply changes nothing.
     */
    @Override
    public void supportTalk(String connid, final int position) {
        ReqComments request = new ReqComments(CommentType.SQUARE_TALK);
        request.setConnid(connid);
        ApiClient.getApiClientInstance().doSupport(request, new SimpleArrayCallBack<BaseArrayResult>(view, new ProcessArrayCallBack<BaseArrayResult>() {

            @Override
            public void onProcessResult(ArrayList<BaseArrayResult> list) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseArrayResult) {
                if (baseArrayResult.isSuccessRequest()) {
                    view.updateSupView(position,baseArrayResult.state);
                }
            }
        }));
    }

    @Override
    public void onRefresh() {
        ReqSquareTopicList topicList = new ReqSquareTopicList();
        topicList.setIshot(1);
        topicList.setPagesize(5);
        // The query is a JSON string built by concatenation, so topicId 42 yields {"tid":42}; only
        // the first element of a successful, non-empty reply is kept.
        ApiClient.getApiClientInstance().getSquareTopicDetail(
                "{\"tid\":" + topicId + "}",
                new SimpleArrayCallBack<GetSquareTopicDetail>(view,new ProcessArrayCallBack<GetSquareTopicDetail>() {
                    @Override
                    public void onProcessResult(ArrayList<GetSquareTopicDetail> list) {
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult<GetSquareTopicDetail> baseArrayResult) {
                        if(baseArrayResult.isSuccessRequest()){

                            if(baseArrayResult.data!=null&&!baseArrayResult.data.isEmpty()){
                                topicDetail = baseArrayResult.data.get(0);
                                view.updateView();
                            }
                        }
                    }
                })
        );

        loadTalkList(1);
    }

    @Override
    public void onLoadMore() {
        if(view != null){
            view = null;
        }
    }

    @Override
    public void followUser(final String userId) {
        ApiClient.getApiClientInstance().doUnOrFollowSquareUser( "{\"followuserid\":" + userId + "}",
                new SimpleArrayCallBack<BaseArrayResult>(view,new ProcessArrayCallBack<BaseArrayResult>(){

                    @Override
                    public void onProcessResult(ArrayList<BaseArrayResult> list) {

                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult result) {
                        if(result.isSuccessRequest()){
                            GetSquareTalkList list;
                            // The reply message decides the new state. A message containing the
                            // success marker text gives state 1 and a success toast; anything else
                            // gives state 0 and a failure toast. The state reaches the view inside
                            // a GetSquareTalkList built from the user id.
                            if(result.msg.contains("成功")){
                                list = new GetSquareTalkList(userId,1);
                                ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success, result.msg);
                            }else{
                                list = new GetSquareTalkList(userId,0);
                                ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail, result.msg);
                            }
                            view.updateFollowUserState(list);
                        }
                    }
                }));
    }

    @Override
    public List<GetSquareTalkList> getTopicTalks() {
        return talkList;
    }

    @Override
    public void deleteTalk(String pid, final int position) {
        // A null or empty pid is rejected locally with a toast, and no request is sent.
        if(TextUtils.isEmpty(pid)){
            view.showToastTips("删除失败",true);
            return;
        }
        ApiClient.getApiClientInstance().delPublishSquare("{\"pid\":"+pid+"}",
                new SimpleArrayCallBack<BaseArrayResult>(view,new ProcessArrayCallBack<BaseArrayResult>(){

                    @Override
                    public void onProcessResult(ArrayList<BaseArrayResult> arrayList) {

                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult result) {
                        // The default bean handling runs first; the row at position is removed
                        // only after a successful reply.
                        super.onProcessResultBean(result);
                        if(result.isSuccessRequest()){
                            view.showToastTips(result.msg,false);
                            view.removeActiveItem(position);
                        }
                    }
                }));
    }

    @Override
    public GetSquareTopicDetail getTopicDetail() {
        return topicDetail;
    }

    @Override
    public void loadTalkList(final int pageIndex) {
        // Built lazily on the first call and kept, so the topic id is fixed then and later calls
        // only change the page index; onRefresh sends page 1, and a later loadTalkList(2) reuses
        // the same object with page 2.
        if(talkRequest == null){
            talkRequest = new ReqSquareList();
            talkRequest.setTid(topicId);
        }
        talkRequest.setPageindex(pageIndex);
        ApiClient.getApiClientInstance().getSquareList(talkRequest,new SimpleArrayCallBack<GetSquareTalkList>(view,new ProcessArrayCallBack<GetSquareTalkList>(){

            @Override
            public void onProcessResult(ArrayList<GetSquareTalkList> list) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult<GetSquareTalkList> baseArrayResult) {
                // The reply's data list replaces talkList whether or not the request succeeded, so
                // each page overwrites the previous one; the view receives the page index with the
                // update.
                talkList = baseArrayResult.data;

                view.updataSquareListView(pageIndex);
            }
        }));
    }
}
