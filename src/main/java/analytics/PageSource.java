package analytics;

/**
 * 统计事件埋点 event 来源
 */

public enum PageSource {
    /**
     * 来源 启动页广告
     */
    SplashAD,
    /**
     * 来源  主页
     */
    HomePager,
    /**
     * 来源  新闻页
     */
    News,
    /**
     * 来源 视频页
     */
    Video,
    /**
     * getPageCode maps this constant to page code "5".
     */
    XTQ,
    /**
     * 来源 政务页
     */
    ZGovern,
    /**
     * 来源 个人中心
     */
    USER

}
