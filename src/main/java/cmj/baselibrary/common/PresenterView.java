package cmj.baselibrary.common;

import android.view.View;

/**
 * 具备p层，v层结构模式的view继承的接口
 */

public interface PresenterView<T> {

    /**
     * 绑定presenter
     * @param presenter
     */
    void setPresenter(T presenter);

    /**
     * 获得当前页面的按钮等view
     * @return
     */
    View getStatueLayout(int layoutId);

}
