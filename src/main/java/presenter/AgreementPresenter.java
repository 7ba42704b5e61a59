/*
 * Fetches the agreement texts for the type fixed at construction. requestData sends {"type": type}
 * through ApiClient; a non-empty reply is stored and the view is told to redraw, after which
 * getData returns it.
 */
package presenter;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

import cmj.baselibrary.data.result.GetAgreementResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import contract.AgreementContract;

/**
 * Loads the texts of one agreement type: 1 about, 2 privacy, 3 user terms, 7 account deletion
 * notice, 8 contact, 12 AI terms.
 */
public class AgreementPresenter implements AgreementContract.Presenter {

    private final AgreementContract.View view;
    private final int type;
    private List<GetAgreementResult> data;

    public AgreementPresenter(AgreementContract.View view, int type) {
        this.view = view;
        this.type = type;
        // The view gets its presenter here, so it can call requestData as soon as the constructor
        // returns.
        view.setPresenter(this);
    }

    @Override
    public void requestData() {
        JSONObject params = new JSONObject();
        params.put("type", type);
        ApiClient.getApiClientInstance().getAgreementList(params, new SimpleArrayCallBack<>(view,
                new ProcessArrayCallBack<GetAgreementResult>() {
                    @Override
                    public void onProcessResult(ArrayList<GetAgreementResult> result) {
                        // An empty answer leaves the page as it is.
                        if (result != null && !result.isEmpty()) {
                            data = result;
                            view.updateView();
                        }
                    }
                }));
    }

    @Override
    public List<GetAgreementResult> getData() {
        // Null until the first non-empty reply arrives; a later non-empty reply replaces the whole
        // list.
        return data;
    }
}
