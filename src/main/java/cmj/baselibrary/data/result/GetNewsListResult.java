/*
 * One entry of a news list, typed for a multi-type RecyclerView adapter and parcelable for passing
 * between components; its fields are public and set directly. getItemType picks the layout
 * constant in a fixed priority: ad data, zghdetail, the long-image flag, isrsg, zghrecmdlist, then
 * a switch on conntype whose default chooses big or small image. Several conntype cases parse the
 * recmdlist JSON string with fastjson and store the list in a field, so the first call mutates the
 * object and later calls reuse the result. Parceling writes a fixed subset of fields, in the order
 * the Parcel constructor reads them.
 */
package cmj.baselibrary.data.result;

import android.os.Parcel;
import android.os.Parcelable;

import cmj.baselibrary.common.BaseApplication;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GetNewsListResult implements MultiItemEntity, Parcelable {

    /**
     * View types returned by getItemType; all the values declared here are distinct and none is
     * negative, while the switch can also return -1, -2 and -1000, which no name here covers.
     */
    public static final int SPECIAL_NEW = 6; //专题-new
    public static final int SPECIAL_BIG = 5; //专题-通用
    public static final int SPECIAL_SML = 2; //专题-小专题
    public static final int LIVE = 8; //直播
    public static final int ROLLING_PROJECT = 16; //滚动专题
    public static final int MORNING_PAPER = 12; //早报
    public static final int MORNING_PAPER_1 = 120; //早报
    public static final int MORNING_WBB_REMD = 121; //早报微博优选
    public static final int WATCHER_COMMENTS = 13; //微博优选
    public static final int WATCH_VIDEO = 14; //观视频
    public static final int VIEW_LIFE = 21; //看生活

    public static final int LONG_IMG = 11; //长图
    public static final int BIG_IMG = 1; //大图
    public static final int SMALL_IMG = 0; //小图
    public static final int AD_IMG = 201; //常规广告
    public static final int AD_VIDEO = 200; //视频

    public static final int RECMD_VIDEO = 101; //推荐视频
    public static final int SHORT_VIDEO = 103; //小视频
    public static final int ZGH_RECMD = 110;  //政府热点
    public static final int ZGH_NEWS_TYPE = 30;  //政府热点——咨询子项页面

    public static final int XTQ_TYPE = 22;  //投票

    public static final int GOVERN_WATCH = 111;  //政府热点——亮点子项页面


    public String sid;//订阅
    public int sourcesid;//文章id
    public String newsid;//文章id
    public int cateid; //栏目id
    public String title;
    public int istop;
    public String breviaryimges;
    /**
     * Initialized non-null; catename is not parceled, so a copy built from a Parcel holds this
     * initial value whatever the source held.
     */
    public String catename = "";
    public String connecturl;
    public String icon; //栏目icon
    public String showname;
    public int conntype;
    /**
     * Only the value 1 selects LONG_IMG; any other value falls through to the later checks.
     */
    public int islongimgmodal; //判断当前的长图样式

    public String schemepath;
    /**
     * Only 1 forces BIG_IMG, and only in the switch's default branch; otherwise the app-wide
     * big-image mode decides.
     */
    public int isbigimg;
    public String veer; // 图片格式重构后是否显示“动”标签
    public int clicknum; // 点击量
    public String connimage; //新闻封面
    public String releasetime; //新闻发布时间
    public String focusimg;
    public List<String> showword;
    public List<String> keyword;
    public int livestate;  //直播状态
    public String specialtitle;  //专题标题
    public String specialsubtitle;  //专题副标题
    public int stype; //直播类型

    public String videourl; //参政性--微博优选--内容
    public String mediaUrl; //参政性--微博优选--头像
    public String videotime; //视频时间
    public String indexbigimg; //首页视频大图
    public int width;
    public int height;

    public String specialmarkimg;
    public int spstype;

    /**
     * Value 1 yields VIEW_LIFE before conntype is looked at, so it overrides conntype as well.
     */
    public int isrsg; //是否是然说稿
    public int specialview;//专题样式
    public List<GetNewsListResult> specialnewslist;
    public int islogin;//专题需要登录

    public String markname = "";//标签
    public String topname = "";

    public String vid;//政协委员
    public int liveid;//直播
    public String mark;//标签
    public int viewtype;//看生活
    public int gohour;//看生活
    public int isad;//标志广告
    public int listtype;

    public int headid;//早报日历
    public int needlogin;//微博优选
    public String specialid;//滚动专题
    public int duration;//视频
    /**
     * Defaults to true; only a caller that sets it false changes it.
     */
    public boolean adSdkImgContainsText = true;//广点通sdk获取广告是否是带字的图片，视图相应展现
    public List<GetWatcherComments> commentlist;//底部评论列表

    public List<GetMorningData> morningData; //早报子模块数据
    /**
     * Its presence alone, non-null even if empty, makes conntype 121 return MORNING_WBB_REMD
     * without parsing recmdlist.
     */
    public ArrayList<ArrayList<GetNewsListResult>>  recomdMorningAndWbb; //早报与微博优选混合模块
    public List<GetGovernNewsList> recomdWatchList;  //政府热点亮点推荐数据
    public List<GetNewsListResult> recomdVideoList;  //推荐视频
    public List<GetShortVideoList> shortVideoList;  //小视频
    public List<GetWatchVideoList> guanvideolist;  //观视频

    public List<GetGovernList> zghrecmdlist;  //政府热点
    public GetGovernNewsList zghdetail;  //政府热点详情

    public List<GetXtqQuestionList> xtqlist;  //投票、问卷

    /**
     * Source text for the lists getItemType parses on demand; once a list field is non-null the
     * string is not read again, so changing recmdlist later does not refresh that list.
     */
    public String recmdlist; //需要解析的Json字符串

    public String connid;// 点击跳转id

    public GetAdListResult mAdData; //广告

    public String notes;

    public String createtime; //创建时间


    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    /**
     * 直播预告显示的textview的内容
     */
    public String getSpecialtitle() {
        return specialtitle;
    }

    public void setSpecialtitle(String specialtitle) {
        this.specialtitle = specialtitle;
    }

    /**
     * 主播主张显示的内容
     */
    public String getSpecialsubtitle() {
        return specialsubtitle;
    }

    public void setSpecialsubtitle(String specialsubtitle) {
        this.specialsubtitle = specialsubtitle;
    }

    public String getSpecialmarkimg() {
        return specialmarkimg;
    }

    public void setSpecialmarkimg(String mMarkimg) {
        this.specialmarkimg = mMarkimg;
    }

    @Override
    public int getItemType() {
        // Mediatype 1 maps to AD_VIDEO (200); any other value, including 0, maps to AD_IMG (201),
        // and this check runs before all others.
        if (mAdData != null)
            return mAdData.getMediatype() == 1 ? AD_VIDEO : AD_IMG;

        if (null != zghdetail) {  //政府热点
            return ZGH_NEWS_TYPE;
        } else if (islongimgmodal == 1) {
            return LONG_IMG;  //长图
        } else if (isrsg == 1) {
            return VIEW_LIFE;  //看生活
        } else if (null != zghrecmdlist) {  //政府热点推荐数据
            // Reached when zghrecmdlist is non-null, even if the list is empty.
            return ZGH_RECMD;
        } else {
            // Some conntype values are returned unchanged (16, 12, 13, 21, 111, 101, 103), but
            // others are remapped: 121 gives 120 (121 when it carries recomdMorningAndWbb), 100 gives 22, 102 gives 14.
            switch (conntype) {
                case 16:
                    return ROLLING_PROJECT; //滚动专题
                case 7:
                    // specialview 0 gives SPECIAL_SML (2), 2 gives SPECIAL_NEW (6), and any other
                    // value, e.g. 1, gives SPECIAL_BIG (5).
                    return specialview == 0 ? SPECIAL_SML : specialview == 2 ? SPECIAL_NEW : SPECIAL_BIG;
                case 111:  //政府亮点
                    // The null test caches the parse: the first call fills recomdWatchList and
                    // later calls skip it, while a parse that leaves it null is retried on the
                    // next call; the cases below follow the same pattern.
                    if (null == recomdWatchList)
                        recomdWatchList = JSON.parseArray(recmdlist, GetGovernNewsList.class);
                    return GOVERN_WATCH;
                case 121: //早报子模块
                    // A non-null recomdMorningAndWbb wins, and morningData is then never parsed by
                    // this method.
                    if (null != recomdMorningAndWbb)
                        return MORNING_WBB_REMD;
                    if (null == morningData)
                        morningData = JSON.parseArray(recmdlist, GetMorningData.class);
                    return MORNING_PAPER_1;
                case 100: //投票、问券
                    if (null == xtqlist)
                        xtqlist = JSON.parseArray(recmdlist, GetXtqQuestionList.class);
                    return XTQ_TYPE;
                case 101: //推荐视频
                    // Parses into this same class, so each recommended video is itself a
                    // GetNewsListResult whose own getItemType can run this switch again.
                    if (null == recomdVideoList)
                        recomdVideoList = JSON.parseArray(recmdlist, GetNewsListResult.class);
                    return RECMD_VIDEO;
                case 103: //小视频
                    if (null == shortVideoList)
                        shortVideoList = JSON.parseArray(recmdlist, GetShortVideoList.class);
                    return SHORT_VIDEO;
                case 12:
                    return MORNING_PAPER; //早报
                case 102:
                    if (null == guanvideolist)
                        guanvideolist = JSON.parseArray(recmdlist, GetWatchVideoList.class);
                    return WATCH_VIDEO; //观视频
                case 13:
                    return WATCHER_COMMENTS; //微博优选
                case 21:
                    return VIEW_LIFE; //看生活
                // Negative conntypes pass through unchanged as view types.
                case -2:
                    return -2; // 跳url
                case -1:
                    return -1;
                case -1000:
                    return -1000;
                default:
                    // For example conntype 0 with isbigimg 0 gives SMALL_IMG (0) unless
                    // BaseApplication reports big-image mode, then BIG_IMG (1); the mode is read
                    // on each call, so the type can change between calls.
                    if (isbigimg == 1 || BaseApplication.getInstance().isBigImgMode())
                        return BIG_IMG; //大图
                    else
                        return SMALL_IMG; //小图
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 30 values; a field added here must be read at the matching position in the Parcel
     * constructor, or every later read shifts. mAdData, zghdetail, islongimgmodal, isrsg,
     * recmdlist and the list fields are not written, so getItemType on a copy can differ, e.g. an
     * ad item becomes a plain image item.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sourcesid);//文章id
        dest.writeString(newsid);//文章id
        dest.writeString(title);
        dest.writeString(breviaryimges);
        dest.writeString(markname);
        dest.writeInt(conntype);
        dest.writeString(connid);
        dest.writeString(veer);
        dest.writeInt(isbigimg);
        dest.writeString(releasetime);
        dest.writeInt(clicknum);
        dest.writeString(connecturl);
        dest.writeString(schemepath);
        dest.writeString(focusimg);
        dest.writeString(videourl);
        dest.writeString(mediaUrl);
        dest.writeString(videotime);
        dest.writeString(indexbigimg);
        dest.writeInt(livestate);
        dest.writeString(specialtitle);
        dest.writeString(specialsubtitle);
        dest.writeString(specialmarkimg);
        dest.writeInt(istop);
        dest.writeString(mark);
        dest.writeInt(gohour);
        dest.writeInt(stype);
        dest.writeInt(spstype);
        dest.writeInt(viewtype);
        dest.writeInt(cateid);
        dest.writeInt(headid);
    }

    public GetNewsListResult() {
    }

    /**
     * Leaves every other field at its default, so getItemType goes straight to the conntype
     * switch; conntype 12, for example, yields MORNING_PAPER.
     */
    public GetNewsListResult(int conntype, String connid, String newsid) {
        this.conntype = conntype;
        this.connid = connid;
        this.newsid = newsid;
    }

    /**
     * Field initializers run before these reads, so fields absent from the parcel keep their
     * declared defaults, such as adSdkImgContainsText being true.
     */
    public GetNewsListResult(Parcel in) {  // 必须按写入的顺序读取数据，不然会出现获取数据错乱
        sourcesid = in.readInt();//文章id
        newsid = in.readString();//文章id
        title = in.readString();
        breviaryimges = in.readString();
        markname = in.readString();
        conntype = in.readInt();
        connid = in.readString();
        veer = in.readString();
        isbigimg = in.readInt();
        releasetime = in.readString();
        clicknum = in.readInt();
        connecturl = in.readString();
        schemepath = in.readString();
        focusimg = in.readString();
        videourl = in.readString();
        mediaUrl = in.readString();
        videotime = in.readString();
        indexbigimg = in.readString();
        livestate = in.readInt();
        specialtitle = in.readString();
        specialsubtitle = in.readString();
        specialmarkimg = in.readString();
        istop = in.readInt();
        mark = in.readString();
        gohour = in.readInt();
        stype = in.readInt();
        spstype = in.readInt();
        viewtype = in.readInt();
        cateid = in.readInt();
        headid = in.readInt();
    }


    /**
     * Parcelable requires this public static CREATOR; newArray returns an array whose slots are
     * all null.
     */
    public static final Creator<GetNewsListResult> CREATOR = new Creator<GetNewsListResult>() {
        @Override
        public GetNewsListResult createFromParcel(Parcel in) {
            return new GetNewsListResult(in);
        }

        @Override
        public GetNewsListResult[] newArray(int size) {
            return new GetNewsListResult[size];
        }
    };
}
