/*
 * Loads a list of GetActiveResult items for a view and keeps the latest batch in activities. The
 * type given at construction picks which endpoint is called. It is also written into a shared
 * request object that requestActivity, selectPage and onRefresh either reuse or rebuild. Each
 * response either replaces activities or, when it failed or came back empty, nulls it. The
 * presenter then calls the view's updateView, and the view reads the list through getActiveList.
 */
package app.square2;

import android.text.TextUtils;

import app.square.ActiveContract;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqActiviteList;
import cmj.baselibrary.data.result.GetActiveResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ActivityListPresenter
 * @Description 活动列表
 */
public class ActivityListPresenter implements ActiveContract.Presenter {
    public ActiveContract.View2 view;
    /**
     * Built lazily with the presenter's type and reused between calls. A keyword set by
     * requestActivity therefore carries into later pages until selectPage(1) or onRefresh replaces
     * the request.
     */
    public ReqActiviteList request;
    /**
     * Replaced, not appended, by each non-empty response, and null after a failed or empty one.
     */
    public List<GetActiveResult> activities;
    public int type;

    public ActivityListPresenter(ActiveContract.View2 activeView, int type) {
        view = activeView;
        this.type = type;
        view.setPresenter(this);
    }

    @Override
    public List<GetActiveResult> getActiveList() {
        return activities;
    }

    @Override
    public void requestActivity(String keyword) {
        // Only the first call builds the request. Later calls keep the old keyword when the new
        // one is empty: searching "a" and then calling with "" still sends "a".
        if (request == null) {
            request = new ReqActiviteList();
            request.setType(type);
        }
        if (!TextUtils.isEmpty(keyword))
            request.setKeyword(keyword);
        // Always asks for the first page; paging beyond it goes through selectPage.
        request.setPageindex(1);
        // type 5 is served by the survey list
        if (type == 5) {
            ApiClient.getApiClientInstance().getSurveyList(request, new SimpleArrayCallBack<GetActiveResult>(view,
                    new ProcessArrayCallBack<GetActiveResult>() {
                        @Override
                        public void onProcessResult(ArrayList<GetActiveResult> result) {
                            activities=result;
                            view.updateView();
                        }


                        @Override
                        public void onProcessResultBean(BaseArrayResult<GetActiveResult> result) {
                            // A successful non-empty response is left to onProcessResult. Only a
                            // failure or an empty list clears activities and refreshes the view.
                            if (result.isSuccessRequest() && result.data != null && !result.data.isEmpty()) {
                                return;
                            }
                            activities=null;
                            view.updateView();
                        }
                    },true));
        } else {
            ApiClient.getApiClientInstance().getActiviteList(request, new SimpleArrayCallBack<GetActiveResult>(view,
                    new ProcessArrayCallBack<GetActiveResult>() {
                        @Override
                        public void onProcessResult(ArrayList<GetActiveResult> result) {
                            activities=result;
                            view.updateView();

                        }


                        @Override
                        public void onProcessResultBean(BaseArrayResult<GetActiveResult> result) {
                            if (result.isSuccessRequest() && result.data != null && !result.data.isEmpty()) {
                                return;
                            }
                            activities=null;
                            view.updateView();
                        }
                    },true));
        }
    }

    @Override
    public void selectPage(final int page) {
        // Page 1 starts a fresh request, dropping any keyword. Later pages reuse the existing one,
        // so page 2 after requestActivity("a") stays filtered by "a".
        if (request == null || page == 1) {
            request = new ReqActiviteList();
            request.setType(type);
        }
        request.setPageindex(page);
        if (type == 5) {
            // The last constructor argument is true only for page 1, whereas requestActivity
            // always passes true.
            ApiClient.getApiClientInstance().getSurveyList(request, new SimpleArrayCallBack<GetActiveResult>(view,
                    new ProcessArrayCallBack<GetActiveResult>() {
                        @Override
                        public void onProcessResult(ArrayList<GetActiveResult> result) {
                            // Each page overwrites the list instead of adding to it, so after
                            // loading page 2 the view sees only page 2's items.
                            activities=result;
                            view.updateView();
                        }


                        @Override
                        public void onProcessResultBean(BaseArrayResult<GetActiveResult> result) {
                            if (result.isSuccessRequest() && result.data != null && !result.data.isEmpty()) {
                                return;
                            }
                            activities=null;
                            view.updateView();
                        }
                    },page==1));
        } else {
            ApiClient.getApiClientInstance().getActiviteList(request, new SimpleArrayCallBack<GetActiveResult>(view,
                    new ProcessArrayCallBack<GetActiveResult>() {
                        @Override
                        public void onProcessResult(ArrayList<GetActiveResult> result) {
                            activities=result;
                            view.updateView();

                        }


                        @Override
                        public void onProcessResultBean(BaseArrayResult<GetActiveResult> result) {
                            if (result.isSuccessRequest() && result.data != null && !result.data.isEmpty()) {
                                return;
                            }
                            activities=null;
                            view.updateView();
                        }
                    },page==1));
        }
    }


    @Override
    public void onRefresh() {
        request = new ReqActiviteList();
        request.setType(type);
        // Loads the first page through selectPage, which also drops any search keyword.
        selectPage(1);
    }

    @Override
    public void onLoadMore() {
        if (view != null)
            view = null;
    }
}
