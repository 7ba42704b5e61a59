/*
 * Routes a decoded response wrapper to UI feedback and to a callback. On success it may show a
 * reward dialog and then passes the wrapper and its data to the callback. On failure it shows the
 * server message as a toast and passes the wrapper on. The wrapper must be non-null because its
 * success flag is read first, while toastView and the callback may each be null.
 */
package cmj.baselibrary.network;

import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.BaseResult;
import cmj.baselibrary.data.result.GetGoldResult;
import cmj.baselibrary.dialog.RewardDialog;

import java.util.ArrayList;

/**
 * 有关Rxjava返回数据处理
 */
public class ResultProcess {
    /**
     * 处理返回数据

     * @param result         返回结果数据bean
     * @param toastView      处理信息显示类
     * @param onResultCallBack 回调
     */
    public static <T> void processResult(BaseResult<T> result, ToastView toastView, ProcessCallBack<T> onResultCallBack) {
        if (result.isSuccessRequest()) {
            T data = result.data;
            if (onResultCallBack != null) {
                // msg is copied to msg2 before the reward branch may clear msg, so the server
                // message stays readable through msg2.
                result.msg2 = result.msg;
                GetGoldResult goldresult = result.goldresult;
                // The reward branch, including clearing msg, needs both a reward object and a
                // toastView, whose Context the dialog uses. It sits inside the callback check, so
                // a null callback means no dialog. The dialog appears only when isshow is 1, and
                // any exception from building or showing it is printed and swallowed.
                if (goldresult != null && toastView != null) {
                    result.msg = null;
                    if (goldresult.getIsshow() == 1) {
                        try {
                            new RewardDialog(toastView.getContext(),result.goldresult.getDowhat(),result.goldresult.getMsg()).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                // The wrapper goes to onProcessResultBean before the data goes to onProcessResult.
                onResultCallBack.onProcessResultBean(result);
                onResultCallBack.onProcessResult(data);
            }
        } else {
            if (toastView != null) {
                String msg = result.msg;
                // Null or empty messages show no toast.
                if (msg != null && !msg.isEmpty()) {
                    toastView.showToastTips(result.msg);
                }
            }
            if (onResultCallBack != null) {
                onResultCallBack.onProcessResultBean(result);
                // On failure the callback still receives the wrapper first, then the data through
                // onProcessOtherCode.
                onResultCallBack.onProcessOtherCode(result.data);
            }
        }
    }

    /**
     * 处理集合类型返回数据

     * @param result         返回结果数据bean
     * @param toastView      处理信息显示类
     * @param onResultCallBack 回调
     */
    public static <T> void processArrayResult(BaseArrayResult<T> result, ToastView toastView, ProcessArrayCallBack<T> onResultCallBack) {
        // Same flow as processResult, for list wrappers, except that on failure only
        // onProcessResultBean is called, since ProcessArrayCallBack has no other-code hook.
        if (result.isSuccessRequest()) {
            ArrayList<T> data = result.data;
            if (onResultCallBack != null) {
                result.msg2 = result.msg;
                GetGoldResult goldresult = result.goldresult;
                if (goldresult != null && toastView != null) {
                    result.msg = null;
                    if (goldresult.getIsshow() == 1) {
                        try {
                            new RewardDialog(toastView.getContext(),result.goldresult.getDowhat(),result.goldresult.getMsg()).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                onResultCallBack.onProcessResultBean(result);
                onResultCallBack.onProcessResult(data);
            }
        } else {
            String msg;
            if (toastView != null) {
                msg = result.msg;
                if (msg != null && !msg.isEmpty()) {
                    toastView.showToastTips(result.msg);
                }
            }
            if (onResultCallBack != null) {
                onResultCallBack.onProcessResultBean(result);
            }
        }
    }
}
