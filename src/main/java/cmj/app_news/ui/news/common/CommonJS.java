/*
 * Bridges script in a web page to native screens: each method marked with the JavascriptInterface
 * annotation can be called from page JavaScript and uses the Context given to the constructor.
 * goWhere packs its arguments into a news-list result and hands it to ChoiceSkip for routing, and
 * goToScanImages opens the image viewer.
 */
package cmj.app_news.ui.news.common;

import android.content.Context;
import android.util.DisplayMetrics;

import cmj.app_news.ui.news.ScanNewsImageActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.gowhere.ChoiceSkip;

/**
 *  名称：H5页面和原生页面交互类
 */

public class CommonJS {

    private Context mContext;

    public CommonJS(Context context) {
        this.mContext = context;
    }

    @android.webkit.JavascriptInterface
    public void goWhere(int conntype, String connid, String newsid, String veer) {
        // The four script arguments go onto a fresh GetNewsListResult so that the routing used for
        // native list items decides which screen opens.
        GetNewsListResult bean = new GetNewsListResult();
        bean.conntype = conntype;
        bean.connid = connid;
        bean.newsid = newsid;
        bean.veer = veer;
        ChoiceSkip.openNewsList(mContext, bean);
    }

    @android.webkit.JavascriptInterface
    public void resize(float width) {
        BaseApplication mBaseApp = BaseApplication.getInstance();
        DisplayMetrics mDm = mBaseApp.getResources().getDisplayMetrics();
        float density = mDm.density;
    }

    /**
     * 跳转到滑动放大图片
     *
     * @param allUrl
     * @param position
     */
    @android.webkit.JavascriptInterface
    public void goToScanImages(String[] allUrl, int position) {
        // A null or empty URL array returns without starting the viewer.
        if (allUrl == null || allUrl.length <= 0) return;
        mContext.startActivity(ScanNewsImageActivity.newsIntent(mContext, allUrl, position));
    }
}
