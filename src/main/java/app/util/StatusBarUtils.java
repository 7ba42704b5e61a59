/*
 * Switches the status bar icons and text between dark and light. RomUtils picks the path: MIUI and
 * Meizu go through vendor fields and methods reached by reflection, and ROM types 3 and 4 use the
 * standard light-status-bar flag. The vendor paths return whether the reflection succeeded.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    //把状态栏图标和文字全部置灰
    public static void setDarkStatusBarIconDefault(final Activity activity, final boolean isDarkFont) {
        // 默认黑色调
        final View decorView = activity.getWindow().getDecorView();
        if (isDarkFont) {
            //型号以“Le”开头的机型不设置
            String model = Build.MODEL;
            if (TextUtils.isEmpty(model) || !model.startsWith("Le")) {
                // setSystemUiVisibility replaces every system UI flag, so flags set earlier, such
                // as fullscreen or layout flags, are cleared.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            decorView.setSystemUiVisibility(0);
        }
    }

    //魅族文字标记
    public static boolean setMeizuStatusBarDarkIcon(final Activity activity, final boolean dark) {
        boolean result = false;
        if (activity != null) {
            try {
                final WindowManager.LayoutParams wlp = activity.getWindow().getAttributes();
                // Both names are looked up by reflection, so on a ROM without them an exception is
                // thrown, caught, and false is returned.
                final Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                final Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The static flag bit is read with a null target, and the instance flags come from
                // the window's current attributes.
                final int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(wlp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(wlp, value);
                activity.getWindow().setAttributes(wlp);
                // Returns true only after the changed flags are written back to the window; a null
                // activity or any reflection failure returns false.
                return true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    //按ROM类型处理
    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        switch (RomUtils.getRomType()) {
            case 1://小米
                setMiuiStatusBarDarkIcon(activity, dark);
                break;
            case 2://魅族
                setMeizuStatusBarDarkIcon(activity, dark);
                break;
            // ROM types 3 and 4 both take the standard path, and any unlisted type leaves the
            // status bar unchanged.
            case 3:
                setDarkStatusBarIconDefault(activity, dark);
                break;
            case 4:
                setDarkStatusBarIconDefault(activity, dark);
                break;
            default:
                break;
        }
    }

    //小米
    public static boolean setMiuiStatusBarDarkIcon(final Activity activity, final boolean darkmode) {
        // This line runs outside the try, so a null activity throws here instead of returning
        // false.
        final Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            final Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            final Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            final Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask, so only the dark-mode bit changes: it is set when
            // darkmode is true and cleared otherwise.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
