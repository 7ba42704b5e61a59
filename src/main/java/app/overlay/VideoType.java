package app.overlay;

/**
 * 视频类型
 */

public enum VideoType {
    COMMON_VIDEO,
    LIVE,   //直播
    /**
     * Fallback type for any unknown numeric code in VideoItem.
     */
    DONG_GUA,
    SHORT_VIDEO,//短视频
    GUAN_VIDEO,
}
