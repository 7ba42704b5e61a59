/**
 * Stand-in for Umeng push's PushAgent. The served SDK (com.umeng.umsdk:push 6.0.1) cannot run here
 * (see the README), and there is no push service: registering, turning push on and alias changes
 * report failure; turning push off succeeds, as nothing is delivered. Nothing is sent anywhere.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final String NO_SERVICE = "-1";
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Reports an app start to the push statistics; there are none here. */
    public void onAppStart() {
    }

    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            callback.onFailure(NO_SERVICE, "no push service");
        }
    }

    public void enable(IUmengCallback callback) {
        if (callback != null) {
            callback.onFailure(NO_SERVICE, "no push service");
        }
    }

    public void disable(IUmengCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        if (callback != null) {
            callback.onMessage(false, "no push service");
        }
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        if (callback != null) {
            callback.onMessage(false, "no push service");
        }
    }
}
