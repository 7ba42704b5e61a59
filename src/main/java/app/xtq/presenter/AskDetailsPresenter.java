/*
 * Fetches one ask's details for the id given at construction: start triggers loadAskDetails, and
 * the success callback caches the result in askDetails and asks the view to redraw. The view then
 * reads the cached value back through getAskDetails.
 */
package app.xtq.presenter;

import cmj.app_xtq.data.request.ReqXtqAskDetails;
import cmj.app_xtq.data.response.GetAskDetailsResult;
import cmj.baselibrary.network.api.ApiClient;
import cmj.baselibrary.data.BaseResult;
import cmj.baselibrary.network.ProcessCallBack;
import cmj.baselibrary.network.SimpleCallBack;

import contract.AskDetailsContract;

public class AskDetailsPresenter implements AskDetailsContract.Presenter {

    private AskDetailsContract.View2 view;
    private GetAskDetailsResult askDetails;
    private String askId;

    public AskDetailsPresenter(AskDetailsContract.View2 v, String askId) {
        this.view = v;
        this.askId = askId;
        // Registering with the view here lets the view call into this presenter as soon as
        // construction ends.
        this.view.setPresenter(this);
    }

    @Override
    public GetAskDetailsResult getAskDetails() {
        return askDetails;
    }

    @Override
    public void start() {
        loadAskDetails();
    }

    @Override
    public void destroy() {
        if (null != view) {
            view = null;
        }
    }

    @Override
    public void loadAskDetails() {
        ReqXtqAskDetails request = new ReqXtqAskDetails(askId);
        ApiClient.getApiClientInstance().requestAskDetails(request, new SimpleCallBack<>(view, new ProcessCallBack<GetAskDetailsResult>() {
            @Override
            public void onProcessResult(GetAskDetailsResult t) {
                askDetails = t;
                view.updateDetailsView();
            }

            @Override
            public void onProcessResultBean(BaseResult t) {
                super.onProcessResultBean(t);
                // A failed request still triggers updateDetailsView with askDetails unchanged, so
                // the view can leave its loading state; askDetails is null if no earlier load
                // succeeded.
                if(!t.isSuccessRequest()){
                    view.updateDetailsView();
                }
            }
        }));
    }
}
