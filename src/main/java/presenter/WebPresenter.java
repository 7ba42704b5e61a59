package presenter;

import java.util.ArrayList;

import com.alibaba.fastjson.JSONObject;

import cmj.baselibrary.data.request.ReqDBAutoLoginUrl;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import contract.WebContract;

/**
 * Presenter of the in-app web page. Nothing is loaded up front: the page asks for its signed-in
 * address itself (requiredburl), and the view loads the address that comes back.
 */
public class WebPresenter implements WebContract.Presenter {

    private final WebContract.View view;
    private String loadUrl;

    public WebPresenter(WebContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void requireBaseUrl(String currentUrl) {
        ReqDBAutoLoginUrl request = new ReqDBAutoLoginUrl();
        request.jumpurl = currentUrl;
        ApiClient.getApiClientInstance().requestDBUrl(request, new SimpleArrayCallBack<>(view,
                new ProcessArrayCallBack<JSONObject>() {
                    @Override
                    public void onProcessResult(ArrayList<JSONObject> result) {
                        if (result != null && !result.isEmpty()) {
                            loadUrl = result.get(0).getString("url");
                            view.updateView();
                        }
                    }
                }));
    }

    @Override
    public String getLoadUrl() {
        return loadUrl;
    }
}
