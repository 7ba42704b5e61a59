package cmj.baselibrary.data;

/**
 * Description: 新闻类型
 */

public class NewsTypeValues {
    /**
     * Codes are not contiguous, since 1 to 3 have no constant, so match values by name rather than
     * by range.
     */
    public static final int NEWS = 0;//资讯
    public static final int LIVE = 4;//直播
    public static final int NEWS_VIDEO = 5;//视频类型
    public static final int ALTAS = 6;//图集
    public static final int SPECIAL = 7;//专题
    public static final int VIDEO_VER = 8;//竖版视频
    public static final int VIDEO_HOR = 9;//横版视频
    public static final int AUDIO = 10;//音频
    public static final int ZG_NEWS = 11;
    public static final int MORNING_PAPER = 12;//晨报
    public static final int WATCHER_HOT_COMM = 13;//围观评论
    public static final int VIDEO_WATCH = 14;//直播间视频分享
}
