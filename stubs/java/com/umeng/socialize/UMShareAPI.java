/**
 * Stand-in for the Umeng share SDK's UMShareAPI. A plain sign-in stand-in: getPlatformInfo()
 * reports the account of this device on the chosen platform, as the service does once the user
 * agrees ("uid" is the platform's name and the device's ANDROID_ID), and contacts nothing.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> data = new HashMap<>();
        data.put("uid", platform.name().toLowerCase() + "-" + (device == null ? "0" : device));
        data.put("name", platform.name().toLowerCase() + "用户");
        data.put("gender", "男");
        listener.onStart(platform);
        listener.onComplete(platform, 0, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
