/**
 * Stand-in for Umeng push's PushAgent. The served SDK (com.umeng.umsdk:push 6.0.1) cannot run here
 * (see the README), and there is no push service: registering (with this device's ANDROID_ID as its
 * token), turning push on or off and alias changes report success; nothing is delivered or sent anywhere.
 */
package com.umeng.message;

import android.content.Context;
import android.provider.Settings;

public class PushAgent {
    private static PushAgent instance;

    private final String deviceToken;

    private PushAgent(Context context) {
        deviceToken = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Reports an app start to the push statistics; there are none here. */
    public void onAppStart() {
    }

    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            callback.onSuccess(deviceToken);
        }
    }

    public void enable(IUmengCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void disable(IUmengCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        if (callback != null) {
            callback.onMessage(true, alias);
        }
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        if (callback != null) {
            callback.onMessage(true, alias);
        }
    }
}
