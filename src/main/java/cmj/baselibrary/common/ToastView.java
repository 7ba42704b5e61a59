package cmj.baselibrary.common;

import android.content.Context;

/**
 * Implemented by pages that show toasts and can supply their context.
 */
public interface ToastView {

    /**
     * 显示toast消息
     * @param tips
     */
    void showToastTips(String tips);

    /**
     * 显示toast消息
     * @param tips
     */
    void showToastTips(String tips,boolean isRed);

    /**
     * 获得当前页面活动得具体类
     * @return  context
     */
    Context getContext();

}
