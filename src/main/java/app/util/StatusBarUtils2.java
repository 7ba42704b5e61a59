/*
 * Adjusts status bar color, icon darkness and visibility, and measures the status and navigation
 * bars. A view tag under R.id.base_tag_has_off_set records whether a view's margins carry the
 * status bar offset. addStatusBarMargin sets it to true and the remove methods set it to false,
 * which keeps repeated calls from stacking offsets. setTranslucentStatusBar is the core color
 * routine: it can darken icons through setStatusBarDarkIcon, then lays content under the bar.
 * Unlike StatusBarCompat, the visibility changes here OR into the existing flags instead of
 * replacing them.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import cmj.baselibrary.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils2 {
    /**
     * Color resource id used by setDefaultStatusBarColor. It is resolved through
     * ContextCompat.getColor, so it must name a real color before that call.
     */
    public static int defaultColor = 0;

    /**
     * 给view 的 topMargin 加上状态栏高度
     */
    public static void addStatusBarMargin(View v, boolean includeBottom) {
        if (v == null) {
            return;
        }
        try {
            //防止重复设置
            boolean isHasMargin = (boolean) v.getTag(R.id.base_tag_has_off_set);
            if (isHasMargin) {
                return;
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            // Example: with a 72 px status bar and all margins at 0, topMargin becomes 72, and
            // with includeBottom, bottomMargin becomes -72. The layout params must be
            // MarginLayoutParams.
            lp.topMargin += getStatusBarHeightByView(v);
            if (includeBottom) {
                lp.bottomMargin -= getStatusBarHeightByView(v);
            }
            v.setTag(R.id.base_tag_has_off_set, true);
        } catch (Exception e) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            lp.topMargin += getStatusBarHeightByView(v);
            if (includeBottom) {
                lp.bottomMargin -= getStatusBarHeightByView(v);
            }
            v.setTag(R.id.base_tag_has_off_set, true);
            e.printStackTrace();

        }

    }

    /**
     * 获得状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // There is no check for a missing id here, unlike StatusBarCompat.getStatusBarHeight. An
        // id of 0 makes getDimensionPixelSize throw Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        //获取status_bar_height资源的ID
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 获得状态栏高度
     */
    public static int getStatusBarHeightByView(View view) {
        // Resolves through the view's own context, so any inflated view can be used.
        Resources resources = view.getContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        //获取status_bar_height资源的ID
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 获取虚拟按键的高度
     */
    public static int getNavigationBarHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // getMetrics reports the height available to the app. Subtracting it from
        // ScreenUtils.getRealScreenHeight() gives the bar height, e.g. 2340 - 2214 = 126 px.
        return ScreenUtils.getRealScreenHeight() - dm.heightPixels;
    }

    /**
     * 获取导航栏的真实高度
     */
    public static int getNavigationBarHeightReal(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int realHeight = 0;
        try {
            // getRealMetrics is looked up reflectively. The real height minus the default display
            // height gives the bar height, and any reflection failure returns 0.
            Method mGetRawH = Display.class.getMethod("getRealMetrics", DisplayMetrics.class);
            DisplayMetrics metrics = new DisplayMetrics();
            mGetRawH.invoke(display, metrics);
            realHeight = metrics.heightPixels;
            return realHeight - display.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 判断是否有smartbar
     */
    public static boolean hasSmartBar() {
        try {
            // 反射检查是否存在 Build.hasSmartBar()
            Method method = Build.class.getMethod("hasSmartBar");

            if (method != null) {
                return true;
            }
        } catch (NoSuchMethodException e) {
        }
        return false;
    }


    /**
     * 设置魅族smartbar 的状态栏的icon的样式
     */
    public static boolean setMeizuDarkStatusBarIcon(Window window, boolean isDarkIcon) {
        boolean result = false;
        if (window != null) {
            try {
                // Sets or clears the reflected dark-icon bit in the window's meizuFlags and writes
                // the params back with setAttributes. Returns false and logs when a field cannot
                // be reached.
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
                LogUtils.log("MeiZu :setStatusBarDarkIcon: failed");
            }
        }
        return result;
    }


    /**
     * 隐藏状态栏
     */
    public static void hideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setMiuiDarkStatusBarIcon(boolean darkmode, Activity activity) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class
                    .forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags(value, mask): darkModeFlag turns dark icons on, 0 clears them, and the
            // mask limits the change to that flag. Failures are only logged.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void setStatusBarColor(final Activity activity, int statusColor) {
        // Icons not darkened; the first content child gets fitsSystemWindows padding.
        setTranslucentStatusBar(activity, statusColor, false, true);
    }

    public static void setStatusBarColorWithPadding(final Activity activity, int statusColor, boolean isStatusBarFontDark) {
        // Like setStatusBarColor, but the caller chooses whether icons are darkened first.
        setTranslucentStatusBar(activity, statusColor, isStatusBarFontDark, true);
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity         activity
     * @param statusColor      statusColor
     * @param isFontColorDark  isFontColorDark
     * @param isContentPadding 是否需要填充
     */

    public static void setTranslucentStatusBar(final Activity activity, int statusColor, boolean isFontColorDark, boolean isContentPadding) {
        final Window window = activity.getWindow();
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        if (isFontColorDark) {
            // Dark icons are set first and OR-ed in, so LIGHT_STATUS_BAR survives the visibility
            // update below. A false isFontColorDark leaves any earlier icon setting as it is.
            setStatusBarDarkIcon(activity, true);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_STABLE|LAYOUT_FULLSCREEN lets content draw under the status bar, which is why the
        // first content child may need fitsSystemWindows padding.
        window.getDecorView().setSystemUiVisibility(
                window.getDecorView().getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // statusColor is a color resource id. The color takes effect because
        // FLAG_TRANSLUCENT_STATUS was cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added above.
        window.setStatusBarColor(ContextCompat.getColor(activity, statusColor));
        if (isContentPadding) {
            try {
                // Pads the first child of android.R.id.content by the system bar insets. Call this
                // after setContentView, because with no child the failure is only logged. With
                // isContentPadding false, the child is left untouched.
                ViewCompat.setFitsSystemWindows(rootView.getChildAt(0), isContentPadding);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 设置状态栏图标是否为深色
     */
    public static void setStatusBarDarkIcon(Activity activity, boolean darkIcon) {

        Window window = activity.getWindow();

        String manufacturer = DeviceUtils.getManufacturer();
        // The manufacturer check is exact and case-sensitive. Other devices take the reflective
        // dark-bit path only when hasSmartBar reports support.
        if ("Xiaomi".equals(manufacturer)) {
            StatusBarUtils2.setMiuiDarkStatusBarIcon(darkIcon, activity);
        } else if (StatusBarUtils2.hasSmartBar()) {
            StatusBarUtils2.setMeizuDarkStatusBarIcon(window, darkIcon);
        }
        // This platform flag is toggled on every device. Only LIGHT_STATUS_BAR is OR-ed in or
        // masked out, so the other visibility flags are kept.
        if (darkIcon) {
            window.getDecorView().setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility()
                            & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * remove marginbottom
     */
    public static void removeBottomMargin(View v) {
        if (v == null) {
            return;
        }
        //防止重复设置
        Boolean isHasMargin = (Boolean) v.getTag(R.id.base_tag_has_off_set);
        // Returns only when the tag is explicitly false; a missing or true tag goes ahead. Both
        // remove methods share this tag, so after one of them runs the other returns early until
        // addStatusBarMargin sets it true again.
        if (isHasMargin != null && !isHasMargin) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        // The bottom margin is set to 0 outright rather than reduced by the status bar height.
        lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, 0);
        v.setTag(R.id.base_tag_has_off_set, false);
    }

    /**
     * remove margintop
     */
    public static void removeTopMargin(View v) {
        if (v == null) {
            return;
        }
        //防止重复设置
        Boolean isHasMargin = (Boolean) v.getTag(R.id.base_tag_has_off_set);
        if (isHasMargin != null && !isHasMargin) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        // Subtracts one status bar height. This also runs when the tag was never set, so a view
        // with topMargin 0 ends at -72 for a 72 px bar.
        lp.setMargins(lp.leftMargin, lp.topMargin - getStatusBarHeightByView(v), lp.rightMargin, lp.bottomMargin);
        v.setTag(R.id.base_tag_has_off_set, false);
    }

    /**
     * set default status bar color.
     */
    public static void setDefaultStatusBarColor(Activity activity) {
        // Passes defaultColor as a color resource id, with icons not darkened and content padding
        // on.
        setStatusBarColor(activity, defaultColor);
    }

}
