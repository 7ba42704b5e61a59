/*
 * RxJava subscriber that connects a list request to a view and a ProcessArrayCallBack. It checks
 * whether mView is a StatusLayoutHost to show loading and error states, and whether it is a
 * ToastView to show messages. Each emitted result is logged as JSON and handed to
 * ResultProcess.processArrayResult.
 */
package cmj.baselibrary.network;

import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.data.BaseArrayResult;

import com.alibaba.fastjson.JSON;

import app.util.LogUtils;

import rx.Subscriber;

public class SimpleArrayCallBack<T> extends Subscriber<BaseArrayResult<T>> {
    private Object mView;
    private ProcessArrayCallBack callBack;
    private boolean isShowDialog;

    public SimpleArrayCallBack(Object mView, ProcessArrayCallBack callBack) {
        this.mView = mView;
        this.callBack = callBack;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the three-argument constructor can set isShowDialog, so instances from the
        // two-argument one never show the loading state.
        if (mView != null && mView instanceof StatusLayoutHost && isShowDialog) {
            ((StatusLayoutHost) mView).showLoadingState();
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (mView != null && mView instanceof ToastView) {
            if (e.getMessage() != null) {
                // The toast is chosen from the exception text. A message containing "504", such as
                // "HTTP 504 Gateway Timeout", shows a timeout notice, and one ending in "null"
                // shows a no-network notice. Any other message, including the "No network
                // connection" IOException from HttpCreator, shows no toast.
                if (e.getMessage().contains("504")) {
                    ((ToastView) mView).showToastTips("网络请求超时");
                } else if (e.getMessage().endsWith("null")) {
                    ((ToastView) mView).showToastTips("暂无网络");
                }
            }
        }

        // The error state and the callback run for every error, whether or not a toast was shown.
        if (mView != null && mView instanceof StatusLayoutHost) {
            ((StatusLayoutHost) mView).showErrorState();
        }
        if (callBack != null) {
            callBack.onProcessClientError(e);
        }
    }

    /**
     * 获取并处理返回数据
     *
     * @param responsData
     */
    @Override
    public void onNext(BaseArrayResult<T> responsData) {
        LogUtils.log(JSON.toJSONString(responsData));
        // The cast requires mView to be a ToastView or null; any other non-null view throws
        // ClassCastException here.
        ResultProcess.processArrayResult(responsData, ((ToastView) mView), callBack);
    }

    public SimpleArrayCallBack(Object mView, ProcessArrayCallBack callBack, boolean isShowDialog) {
        this.mView = mView;
        this.callBack = callBack;
        this.isShowDialog = isShowDialog;
    }
}
