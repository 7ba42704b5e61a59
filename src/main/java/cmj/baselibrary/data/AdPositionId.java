/*
 * Ad slot ID strings grouped by ad source. The first group covers news feed, half-screen, rewarded
 * video, banner, popup and splash slots. The second group has its own news, half-screen, splash
 * and rewarded video slots, and an entry for the popup slot that holds no ID.
 */
package cmj.baselibrary.data;

public class AdPositionId {
    //各个信息流广告的id 集-----------------------
    public static final String NATIVE_NEWS_POS_ID = "YOUR_NATIVE_NEWS_POS_ID";
    public static final String NATIVE_HALF_SCREEN_ID = "YOUR_NATIVE_HALF_SCREEN_ID";
    // 激励视频广告
    public static final String NATIVE_VIDEO_REWORD = "YOUR_NATIVE_VIDEO_REWORD_ID";
    public static final String NATIVE_BANNER_ID = "YOUR_NATIVE_BANNER_ID";

    /**
     * 弹窗广告
     */
    public static final String NATIVE_VIDEO_REWORD_DIALOG = "YOUR_NATIVE_VIDEO_REWORD_DIALOG_ID";

    /**
     * 启动页
     */
    public static final String SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";
    //----------------------------------------------------------
    //中景广告-------------------------------------
    public static final String ZJ_NEWS_POS_ID = "YOUR_ZJ_NEWS_POS_ID";
    public static final String ZJ_HALF_SCREEN_ID = "YOUR_ZJ_HALF_SCREEN_ID";
    public static final String ZJ_SPLASH_ID = "YOUR_ZJ_SPLASH_ID";
    public static final String ZJ_VIDEO_REWORD = "YOUR_ZJ_VIDEO_REWORD_ID";//视频广告
    public static final String ZJ_VIDEO_REWORD_DIALOG = "";// 还没有
}
