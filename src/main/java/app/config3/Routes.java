/*
 * Defines string identifiers for navigation: page keys for detail, list and web screens, a URL
 * scheme, host words for the app, news, convenience and mine areas, and keys for fragments. The
 * class holds only static final String literals and does no joining or lookup itself, so any
 * matching against these values happens in the code that reads them. Because the values are
 * compile-time constants, callers hold their own copies and must be rebuilt after any edit.
 */
package app.config3;

public class Routes {

    /**页面相关*/
    public static final String governNewsDetailPage = "govern_news_details";//政务新闻详情
    /**
     * Most values in this group are lowercase with underscores, but the last two use CamelCase, so
     * code comparing them must use each exact string.
     */
    public static final String mediaNewsDetailPage = "media_news_details";//媒体新闻详情
    public static final String xtqEnterPage = "xtq_enter";//xtq进入
    public static final String xtqAskDetailPage = "xtq_ask_details";//xtq问答详情
    public static final String specialListPage = "special_list";//专题列表
    public static final String watcherCommentListPage = "watcher_comment_list";//评论列表
    public static final String longImageViewPage = "longimg_viewlife";//长图页面
    public static final String watchListPage = "watch_list";
    public static final String squareTopicDetailPage = "square_topic_details";//广场话题详情
    public static final String squareDetailPage = "square_details";//广场详情
    public static final String squareUserPage = "square_user";//广场用户
    public static final String hotListPage = "hot_list";//热点列表页面
    public static final String writingCenterPage = "WritingCenterVC";//创作中心页面
    public static final String aiServicePage = "AIServiceVC";//AI服务页面

    /**信息相关*/

    public static final String watchVideoDetailPage = "watchvideo_xq";
    public static final String ptVideoDetailPage = "ptvideo_xq";//普通视频详情
    /**
     * Shares its comment label with dongguaDetailPage, but the two string values differ.
     */
    public static final String zgVideoDetailPage = "zgvideo_xq";//视频详情
    public static final String audioDetailPage = "audio_xq";//音频详情
    public static final String dongguaDetailPage = "donggua_xq";//视频详情
    public static final String shortVideoListPage = "ShortVideoListActivity";//短视频列表



    /*********************************以下是路由 */
    public static final String schemeUrl = "zgnews://";

    /**app导航*/
    public static final String appHost = "app";

    /**新闻导航*/
    public static final String newsHost = "news";

    /**
     * Like the other host values, a single lowercase word with no scheme or slashes.
     */
    public static final String xtqHost = "xtq";

    /**便民导航*/
    public static final String convenienceHost = "convenience";

    /**我的导航*/
    public static final String mineHost = "mine";


    /**碎片类*/
    public static final String newsFragment = "NEWS_FRAGMENT";
    /**
     * Fragment keys are upper case with underscores, unlike most of the page keys above.
     */
    public static final String newsListFragment = "NEWS_LIST_FRAGMENT";
    public static final String dongguaVideoFragment = "DONGGUAVIDEO_FRAGMENT";
    public static final String convenienceFragment = "CONVENIENCE_FRAGMENT";
    public static final String talkListFragment = "TALK_LIST_FRAGMENT";
    public static final String mineFragment = "MINE_FRAGMENT";
    public static final String governFragment = "GOVEN_FRAGMENT";

    /**新闻相关*/
    public static final String newsDetailPage = "NewsDetailsVC";
    /**
     * Several keys in this group end in VC and use CamelCase.
     */
    public static final String mainPage = "MainVC";
    public static final String atlasDetailPage = "AtlasDetailsVC";
    public static final String newsSpecialPage = "NewsSpecialVC";
    public static final String morningPaperPage = "Moring_paper";
    public static final String newsVideoPage = "NewsVideoVC";
    public static final String liveDetailPage = "LiveDetailsVC";
    public static final String webViewPage = "ZXWebViewVC";

    /**通用页面*/
    /**上传身份证页面*/
    public static final String uploadIdCard = "UPLOAD_IDCARD";
    /**协议页面*/
    public static final String agreementPage = "agreement";
}
