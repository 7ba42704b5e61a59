package cmj.baselibrary.common;

import android.os.Bundle;

/**
 * onCreate calls these in order: getLayoutId, initView, then initData.
 */
public interface LayoutInitializer {

    /**
     * 这里获取资源文件的id，进行初始化
     * @return
     */
    int getLayoutId();

    /**
     * 初始化View
     * @param savedInstanceState
     */
    void initView(Bundle savedInstanceState);

    /**
     * 初始化数据
     * @param arguments
     */
    void initData(Bundle arguments);
}
