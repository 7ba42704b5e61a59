/*
 * Integer codes for each comment type, which CommentType reads so the enum and these values stay
 * in step. The codes run from 1 to 16 with no constant for 13, so SQUARE_TALK is 14. A new type
 * needs a code here and a matching CommentType constant.
 */
package cmj.baselibrary.data;

public class CommentTypeValues {
    // 评论类型
    /**传入这个参数，是为了统计评论量*/
     public static final int NEWS = 1;                     //新闻文章
     public static final int ALTAS = 2;                //图集
     public static final int VIDEO =3;                //视频
     public static final int VIDEO_VER =4;     //纵屏视频
     public static final int AUDIO =5;             //音频
     public static final int VIDEO_HOR =6;     //横屏视频
     public static final int ZG_GOVERN =7;     //早观政
     public static final int WATCH_VIDEO =8; //盯潮看
     public static final int LIVE =9;               //直播
     public static final int VIDEO_SPECIAL =10; //视频专题
     public static final int NEWS_SPECIAL =11; //新闻专题
     public static final int MORNING_SPECIAL =12; //直播早报
     public static final int SQUARE_TALK =14; //广场说说
     public static final int SQUARE_TOPIC =15; //广场话题
     public static final int ROLLING_PROJECT =16;//同一起航时，一起达成评论数目的统计
}
