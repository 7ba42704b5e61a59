/*
 * Sets status bar icon darkness, color, translucency and fullscreen for an Activity or its Window.
 * The icon setters take an Object that may be either, and do nothing for anything else.
 * setDarkStatusBarForActivity and setDarkStatusBarForWindow pick a setter from
 * RomUtils.getRomType(). The vendor paths use reflection and swallow every failure.
 * setDarkIconDecorView and the layout helpers replace the decor view's system UI visibility flags
 * outright, so whichever call runs last decides the whole flag set.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarCompat {
    public static void setMiuiDarkStatusBarIcon(Object object, boolean darkmode) {
        Class<? extends Window> clazz = null;
        Window window = null;
        if(object instanceof Activity){
            clazz = ((Activity)object).getWindow().getClass();
            window = ((Activity)object).getWindow();
        }
        else if(object instanceof  Window){
            clazz = ((Window)object).getClass();
            window = (Window)object;
        }
        //取不到窗口则跳过
        if (clazz!=null && window!=null){
        try {
            int darkModeFlag = 0;
            // Any failure, such as a missing MiuiWindowManager$LayoutParams class, goes to the
            // empty catch, which also skips the visibility step below.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            // setExtraFlags(value, mask): dark mode sets the flag bits, and value 0 under the same
            // mask clears them.
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (darkmode) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
            //同时设置 SystemUiVisibility 的状态栏字体颜色
            if (RomUtils.isMiuiNewVersion()) {
                // setSystemUiVisibility replaces all flags rather than adding to them. Dark adds
                // LIGHT_STATUS_BAR, and light leaves it out.
                if (darkmode) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        } catch (Exception e) {

        }
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // getIdentifier returns 0 when the system dimen is missing; the height then stays 0
        // instead of throwing.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @RequiresApi(api = 23)
    public static void setDarkIconDecorView(Object object, boolean darkIcon, boolean needDarkIcon) {
        View decorView = null;
        if(object instanceof Activity){
            decorView = (View) ((Activity)object).getWindow().getDecorView();
        }
        else if(object instanceof Window){
            decorView = (View)((Window) object).getDecorView();
        }
        //取不到 decorView 则跳过
        if(decorView == null){
            return;
        }
        // There are four cases, and each replaces the whole flag set. darkIcon adds
        // LIGHT_STATUS_BAR (API 23, hence the annotation). needDarkIcon adds LAYOUT_FULLSCREEN so
        // content lays out under the bar. The non-dark cases use LAYOUT_STABLE. Example:
        // darkIcon=false with needDarkIcon=true gives LAYOUT_STABLE|LAYOUT_FULLSCREEN.
        if (darkIcon) {
            if (needDarkIcon) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            if (needDarkIcon) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    public static boolean setMeizuDarkStatusBarIcon(Object object, boolean isDarkIcon) {
        boolean result = false;
        Window window = null;
        if(object instanceof Activity){
            window = ((Activity)object).getWindow();
        }
        else if(object instanceof Window){
            window = (Window) object;
        }
        if (window != null) {
            try {
                // Reads a static bit and the window's meizuFlags field by reflection, sets or
                // clears that bit, and writes the field back; setAttributes is what makes the
                // window apply it. Returns true only when every step succeeds. A non-window
                // argument or any reflection failure returns false.
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (isDarkIcon) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static void setDarkStatusBarForActivity(Activity activity, boolean darkIcon, boolean needDarkIcon) {
        // Type 1 takes the extra-flags path and ignores needDarkIcon. Types 2 and 3 both use the
        // decor view flags. Any other value changes nothing.
        switch (RomUtils.getRomType()) {
            case 1:
                setMiuiDarkStatusBarIcon(activity, darkIcon);
                break;
            case 2:
                setDarkIconDecorView(activity, darkIcon, needDarkIcon);
                break;
            case 3:
                setDarkIconDecorView(activity, darkIcon, needDarkIcon);
                break;
        }
    }

    @RequiresApi(api = 23)
    public static void setDarkStatusBarForWindow(Window window, boolean darkIcon, boolean needDarkIcon) {
        // Same dispatch as for an Activity, applied directly to the given Window.
        switch (RomUtils.getRomType()) {
            case 1:
                setMiuiDarkStatusBarIcon(window, darkIcon);
                break;
            case 2:
                setDarkIconDecorView(window, darkIcon, needDarkIcon);
                break;
            case 3:
                setDarkIconDecorView(window, darkIcon, needDarkIcon);
                break;
        }
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity    activity
     * @param colorResId  resId
     */
    public static void setStatusBarColor(Activity activity, int colorResId) {
        Window window = activity.getWindow();
        // The platform applies setStatusBarColor only when FLAG_TRANSLUCENT_STATUS is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both flag changes come before the color.
        // The color is read from the colorResId resource.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorResId));
    }

    /**
     * 设置透明状态栏,要在contentView 的父组建中加入fitsSystem
     */
    public static void setTranslucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        //这种模式可以支持全图
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Replaces all visibility flags, so a LIGHT_STATUS_BAR set earlier is dropped; set dark
        // icons after this call. Color 0 is fully transparent.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(0);
    }

    /**
     * 清除透明状态栏标记并设为全屏
     */
    public static void setStatusBarTransparentOverlay(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // FLAG_FULLSCREEN hides the status bar, so the window takes the whole screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
