/*
 * Gathers app-wide constants in one place: a base path and base URL, a page size of 10, a byte
 * buffer size of 8192, integer request codes for screens such as login, camera and gallery, and
 * string keys for passed data and broadcasts. Every field is a static final primitive or String
 * set to a literal, so Java inlines the values into the code that uses them. After a change, each
 * class that reads a field must be recompiled to see the new value.
 */
package app.config3;

public class AppConstants {

    public static final String basePath = "/zgnews/";

    /**url路径*/
    public static final String baseUrl = "http://news.example/epaper/";

    /**每页展示数*/
    public static final int pageSize = 10;

    /**缓冲区大小*/
    public static final int bufferSize = 8192 ;


    /**登录界面*/
    public static final int requestCodeLogin = 0x00001000;

    /**注册界面*/
    public static final int requestCodeRegister = 0x00001001;

    /**摄像机*/
    public static final int requestCodeCamera = 0x00001002;

    /**相册*/
    public static final int requestCodeGallery = 0x00001003;

    /**分享*/
    public static final int requestCodeShare = 0x00001006;

    /**评论*/
    public static final int requestCodeComment = 0x00001008;

    /**收藏*/
    public static final int requestCodeFavorite = 0x00001009;

    /**刷新*/
    public static final int requestCodeRefresh = 0x00001010;

    /**图片上传*/
    public static final int requestCodeImagePicker = 0x00001011;

    /**图片上传*/
    public static final int requestCodeImagePickerAlt = 0x00001011;

    /**
     * Sits in the 0x2000 range, apart from the 0x1000-series request codes around it.
     */
    public static final int requestCodeBufferNext = 0x00002001;

    /**下载*/
    public static final int requestCodeDownload = 0x00001015;

    /**上传*/
    public static final int requestCodeUpload = 0x00001016;

    /**删除*/
    public static final int requestCodeDelete = 0x00001017;




    /**消息发送key*/
    public static final String dataKey = "data";

    /**频道选中key*/
    public static final String channelKey = "channel";

    /**频道编辑key*/
    public static final String channelEditKey = "channeledit";

    /**设置字体大小key*/
    public static final String fontSizeKey = "FONT_SIZE";

    /**我的界面广播key*/
    public static final String mineGoldTipsKey = "mineGoldTips";

    /**字体大小调整广播key*/
    public static final String newsFontSizeTipsKey = "newsFontSizeTips";

    /**新闻语音播报广播key*/
    public static final String newsVoiceTipsKey = "newsVoiceTips";

    /**新闻详情页广播key*/
    public static final String newsDetailsBroadcastKey = "news_details_html_broad_cast";


}
