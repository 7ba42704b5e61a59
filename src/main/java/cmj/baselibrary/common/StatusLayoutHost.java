package cmj.baselibrary.common;

import android.view.View;

import androidx.annotation.IdRes;

import status.StatusLayoutListener;

/**
 * 当前页面的dataContentLayout的 网络状态layout
 *
 */

public interface StatusLayoutHost {

    /**
     * 网络请求成功时的layout显示
     */
    void showSuccessLayout();

    /**
     * 展示自定义布局
     */
    void showCustomLayout(int rawID,  @IdRes int... ids);

    /**
     * 网络请求失败时的layout显示
     */
    void showErrorState();

    /**
     * 网络请求中时的layout显示
     */
    void showLoadingState();

    /**
     * 网络请求数据为空时的layout显示
     */
    void showEmptyState();

    /**
     * 初始化一个网络请求layout
     * @param layout   当前数据展示layout 布局view
     * @param rawID    当前自定义状态layout资源id
     * @param customerText   当前错误状态时展示的按钮文字
     * @param secondText     当前空状态时展示的第二个按钮文字
     * @param listener    当前状态按钮监听器
     */
    void initStatusLayout(View layout, int rawID, String customerText, String secondText, StatusLayoutListener listener);

    /**
     * 初始化一个网络请求layout
     * @param layout   当前数据展示layout 布局view
     * @param rawID    当前自定义状态layout资源id
     * @param customerText   当前状态展示的按钮文字
     * @param listener    当前状态按钮监听器
     */
    void initStatusLayout(View layout, int rawID, String customerText,StatusLayoutListener listener);


    /**
     * 初始化一个网络请求layout
     * @param layout   当前数据展示layout 布局view
     */
    void initStatusLayout(View layout);

}
