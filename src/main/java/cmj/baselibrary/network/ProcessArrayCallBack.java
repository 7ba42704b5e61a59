/*
 * Callback contract for list responses, driven by ResultProcess.processArrayResult and
 * SimpleArrayCallBack. Subclasses must implement onProcessResult, which receives the list on
 * success. onProcessResultBean gets the whole wrapper on both success and failure, and
 * onProcessClientError gets transport errors. The 400, 401, 402 and 500 hooks return false unless
 * overridden, and the other optional hooks do nothing by default.
 */
package cmj.baselibrary.network;

import cmj.baselibrary.data.BaseArrayResult;

import java.util.ArrayList;

public abstract class ProcessArrayCallBack<T> {

    /**
     * 处理集合类型回调
     *
     * @param result
     */
    public abstract void onProcessResult(ArrayList<T> result);

    /**
     * 返回数据Bean
     *
     * @param resultObj
     */
    public void onProcessResultBean(BaseArrayResult<T> resultObj) {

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
