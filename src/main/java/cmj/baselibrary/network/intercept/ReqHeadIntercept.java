/*
 * Rewrites every outgoing request to carry a User-Agent of the app name and its version name, read
 * through the application instance, then passes it down the chain.
 */
package cmj.baselibrary.network.intercept;

import java.io.IOException;

import app.util.DeviceUtils;
import cmj.baselibrary.common.BaseApplication;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Tells the server which app version sends the request.
 */
public class ReqHeadIntercept implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Request.Builder.header replaces any User-Agent already set rather than adding a second
        // one.
        return chain.proceed(chain.request().newBuilder()
                .header("User-Agent", "zgnews-android/" + DeviceUtils.getVersionName(BaseApplication.getInstance()))
                .build());
    }
}
