/*
 * Forwards messages to Android Log under tags prefixed with iData_, but only while the static
 * enabled flag is true; it starts false, so nothing is logged by default.
 */
package app.net2;

import android.util.Log;

public class Logger {

    //日志开关
    public static boolean enabled = false;

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d("iData_" + tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w("iData_" + tag, msg);
        }
    }


    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e("iData_" + tag, msg);
        }
    }
}
