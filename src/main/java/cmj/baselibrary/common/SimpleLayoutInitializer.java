package cmj.baselibrary.common;

import android.os.Bundle;

/**
 * Same as LayoutInitializer, except initView receives no saved-state Bundle.
 */
public interface SimpleLayoutInitializer{

    /**
     * 这里获取资源文件的id，进行初始化
     * @return
     */
    int getLayoutId();

    /**
     * 初始化View
     */
    void initView();

    /**
     * 初始化数据
     * @param arguments
     */
    void initData(Bundle arguments);
}
