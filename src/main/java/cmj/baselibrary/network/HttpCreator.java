/*
 * Builds the OkHttpClient that both Retrofit clients use and keeps the one cookie jar they can
 * share. A built client runs ReqHeadIntercept, CacheIntercept and a connectivity check as
 * application interceptors, in that order, and logs through a network interceptor. It uses a
 * 10-second read timeout, a disk cache under the app cache directory, no proxy, HttpDns for
 * lookups and the system trust store for TLS. BasicCookieJar keeps cookies in memory per host, so
 * they last only as long as the process.
 */
package cmj.baselibrary.network;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.network.intercept.CacheIntercept;
import cmj.baselibrary.network.intercept.HttpDns;
import cmj.baselibrary.network.intercept.LoggingInterceptor;
import cmj.baselibrary.network.intercept.ReqHeadIntercept;

import app.util.NetworkUtils2;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

class HttpCreator {

    /**
     * Created by the first getNewHttpClient(true) call and never replaced afterwards.
     */
    private static CookieJar mCookieJar;

    public static OkHttpClient getNewHttpClient(boolean useCookieJar) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only the first call with useCookieJar true creates and attaches the shared jar; later
        // clients from this method keep OkHttp's default of no cookies.
        if(useCookieJar && mCookieJar==null){
            mCookieJar = new BasicCookieJar();
            builder.cookieJar(mCookieJar);
        }
        // As a network interceptor, LoggingInterceptor sees only requests that actually go out on
        // the network, not responses served from OkHttp's cache.
        builder.addNetworkInterceptor(new LoggingInterceptor());
        builder.addInterceptor(new ReqHeadIntercept());
        builder.addInterceptor(new CacheIntercept());
        // Application interceptors run in the order added, so this check comes after the header
        // and cache interceptors; a request reaching it while offline fails before OkHttp's own
        // disk cache is consulted.
        builder.addInterceptor(chain -> {
            if(NetworkUtils2.isConnected()){
                return chain.proceed(chain.request());
            }else{
                // Offline requests never reach the network; the interceptor fails them with an
                // IOException instead of a response.
                throw new IOException("No network connection");
            }
        });

        builder.readTimeout(10, TimeUnit.SECONDS);
        File httpCacheDirectory = new File(BaseApplication.getInstance().getCacheDir(), "response");
        // MAX_CACHE_SIZE is 20 * 1024 * 1024 = 20,971,520 bytes, stored in the "response"
        // subdirectory of the application's cache directory.
        builder.cache(new Cache(httpCacheDirectory, MAX_CACHE_SIZE));
        // With NO_PROXY, connections go direct, ignoring any system proxy settings.
        builder.proxy(Proxy.NO_PROXY);
        //设置dns
        builder.dns(new HttpDns());
        //治理证书锁
        useDefaultTrustManager(builder);
        return builder.build();
    }

    // https
    private static void useDefaultTrustManager(OkHttpClient.Builder builder) {
        // If any of the caught exceptions occurs, its stack trace is printed and the builder keeps
        // OkHttp's default TLS settings, so client creation still succeeds.
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificate
            // authorities.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager x509TrustManager = null;
            // Uses the first X509TrustManager found; if there is none, the method returns and the
            // builder keeps OkHttp's default TLS setup.
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    x509TrustManager = (X509TrustManager) trustManager;
                    break;
                }
            }
            if (x509TrustManager == null) {
                return;
            }

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());

            final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            builder.sslSocketFactory(sslSocketFactory, x509TrustManager);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (KeyManagementException e1) {
            e1.printStackTrace();
        } catch (KeyStoreException e1) {
            e1.printStackTrace();
        }
    }

    public static class BasicCookieJar implements CookieJar {

        /**
         * Keyed by exact host name, so cookies saved from one host are returned only to requests
         * for that same host, whatever the cookie's domain attribute says.
         */
        private HashMap<String, List<Cookie>> cookieMap = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
            // Cookies from a response replace stored ones with the same name, domain and path;
            // other cookies already stored for that host are kept.
            List<Cookie> merged = new ArrayList<>(list);
            List<Cookie> old = cookieMap.get(httpUrl.host());
            if (old != null) {
                for (Cookie c : old) {
                    boolean replaced = false;
                    for (Cookie n : list) {
                        // Example: stored [a, b] and response [a2], where a2 matches a on name,
                        // domain and path, gives [a2, b].
                        if (n.name().equals(c.name()) && n.domain().equals(c.domain()) && n.path().equals(c.path())) {
                            replaced = true;
                            break;
                        }
                    }
                    if (!replaced) {
                        merged.add(c);
                    }
                }
            }
            cookieMap.put(httpUrl.host(), merged);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl httpUrl) {
            // A host with nothing stored yields a new empty list rather than null.
            List<Cookie> cookies = cookieMap.get(httpUrl.host());
            return cookies!=null ? cookies : new ArrayList<Cookie>();
        }
    }

    //缓存大小：20M
    private static final int MAX_CACHE_SIZE = 20 * 1024 * 1024;
}
