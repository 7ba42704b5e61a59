/*
 * Keeps the process-wide Retrofit instance for the main API, built the same way as
 * ADRetrofitClient's: a fresh OkHttpClient from HttpCreator, fastjson body conversion and RxJava
 * call adaptation. getInstance creates it lazily under the class lock. resetApiClient and
 * resetBaseUrl rebuild it from BASE_URL, which the private overload overwrites first.
 */
package cmj.baselibrary.network;

import app.util.LogUtils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitClient {
    public static String BASE_URL = "https://api.example/";
    public static RetrofitClient mRetrofitClient;

    private Retrofit mRetrofit;

    private OkHttpClient mHttpClient;

    private RetrofitClient() {

        // Always true for a new instance, so each construction builds a new OkHttpClient. Only the
        // first client HttpCreator ever builds gets the shared cookie jar, so whether this one has
        // it depends on which client was built first.
        if (mRetrofit == null || mHttpClient == null) {
            mHttpClient = HttpCreator.getNewHttpClient(true);
        }
        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(mHttpClient)
                .addConverterFactory(FastJsonFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // Logs the host parsed from BASE_URL, showing which server this instance targets.
        LogUtils.log(mRetrofit.baseUrl().host());
    }

    public static RetrofitClient getInstance() {
        synchronized (RetrofitClient.class) {
            if (mRetrofitClient == null) {
                mRetrofitClient = new RetrofitClient();
            }
            return mRetrofitClient;
        }
    }

    private static void resetApiClient(String baseUrl) {
        BASE_URL = baseUrl;
        mRetrofitClient = new RetrofitClient();
    }

    public static void resetApiClient() {
        resetApiClient(BASE_URL);
    }

    /**
     * The URL needs a trailing '/', which Retrofit's builder requires in a base URL.
     */
    public static void resetBaseUrl(String base_url){
        RetrofitClient.BASE_URL = base_url;
        resetApiClient(base_url);
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }
}
