/*
 * Bridges an RxJava subscription of BaseResult replies to a ProcessCallBack. onNext logs each
 * reply as JSON and passes it, with the view, to ResultProcess.processResult. onError prints the
 * stack trace, shows a short network hint when the view is a ToastView, and reports the throwable
 * through onProcessClientError.
 */
package cmj.baselibrary.network;

import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.BaseResult;

import com.alibaba.fastjson.JSON;

import app.util.LogUtils;

import rx.Subscriber;

/**
 * The single-object counterpart of SimpleArrayCallBack: hands a BaseResult reply to
 * ResultProcess.processResult. mView must be null or a ToastView.
 */
public class SimpleCallBack<T> extends Subscriber<BaseResult<T>> {
    private Object mView;
    private ProcessCallBack<T> callBack;

    public SimpleCallBack(Object mView, ProcessCallBack<T> callBack) {
        this.mView = mView;
        this.callBack = callBack;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (mView instanceof ToastView && e.getMessage() != null) {
            // Only two message shapes get a hint: any message containing "504", or one ending in
            // "null"; every other error reaches the callback silently.
            if (e.getMessage().contains("504")) {
                ((ToastView) mView).showToastTips("网络请求超时");
            } else if (e.getMessage().endsWith("null")) {
                ((ToastView) mView).showToastTips("暂无网络");
            }
        }
        if (callBack != null) {
            callBack.onProcessClientError(e);
        }
    }

    @Override
    public void onNext(BaseResult<T> result) {
        LogUtils.log(JSON.toJSONString(result));
        // The cast passes for null as well as for a ToastView; any other type throws
        // ClassCastException here.
        ResultProcess.processResult(result, (ToastView) mView, callBack);
    }
}
