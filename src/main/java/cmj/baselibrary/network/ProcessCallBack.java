package cmj.baselibrary.network;

import cmj.baselibrary.data.BaseResult;

/**
 * Only onProcessResult must be implemented; the other hooks default to doing nothing or returning
 * false.
 */
public abstract class ProcessCallBack<T> {


    /**
     * 处理具体业务
     *
     * @param result
     */
    public abstract void onProcessResult(T result);

    /**
     * 请求未成功时的code值处理
     *
     * @param result
     */
    public void onProcessOtherCode(T result) {

    }

    /**
     * 返回数据Bean
     *
     * @param resultObj
     */
    public void onProcessResultBean(BaseResult resultObj) {

    }

    /**
     * 客户端连接问题
     */
    public void onProcessClientError(Throwable e) {

    }

    /**
     * 400错误处理
     *
     * @return true:拦截信息
     */
    public boolean onProcess400(T resultObj) {
        return false;
    }

    /**
     * 401错误处理
     *
     * @return true:拦截信息
     */
    public boolean onProcess401(T resultObj) {
        return false;
    }

    /**
     * 402错误处理
     *
     * @return true:拦截信息
     */
    public boolean onProcess402(T resultObj) {
        return false;
    }

    /**
     * 500错误处理
     *
     * @return true:拦截信息
     */
    public boolean onProcess500(T resultObj) {
        return false;
    }

}
