/*
 * Loads the child columns of a given column and moves the view between its list, success and error
 * states. The constructor registers the presenter with the view, and loadColumn sends one request
 * per call. Every callback checks the view for null, so after onLoadMore has cleared it, late
 * responses change no UI.
 */
package app.news.presenter;

import app.news.contract.SecondaryColumnContract;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqGetNextColumnList;
import cmj.baselibrary.data.result.GetNextcolumnListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;

public class SecondaryColumnPresenter implements SecondaryColumnContract.SecondaryColumnPresenter {
    private SecondaryColumnContract.SecondaryColumnView view;
    /**
     * Holds the most recent child column list from a response; each load replaces it.
     */
    private ArrayList<GetNextcolumnListResult> secondaryColumns;

    public SecondaryColumnPresenter(SecondaryColumnContract.SecondaryColumnView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void loadColumn(int cid) {
        ReqGetNextColumnList request = new ReqGetNextColumnList(cid);
        ApiClient.getApiClientInstance().getNextColumnList(request,
                new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetNextcolumnListResult>() {
                    @Override
                    public void onProcessResult(ArrayList<GetNextcolumnListResult> arrayList) {
                        secondaryColumns = arrayList;
                        if (view != null) {
                            view.updateSecondaryColumnList(arrayList);
                        }
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult data) {
                        super.onProcessResultBean(data);
                        if (view == null) {
                            return;
                        }
                        // After the base handling, the view state follows only the request's
                        // success flag: failure shows the error state and success shows the
                        // success layout.
                        if (!data.isSuccessRequest()) {
                            view.showErrorState();
                        } else {
                            view.showSuccessLayout();
                        }
                    }

                    @Override
                    public void onProcessClientError(Throwable throwable) {
                        // A client-side failure ends in the same error state as an unsuccessful
                        // response, provided the view is still attached.
                        super.onProcessClientError(throwable);
                        if (view != null) {
                            view.showErrorState();
                        }
                    }
                }, false));
    }

    @Override
    public void onLoadMore() {
        // Drops the view reference; no more columns are loaded here.
        if (view != null) {
            view = null;
        }
    }

}
