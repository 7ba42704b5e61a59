/*
 * Presenter for the feedback screen. submitFeedback sends the filled-in request through ApiClient
 * and tells the view to update once the server reports success.
 */
package app.mine.presenter;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqFeedback;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.contract.FeedbackContract;

import java.util.ArrayList;

/**
 * @des 意见反馈presenter
 */

public class FeedbackPresenter implements FeedbackContract.FeedbackPresenter {


    public FeedbackContract.FeedbackView view;


    public FeedbackPresenter(FeedbackContract.FeedbackView view) {
        this.view = view;
        view.setPresenter(this);

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void submitFeedback(ReqFeedback bean) {


        // The list result is ignored. A null bean or a failed request ends without any call to the
        // view, so updateView signals success only.
        ApiClient.getApiClientInstance().putFeedback(bean, new SimpleArrayCallBack(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList data) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult bean) {
                if(bean!=null&&bean.isSuccessRequest()){
                    view.updateView();
                }
            }
        }));

    }
}
