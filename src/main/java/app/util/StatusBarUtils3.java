/*
 * Colors the status bar with an opaque, darkened version of a chosen color, and offers a
 * placeholder view of status bar height and a helper that keeps content below the bar. The color
 * setters all go through applyStatusBarColor, which passes the color and an alpha to blendColor.
 * There, alpha is an amount of darkening from 0 to 255, not the transparency of the result.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**改变状态栏颜色的工具类
 * */

public class StatusBarUtils3{
    //默认透明度（0-255）
    public static final int DEFAULT_ALPHA =15;

    /**直接换掉状态栏颜色，使用默认透明度
     * @param activity 需要设置的Activity
     * @param color    设置的颜色
     */
    public static void setStatusBarColor(Activity activity, int color){
        // DEFAULT_ALPHA of 15 scales each channel to about 94% of its value.
        applyStatusBarColor(activity, color, DEFAULT_ALPHA, true);
    }
///////////////辅助

    /**创建半透明状态栏view
     * @param activity 需要设置的Activity
     * @param color    转变之前 需要显示的状态栏颜色
     * @param alpha    设置的透明度（0--255）
     */
    public static View createStatusBarView(Activity activity, int color, int alpha){
        // 绘制一个和状态栏一样高的矩形
        View statusBarView = new View(activity);
        //创建view对象，然后设置颜色高度
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        // Full width and status bar height, as LinearLayout params.
        statusBarView.setLayoutParams(params);

        //颜色为指定颜色+alpha透明度的颜色
        statusBarView.setBackgroundColor(blendColor(color,alpha));
        return statusBarView;
    }
    /**
     * 获取状态栏高度
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context){
        //通过系统资源名获取状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height","dimen","android");
        // getIdentifier returns 0 when no such dimension exists, and getDimensionPixelSize then
        // throws.
        int statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }

    /**
     * 颜色合成：根据alpha值调节为color合成后最终适合显示在status bar上的颜色，模拟透明
     * @param color
     * @param alpha
     * @return
     */
    public static int blendColor(int color,int alpha){
        // Example: alpha 15 gives a factor of 1 - 15/255 ≈ 0.941, so red 200 becomes (int)(188.2 +
        // 0.5) = 188; the + 0.5 rounds to the nearest value.
        float a= 1-alpha/255f;
        int red = color>>16 & 0xFF;
        int green = color>>8 &0xFF;
        int blue = color &0xFF;
        red = (int)(red*a + 0.5);
        green = (int)(green*a + 0.5);
        blue = (int)(blue*a + 0.5);
        // The input color's alpha byte is dropped and the result is always fully opaque.
        return 0xFF<<24 | red<<16 | green<<8 | blue;//不透明
    }

    /**直接换掉状态栏颜色
     * @param activity 需要设置的Activity
     * @param color    设置的颜色
     * @param statusFontColor 是否要修改状态栏文字颜色（深浅） 暂未使用
     */
    public static void setStatusBarColorFlagged(Activity activity, int color, boolean statusFontColor){
        //设置，并显示状态栏颜色，不是全透明，但可以显示部分或大部分原来颜色
        applyStatusBarColor(activity, color,DEFAULT_ALPHA,statusFontColor);
    }
    /**
     * Alpha 0 gives a factor of 1, so the channels pass through unchanged and only the alpha is
     * forced opaque.
     */
    public static void setStatusBarColorNoTint(Activity activity, int color){
        //设置，并显示状态栏颜色，不做加深处理
        applyStatusBarColor(activity, color,0,true);
    }
    /**
     * The window draws the color only while it owns the system bar backgrounds and translucent
     * status is cleared, so both flag calls come before setStatusBarColor.
     */
    public static void applyStatusBarColor(Activity activity, int color, int alpha, boolean tint){
        //设置状态栏颜色（显示）
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //为状态栏着色必须清除半透明
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //调用最新api设置状态栏颜色
        activity.getWindow().setStatusBarColor(blendColor(color,alpha));
    }

    /**
     * 设置状态栏适配（使内容不被状态栏遮挡，一般用于特殊页面）
     * @param activity 需要设置的activity
     */
    public static void fitContentToStatusBar(Activity activity){
        // Takes the first child of the content frame; when no content view is set yet,
        // getChildAt(0) is null and nothing happens.
        ViewGroup contentView = (ViewGroup) ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
        if(contentView!=null){
            contentView.setFitsSystemWindows(true);
            contentView.setClipToPadding(true);
        }
    }
}
