package com.torrivel.zgnews;

import android.animation.ValueAnimator;
import android.telephony.TelephonyManager;

import apiserver.ApiServer;

import app.util.AppUpdater;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.network.ADRetrofitClient;
import cmj.baselibrary.network.RetrofitClient;

import com.luck.picture.lib.utils.DoubleUtils;

import org.robolectric.Shadows;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;

/**
 * The app's own BaseApplication, pointed at the API before it starts: -Dapi.url when given,
 * otherwise the stand-in server, started once on 127.0.0.1 (robolectric.properties names this
 * class, so the start and every test run the app through it).
 */
public class TestApplication extends BaseApplication implements TestLifecycleApplication {

    private static ApiServer server;

    public static synchronized String apiUrl() {
        String url = System.getProperty("api.url");
        if (url != null && !url.isEmpty()) {
            return url;
        }
        if (server == null) {
            server = ApiServer.start();
            // HTTPS addresses fixed in the app's code (the OSS uploader's STS URL) go through the
            // stand-in's proxy, whose certificate this JVM's HttpsURLConnection trusts.
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(server.proxyPort()));
            try {
                HttpsURLConnection.setDefaultSSLSocketFactory(server.trusting().getSocketFactory());
            } catch (GeneralSecurityException | IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server.url();
    }

    /** The stand-in server this JVM runs (started on first use). */
    public static ApiServer server() {
        apiUrl();
        return server;
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * Lets the answers to the requests a test left running come back before Robolectric resets the
     * main looper, so that none reaches the next test's screens as it starts.
     */
    @Override
    public void afterTest(Method method) {
        if (server != null) {
            try {
                server.awaitQuiet(300, 5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void onCreate() {
        // Robolectric keeps static fields from one test to the next; a new process would start
        // with them empty.
        activityStack.clear();
        ChoiceSkip.lastNavigationTime = 0;
        // PictureSelector opens no picker within 600 ms of the last one it opened, timed by
        // SystemClock, which starts again with each test.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        AppUpdater.setDownloadId(0);
        // Animations off, as on a test phone: Robolectric draws frames at once, so an endless
        // animation (the banner's arrow) would never let the main looper go idle.
        ValueAnimator.setDurationScale(0);
        // The emulated phone has a SIM with a carrier, as the app expects of a phone.
        Shadows.shadowOf(getSystemService(TelephonyManager.class)).setNetworkOperatorName("中国移动");
        // The clients build their HTTP cache in this application's cache folder.
        instance = this;
        RetrofitClient.resetBaseUrl(apiUrl());
        ADRetrofitClient.resetBaseUrl(apiUrl());
        super.onCreate();
    }
}
