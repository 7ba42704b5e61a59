/*
 * Static helpers that read device and app facts from system services, build properties, resources
 * and the file system: screen and navigation bar geometry, hardware strings, root and HarmonyOS
 * checks, identifiers and version data. The methods share no state; getNavBarHeight builds on
 * hasNavigationBar, and getDeviceId combines getAndroidId with DeviceInfo.getDeviceKey() and the
 * SIM serial. Some methods take their context from AppUsageHelper.getAppInstance() instead of a
 * parameter.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.UUID;

/**
 * <pre>
 *     desc  : utils about device
 * </pre>
 */
public final class DeviceUtils {

    /**
     * Public, but it always throws, so the class is used only through its static methods.
     */
    public DeviceUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean hasNavigationBar(Activity context) {
        /**
         * 判断逻辑是：屏幕真实高度与显示高度是否相同，
         * 如果真实宽高大于显示宽高就显示了虚拟按键了
         */
        Display display = context.getWindowManager().getDefaultDisplay();
        // getRealMetrics gives the full panel size and getMetrics the area left to the app; real
        // 1080x2340 against 1080x2214 differs by 126 pixels in height, so the result is true. A
        // difference on either axis counts.
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        int widthPixels = metrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeightPixels = displayMetrics.heightPixels;
        int displayWidthPixels = displayMetrics.widthPixels;
        return (widthPixels - displayWidthPixels) > 0 || (heightPixels - displayHeightPixels) > 0;
    }

    public static int dp2px(Context context, float dpValue) {
        // Multiplies by the display density and rounds to the nearest pixel: 16dp at density 2.0
        // gives 32, and 3dp at density 1.5 gives 4.5, which rounds to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics()));
    }

    public static int getNavBarHeight(Activity context) {
        Resources rs = context.getResources();
        // getIdentifier yields 0 when the platform dimension is absent; the height is reported
        // only if the resource exists and hasNavigationBar finds the bar shown, otherwise 0.
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0 && hasNavigationBar(context)) {
            return rs.getDimensionPixelSize(id);
        } else {
            return 0;
        }
    }

    /**
     * Return the version code of device's system.
     *
     * @return version code of device's system
     */
    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Return whether device is rooted.
     *
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isRooted() {
        // True as soon as a file named su exists in any one of these eight directories; only
        // existence is tested.
        String[] paths = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
                "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"};
        for (String path : paths) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return the manufacturer of the product/hardware.
     *
     * @return the manufacturer of the product/hardware
     */
    public static String getManufacturer() {
        try {
            // Hyphens become underscores, so "A-B" gives "A_B"; any exception is printed and
            // yields an empty string.
            return android.os.Build.MANUFACTURER.replaceAll("-", "_");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Return the model of device.
     *
     * @return the model of device
     */
    public static String getModel() {
        String model = android.os.Build.MODEL;
        // Removes every whitespace character anywhere in the model, so "Pixel 7 Pro" becomes
        // "Pixel7Pro"; a null model gives an empty string.
        return model != null ? model.trim().replaceAll("\\s*", "").replaceAll("_", "_") : "";
    }

    /**
     * Return an ID that uniquely identifies the device.
     *
     * @return an ID that uniquely identifies the device
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        return Settings.Secure.getString(AppUsageHelper.getAppInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    public static boolean isHarmonyOs() {
        try {
            // True only if this class can be loaded from the runtime's class path.
            Class.forName("ohos.utils.system.SystemCapability");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Priority order: a non-empty DeviceInfo key is returned as is; otherwise, with telephony
     * present and READ_PHONE_STATE granted to the given context, the model is prefixed to a UUID
     * built from hash codes of the Android ID, the key and the SIM serial; otherwise a random UUID
     * is returned, which differs on every call.
     */
    public static String getDeviceId(Context activity) {
        TelephonyManager tm = (TelephonyManager) AppUsageHelper.getAppInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String androidId = getAndroidId();
        String hongmengkey = DeviceInfo.getDeviceKey();
        if (!TextUtils.isEmpty(hongmengkey)){
            return hongmengkey;
        }
        if (tm != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            String tmSerial = "" + tm.getSimSerialNumber();
            UUID deviceUuid = new UUID(
                    androidId.hashCode(), (long) hongmengkey.hashCode() << 32 | tmSerial.hashCode());
            String uniqueId = deviceUuid.toString();
            return Build.MODEL + uniqueId;
        } else {
            UUID deviceUuid = UUID.randomUUID();
            return deviceUuid.toString();
        }
    }

    /**
     * 获取版本号
     *
     * @param context 上下文
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        try {
            // The app queries its own package; if it is not found, the exception is printed and 0
            // is returned.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 获取版本名称
     *
     * @param context 上下文
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }



    /**
     * Registers receiver with the export flags on API 26 and later; older platforms have no flags
     * overload, so it is registered without them there.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(receiver, filter, flags);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
