package app.util;

import android.util.Log;

import cmj.baselibrary.common.BaseApplication;

/**
 * Debug log, written only while the app is in debug mode.
 */
public final class LogUtils {

    private static final String TAG = "zgnews";

    private LogUtils() {
    }

    public static void log(Object message) {
        if (BaseApplication.getInstance().isDebugMode()) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
