/*
 * A single request object is built on the first load and reused, so only its page index changes
 * between calls. Each callback writes the shared list or the view's item list and then asks the
 * view to redraw or to drop one row. The view reads the current page through getComments after
 * updateListView.
 */
package app.mine.presenter;

import android.text.TextUtils;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqGetUserDynamicList;
import cmj.baselibrary.data.result.GetUserDynamicResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import app.contract.CommentListContract;

/**
 * Loads the user's dynamic list for one conntype and deletes single entries. loadDynamics loads a
 * page and deleteDynamic deletes an entry.
 */
public class DynamicListPresenter implements CommentListContract.CommentListPresenter {


    private CommentListContract.CommentListView view;
    /**
     * Holds only the most recent page returned, or null after a failed first-page load.
     */
    private List<GetUserDynamicResult> dynamicList;
    /**
     * Built on the first load with the constructor's conntype and a page size of 10, then reused
     * for every later page.
     */
    private ReqGetUserDynamicList request;
    private int conntype ;

    public DynamicListPresenter(CommentListContract.CommentListView view , int type) {
        this.view = view;
        this.conntype = type;
        this.view.setPresenter(this);
    }

    @Override
    public void onLoadMore() {
        if (null != view) {
            view = null;
        }
    }

    /**
     * Refresh always restarts from page 1.
     */
    @Override
    public void onRefresh() {
        loadDynamics(1);
    }

    @Override
    public List getComments() {
        return dynamicList;
    }

    @Override
    public void loadDynamics(final int index) {
        if (request == null) {
            request = new ReqGetUserDynamicList();
            request.setConntype(conntype);
            request.setPagesize(10);
        }
        // The page index is the only field that changes per call; conntype and page size stay as
        // first set.
        request.setPageindex(index);
        ApiClient.getApiClientInstance().getUserDynamicList(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetUserDynamicResult>() {
            @Override
            public void onProcessResult(ArrayList<GetUserDynamicResult> data) {
                // Replaces rather than appends, so loading page 2 overwrites page 1 in
                // dynamicList.
                dynamicList = data;
                view.updateListView();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // Only a failed first page clears the list before the redraw; a failure on page 2
                // or later leaves the previous page in place.
                if (index == 1) {
                    if (!result.isSuccessRequest()) {
                        dynamicList = null;// no data
                        view.updateListView();
                    }
                }
            }

        }));
    }

    @Override
    public void deleteDynamic(String aid, int position) {
        // A null or empty aid is rejected locally with a failure toast, and no request is sent.
        if (TextUtils.isEmpty(aid)) {
            view.showToastTips("删除失败", true);
        } else {
            // Builds the JSON body by string concatenation with aid placed unquoted, so aid "42"
            // gives the body {"aid":42}.
            String request = "{\"aid\":" + aid + "}";
            ApiClient.getApiClientInstance().delUserDynamic(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
                @Override
                public void onProcessResult(ArrayList data) {

                }

                @Override
                public void onProcessResultBean(BaseArrayResult result) {
                    super.onProcessResultBean(result);
                    // On success the row at position is removed through the view, but dynamicList
                    // itself is left unchanged.
                    if (result.isSuccessRequest()) {
                        view.showToastTips(result.msg, false);
                        view.removeCommentItem(position);
                    }

                }
            }));
        }
    }
}
