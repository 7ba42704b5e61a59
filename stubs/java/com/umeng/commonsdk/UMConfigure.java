/**
 * Stand-in for Umeng common's UMConfigure. The served SDK (com.umeng.umsdk:common 9.5.6) cannot
 * run here (see the README): this one initialises nothing and sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
