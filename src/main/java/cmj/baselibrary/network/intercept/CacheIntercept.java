package cmj.baselibrary.network.intercept;

import java.io.IOException;

import app.util.NetworkUtils2;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Offline, a request is answered from the HTTP cache only; online, it goes to the network as
 * usual.
 */
public class CacheIntercept implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkUtils2.isConnected()) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        return chain.proceed(request);
    }
}
