package cmj.baselibrary.common;

/**
 * 刷新加载接口
 */

public interface RefreshListener {

    /**
     * 刷新
     */
    void onRefresh();

    /**
     * 加载更多
     */
    void onLoadMore();

}
