/*
 * Sends one analytics event per call, fire-and-forget. trackEvent maps the PageSource to a string
 * code through getPageCode, fills a ReqBuriedPoint with the column id, position and index, and
 * posts it through the shared ApiClient. The reply is discarded. getPageCode keeps no state and
 * can be used on its own.
 */
package analytics;

import cmj.baselibrary.data.request.ReqBuriedPoint;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;

/**
 * 统计事件管理类
 */

public class PointTracker {


    public static void trackEvent(PageSource pageSource,
                                  String columnId,
                                  String position,
                                  int index) {
        // Returning here keeps getPageCode from switching on null, which would throw
        // NullPointerException.
        if (pageSource == null) {
            return;
        }
        ReqBuriedPoint request = new ReqBuriedPoint(getPageCode(pageSource));
        request.setColumnid(columnId);
        request.setPosition(position);
        request.setPindex(index);

        // The callback ignores the returned list, so the caller gets no success or failure signal.
        ApiClient.getApiClientInstance().postBuryingPoint(request, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack<String>() {
            @Override
            public void onProcessResult(ArrayList<String> data) {
                //do nothing
            }
        }));
    }

    /**
     * return pageCode
     */
    public static String getPageCode(PageSource pageSource) {
        // Each of the seven PageSource constants has its own case (for example News gives "3"), so
        // "-1" is reached only by a constant that has no case.
        String pageCode = "-1";
        switch (pageSource) {
            case SplashAD:
                pageCode = "1";
                break;
            case HomePager:
                pageCode = "2";
                break;
            case News:
                pageCode = "3";
                break;
            case Video:
                pageCode = "4";
                break;
            case XTQ:
                pageCode = "5";
                break;
            case ZGovern:
                pageCode = "6";
                break;
            case USER:
                pageCode = "7";
                break;
            default:
                pageCode = "-1";
                break;
        }

        return pageCode;
    }
}
