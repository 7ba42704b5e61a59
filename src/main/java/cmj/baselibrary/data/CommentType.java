/*
 * Content kinds that can be commented on. Each one carries its integer code from CommentTypeValues
 * in the public type field, the value passed on so comment counts can be tallied. For example,
 * SQUARE_TALK.type is 14. There is no lookup from a code back to a constant, so a caller holding
 * only a code must scan values().
 */
package cmj.baselibrary.data;

/**
* 评论类型
 */
 public enum CommentType {
        /**传入这个参数，是为了统计评论量*/
        NEWS(CommentTypeValues.NEWS),                       //新闻文章
        ALTAS(CommentTypeValues.ALTAS),                     //图集
        VIDEO(CommentTypeValues.VIDEO),                     //视频
        VIDEO_VER( CommentTypeValues.VIDEO_VER),            //纵屏视频
        AUDIO( CommentTypeValues.AUDIO),                    //音频
        VIDEO_HOR( CommentTypeValues.VIDEO_HOR),            //横屏视频
        ZG_GOVERN( CommentTypeValues.ZG_GOVERN),            //早观政
        WATCH_VIDEO( CommentTypeValues.WATCH_VIDEO),        //盯潮看
        LIVE( CommentTypeValues.LIVE),                      //直播
        VIDEO_SPECIAL( CommentTypeValues.VIDEO_SPECIAL),    //视频专题
        NEWS_SPECIAL( CommentTypeValues.NEWS_SPECIAL),      //新闻专题
        MORNING_SPECIAL( CommentTypeValues.MORNING_SPECIAL),//直播早报
        SQUARE_TALK( CommentTypeValues.SQUARE_TALK),        //广场说说
        SQUARE_TOPIC( CommentTypeValues.SQUARE_TOPIC),      //广场话题
        ROLLING_PROJECT( CommentTypeValues.ROLLING_PROJECT);//同一起航时，一起达成评论数目的统计
        public final int type;
        CommentType (int type) {
            this.type = type;
        }


}
