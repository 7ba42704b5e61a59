/*
 * Drives a paged list of followed users for a view and toggles follows on single entries.
 * loadFollowList builds one request on first use from the user id, type and a page size of 10, and
 * afterwards changes only its page index. Each page's result replaces follows and refreshes the
 * view. addFollow sends one toggle call per entry, reads the outcome from the response message,
 * and writes it back into the entry before telling the view.
 */
package app.square2;

import app.square.FollowContract;
import app.util.AppUsageHelper;
import app.util.ToastUtils;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqFollowFunData;
import cmj.baselibrary.data.result.GetConvenFollowData;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;
import cmj.convenience.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName SquareFollowPresenter
 * @Description 广场关注列表
 */
public class SquareFollowPresenter implements FollowContract.Presenter {
    public int type;
    public ReqFollowFunData request;
    public FollowContract.View2 view;
    public List<GetConvenFollowData> follows;
    /**
     * Copied into the request only when that request is first built, together with type. Later
     * changes to these fields do not reach it.
     */
    public String userId;

    public SquareFollowPresenter(FollowContract.View2 view, String uid, int type) {
        this.view = view;
        this.userId = uid;
        this.type = type;
        view.setPresenter(this);
    }

    @Override
    public void addFollow(final GetConvenFollowData followEntity) {
        // Nothing is sent unless the login check passes for the view's context.
        if (AppUsageHelper.checkLogin(view.getContext())) {
            // The body is built by string concatenation, so the uid goes in unquoted; uid 42, for
            // example, gives {"followuserid":42}.
            ApiClient.getApiClientInstance().doUnOrFollowSquareUser("{\"followuserid\":" + followEntity.getUid() + "}",
                    new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
                        @Override
                        public void onProcessResult(ArrayList result) {

                        }

                        @Override
                        public void onProcessResultBean(BaseArrayResult result) {
                            if (result.isSuccessRequest()) {
                                // The same call follows or unfollows, so the outcome is read from
                                // the message. Text containing the word for success marks the
                                // entry followed (isorder 1), and anything else marks it not
                                // followed (0). An unsuccessful request leaves the entry and the
                                // view untouched.
                                if (result.msg.contains("成功")) {
                                    followEntity.setIsorder(1);
                                    ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success, result.msg);
                                } else {
                                    followEntity.setIsorder(0);
                                    ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail, result.msg);
                                }
                                view.updateFollowFunState(followEntity);
                            }
                        }
                    }));
        }
    }

    @Override
    public List<GetConvenFollowData> getFollowList() {
        return follows;
    }

    @Override
    public void loadFollowList(final int page) {
        if (request == null) {
            request = new ReqFollowFunData();
            request.setLookuserid(userId);
            request.setGtype(type);
            request.setPagesize(10);
        }
        // Only the page index changes between calls; the page size stays 10.
        request.setPageindex(page);
        ApiClient.getApiClientInstance().getSquareUserFollows(request, new SimpleArrayCallBack<GetConvenFollowData>(view,
                new ProcessArrayCallBack<GetConvenFollowData>() {
                    @Override
                    public void onProcessResult(ArrayList<GetConvenFollowData> result) {
                        // Each page replaces the stored list rather than extending it.
                        follows = result;
                        view.updateRecyclerView();
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult<GetConvenFollowData> result) {
                        // Only a failed or empty first page clears the list. The same outcome on a
                        // later page leaves the previous page's items showing.
                        if (page == 1 && (result.state <= 0 || result.data == null || result.data.isEmpty())) {
                            follows = null;
                            view.updateRecyclerView();
                        }

                    }
                }));
    }


    @Override
    public void onRefresh() {
        loadFollowList(1);
    }

    @Override
    public void onLoadMore() {
        if (view != null)
            view = null;
    }


}
