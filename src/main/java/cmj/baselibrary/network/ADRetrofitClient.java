/*
 * Holds a process-wide Retrofit instance for the ad endpoint. getInstance builds it lazily under
 * the class lock, and the reset methods replace it with one built from the current BASE_URL. Each
 * build gets a fresh OkHttpClient from HttpCreator, uses FastJsonFactory to convert bodies, and
 * adapts calls to RxJava.
 */
package cmj.baselibrary.network;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ADRetrofitClient {
    public static String BASE_URL = "http://ads.example/";
    public static ADRetrofitClient mRetrofitClient;

    private Retrofit mRetrofit;

    private OkHttpClient mHttpClient;

    private ADRetrofitClient() {

        // In a new instance both fields are still null, so this branch runs on every construction
        // and each instance gets its own OkHttpClient; HttpCreator attaches its cookie jar only to
        // the first client it builds.
        if (mRetrofit == null || mHttpClient == null) {
            mHttpClient = HttpCreator.getNewHttpClient(true);
        }
        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(mHttpClient)
                .addConverterFactory(FastJsonFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static ADRetrofitClient getInstance() {
        synchronized (ADRetrofitClient.class) {
            if (mRetrofitClient == null) {
                mRetrofitClient = new ADRetrofitClient();
            }
            return mRetrofitClient;
        }
    }

    /**
     * Callers that kept the previous instance or its Retrofit go on using the old base URL and
     * client.
     */
    private static void resetApiClient(String baseUrl) {
        BASE_URL = baseUrl;
        mRetrofitClient = new ADRetrofitClient();
    }

    public static void resetApiClient() {
        resetApiClient(BASE_URL);
    }

    /**
     * Retrofit's builder rejects a base URL whose path doesn't end in '/', so base_url needs the
     * trailing slash.
     */
    public static void resetBaseUrl(String base_url){
        ADRetrofitClient.BASE_URL = base_url;
        resetApiClient(base_url);
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }
}
