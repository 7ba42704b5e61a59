/*
 * Loads a paged list of square topics, filtered by a hot flag and an optional keyword fixed at
 * construction. onRefresh reloads page 1, and loadTopicList sends the shared request for any page.
 * The callback stores the list, which the view reads through getTopicList after it is asked to
 * redraw.
 */
package app.square2;

import android.text.TextUtils;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqSquareTopicList;
import cmj.baselibrary.data.result.GetSquareTopicList;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.square.TopicContract;

import java.util.ArrayList;
import java.util.List;

public class SquareTopicListPresenter implements TopicContract.Presenter {

    private TopicContract.View2 view;

    /**
     * Also sent as the request's ishot value and used to pick the page size.
     */
    private int hot;

    private String keyword;

    private List<GetSquareTopicList> topicList;

    private ReqSquareTopicList topicRequest;

    public SquareTopicListPresenter(TopicContract.View2 view, int hot){
        this.view = view;
        this.hot = hot;
        this.view.setPresenter(this);
    }

    public SquareTopicListPresenter(TopicContract.View2 view, int hot, String keyword){
        this.view = view;
        this.hot = hot;
        this.keyword = keyword;
        this.view.setPresenter(this);
    }

    @Override
    public List<GetSquareTopicList> getTopicList( ) {
        return topicList;
    }

    @Override
    public void onRefresh() {

        loadTopicList(1);
    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void loadTopicList(final int pageIndex) {

        if(topicRequest == null){
            topicRequest = new ReqSquareTopicList();
            // Page size depends on the hot flag: hot 1 gives 10 topics per page, and any other
            // value gives 20. Hot, page size and keyword are set only when the request is first
            // built.
            topicRequest.setPagesize(hot==1? 10:20);
            topicRequest.setIshot(hot);
            if(!TextUtils.isEmpty(keyword)){
                topicRequest.setKeyword(keyword);
            }
        }
        topicRequest.setPageindex(pageIndex);
        ApiClient.getApiClientInstance().getSquareTopicList(topicRequest,
                new SimpleArrayCallBack<GetSquareTopicList>(view, new ProcessArrayCallBack<GetSquareTopicList>() {
                    @Override
                    public void onProcessResult(ArrayList<GetSquareTopicList> list) {
                        topicList = list;

                        view.updateView();
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult<GetSquareTopicList> baseArrayResult) {
                        // A successful non-empty reply is left to onProcessResult; any other reply
                        // clears topicList, so the view redraws with no topics.
                        if (baseArrayResult.isSuccessRequest()&&baseArrayResult.data!=null&&!baseArrayResult.data.isEmpty()) {
                            return;
                        }
                        topicList = null;
                        view.updateView();
                    }
                },true));
    }



}
