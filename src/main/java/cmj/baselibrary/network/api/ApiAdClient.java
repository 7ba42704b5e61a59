package cmj.baselibrary.network.api;

import java.util.List;

import cmj.baselibrary.network.ADRetrofitClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Calls that go to the second host (ADRetrofitClient's base URL), signed like every ApiClient
 * call.
 */
public class ApiAdClient {

    private static ApiAdClient mApiAdClient;

    private final Api mApi;

    private ApiAdClient() {
        mApi = ADRetrofitClient.getInstance().getRetrofit().create(Api.class);
    }

    public static ApiAdClient getApiClientInstance() {
        synchronized (ApiAdClient.class) {
            if (mApiAdClient == null) {
                mApiAdClient = new ApiAdClient();
            }
            return mApiAdClient;
        }
    }

    /**
     * Sends the contact number and the two uploaded ID card photos for review.
     */
    public void uploadIdcardMsg(Object params, rx.Subscriber subscriber) {
        String method = "zgappvote.submitidcard";
        List<String> list = ApiClient.getApiClientInstance().getParamsAndSign(method, params);
        mApi.uploadIDCard(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
