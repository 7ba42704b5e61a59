/** Stand-in for the iFlytek speech SDK's DebugLog: writes to the Android log. */
package com.iflytek.cloud.msc.util.log;

import android.util.Log;

public class DebugLog {
    public static void LogS(String message) {
        Log.d("DebugLog", String.valueOf(message));
    }
}
