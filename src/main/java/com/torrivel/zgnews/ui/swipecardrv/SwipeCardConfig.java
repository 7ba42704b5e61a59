/*
 * Holds static card-stack settings read by the swipe classes. configure must run before layout,
 * because until then scaleStep is 0 and maxVisible is 2.
 */
package com.torrivel.zgnews.ui.swipecardrv;

import android.content.Context;
import android.util.TypedValue;

public class SwipeCardConfig {
    /**
     * 最大显示个数
     */
    public static int maxVisible = 2;
    /**
     * Y轴偏移量
     */
    public static int transYGap;
    /**
     * 卡片缩放步进值
     */
    public static float scaleStep;

    /**
     * 配置
     *
     * @param context context
     */
    public static void configure(Context context) {
        // Replaces the default of 2, so up to three cards are laid out.
        maxVisible = 3;
        scaleStep = 0.08f;
        // 15dp in pixels, for example 45px at density 3.
        transYGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
    }
}
