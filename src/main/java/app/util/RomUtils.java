package app.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.floatwindow.FloatPermissionCallback;
import cmj.baselibrary.weight.floatview.FloatActivity;

/**
 * Which vendor system the device runs, and the overlay ("float window") permission.
 */
public final class RomUtils {

    public static final int ROM_MIUI = 1;
    public static final int ROM_FLYME = 2;
    public static final int ROM_ANDROID_M = 3;
    public static final int ROM_OTHER = 4;

    private RomUtils() {
    }

    /**
     * 1 MIUI, 2 Flyme, 3 any other system on Android 6 or later, 4 older systems.
     */
    public static int getRomType() {
        if (MiuiUtils.isMiui()) {
            return ROM_MIUI;
        }
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            return ROM_FLYME;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? ROM_ANDROID_M : ROM_OTHER;
    }

    /**
     * MIUI 9 and later honour the standard light status bar flag as well.
     */
    public static boolean isMiuiNewVersion() {
        String name = MiuiUtils.getSystemProperty(MiuiUtils.KEY_MIUI_VERSION_NAME, "");
        String digits = name.replaceAll("\\D", "");
        return !TextUtils.isEmpty(digits) && Integer.parseInt(digits) >= 9;
    }

    public static boolean hasFloatPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Opens the overlay permission screen; onResult runs when the user comes back, whatever was
     * chosen, so the caller checks hasFloatPermission again.
     */
    public static void requestFloatPermission(Context context, Runnable onResult) {
        FloatActivity.register(context, new FloatPermissionCallback() {
            @Override
            public void onSuccess() {
                onResult.run();
            }

            @Override
            public void onFail() {
                onResult.run();
            }
        }, true);
    }
}
