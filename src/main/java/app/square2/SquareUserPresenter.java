/*
 * Drives a user profile screen in the square: it loads the user's detail and the talks that user
 * posted, and sends like and follow requests. onRefresh requests the detail and the first talk
 * page back to back. Results are stored in fields the view reads through getUserDetail and
 * getTalkList after each update call. The talk request is created once with the viewed user id and
 * reused for every page.
 */
package app.square2;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.request.ReqSquareList;
import cmj.baselibrary.data.result.GetSquaerUserDetail;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;
import cmj.baselibrary.data.result.GetSquareTalkList;
import cmj.convenience.R;

import app.util.ToastUtils;

import app.square.UserDetailContract;

import java.util.ArrayList;
import java.util.List;

public class SquareUserPresenter implements UserDetailContract.Presenter{

    private UserDetailContract.View2 view;

    private List<GetSquareTalkList> talkList;

    private ReqSquareList talkRequest ;

    /**
     * Viewed user's id. It is inserted unquoted into the detail query, so "123" gives
     * {"lookuserid":123}, and is also set on the talk request.
     */
    private String userId;

    private GetSquaerUserDetail userDetail;

    public SquareUserPresenter(UserDetailContract.View2 view,String userId){
        this.view = view;
        this.userId = userId;
        this.view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        ApiClient.getApiClientInstance().getSquareUserDetail(
                "{\"lookuserid\":" + userId + "}",
                new SimpleArrayCallBack<GetSquaerUserDetail>(view,new ProcessArrayCallBack<GetSquaerUserDetail>(){

                    @Override
                    public void onProcessResult(ArrayList<GetSquaerUserDetail> list) {
                        // Only the first element of the reply is kept as the profile.
                        userDetail = list.get(0);

                         view.updateView();
                    }
                }));


        loadTalkList(1);
    }



    @Override
    public List<GetSquareTalkList> getTalkList() {
        return talkList;
    }

    @Override
    public void onLoadMore() {
        if(view != null){
            view = null;
        }
    }

    /**
     * Argument order here is position, then connid; the position and the server's state go back to
     * the view only on a successful reply.
     */
    @Override
    public void supportTalk(final int position, String connid) {
        ReqComments request = new ReqComments(CommentType.SQUARE_TALK);
        request.setConnid(connid);
        ApiClient.getApiClientInstance().doSupport(request, new SimpleArrayCallBack<BaseArrayResult>(view,new ProcessArrayCallBack<BaseArrayResult>(){

            @Override
            public void onProcessResult(ArrayList<BaseArrayResult> list) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseArrayResult) {
                if(baseArrayResult.isSuccessRequest()){
                    view.updateSupView(position,baseArrayResult.state);
                }
            }
        }));
    }


    @Override
    public GetSquaerUserDetail getUserDetail() {
        return userDetail;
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
                            int state;
                            // The reply message decides the state: text containing the success
                            // marker gives 1 and a success toast, otherwise 0 and a failure toast,
                            // and the view receives that plain int.
                            if(result.msg.contains("成功")){
                                state = 1;
                                ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success, result.msg);
                            }else{
                                state = 0;
                                ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail, result.msg);
                            }
                            view.updateFollowView(state);
                        }
                    }
                }));
    }

    @Override
    public void loadTalkList(final int pageIndex) {
        // The viewed user id is set once, when the request is first built; later calls only change
        // the page index.
        if(talkRequest == null){
            talkRequest = new ReqSquareList();
            talkRequest.setLookuserid(userId);
        }
         talkRequest.setPageindex(pageIndex);
        ApiClient.getApiClientInstance().getSquareList(talkRequest, new SimpleArrayCallBack<GetSquareTalkList>(view,new ProcessArrayCallBack<GetSquareTalkList>(){

            @Override
            public void onProcessResult(ArrayList<GetSquareTalkList> list) {
                // Each successful page replaces talkList rather than appending to it.
                talkList = list;
                view.updateSquareView();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult<GetSquareTalkList> baseArrayResult) {
                // A successful non-empty reply is handled by onProcessResult; any other reply
                // clears talkList and still asks the view to redraw.
                if(baseArrayResult.isSuccessRequest()&&baseArrayResult.data!=null&&!baseArrayResult.data.isEmpty()){
                    return;
                }else{
                    talkList = null;
                    view.updateSquareView();
                }

            }
        },pageIndex == 1));
    }
}
