/*
 * Describes one advertisement or linked content slot: its target, image and size, display and jump
 * flags, share settings, a rotation interval, column and parent info, a video poster, a style and
 * a list of extra images. The class implements Serializable, and so do its nested Otherimg and
 * ShareInfoBean. A whole instance, including otherimg and shareinfo, can therefore be written with
 * Java serialization, provided the list implementation it holds is itself serializable. Methods
 * are plain one-field getters and setters with no checks.
 */
package cmj.baselibrary.data.result;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes that value, and previously serialized instances then fail to
 * deserialize.
 */
public class GetAdListResult implements Serializable {
    private int conntype;//内容类型
    private String connid;//对应内容的ID
    private String url;//连接URL
    private String imgurl;//对应大小的图URL
    /**
     * imgwidth and imgheight are separate ints that read 0 when unset. A caller computing a ratio
     * from them must guard against zero; for example, 750 / 0 in int arithmetic throws
     * ArithmeticException.
     */
    private int imgwidth;//图片宽度
    private int imgheight;//图片高度
    private int isfull;//是否全屏显示
    private int jumptype;//跳转类型
    private int needlogin;//是否需要登录
    private ShareInfoBean shareinfo;//分享
    private int isshowhead;//是否显示顶部功能
    private int mediatype;
    private int isshowad;
    /**
     * Stored as a bare int with no unit fixed here, and it reads 0 when absent.
     */
    private int jumptime;//轮播间隔时间
    private int iscenter;
    private int columnindex;//频道索引
    private int pid;
    private String pname;
    private int newscateshow;
    private String videoposter;//视频封面
    private int adshowstyle;//广告样式类型
    /**
     * Holds Otherimg entries, each with its own url and hwScale. The list reference is kept as
     * given and may be null.
     */
    private List<Otherimg> otherimg;//多图元素数组
    private String body;
    private String schemepath;

    public int getAdshowstyle() {
        return adshowstyle;
    }

    public String getBody() {
        return body;
    }

    public int getColumnindex() {
        return columnindex;
    }

    public String getConnid() {
        return connid;
    }

    public int getConntype() {
        return conntype;
    }

    public int getImgheight() {
        return imgheight;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getImgwidth() {
        return imgwidth;
    }

    public int getIscenter() {
        return iscenter;
    }

    public int getIsfull() {
        return isfull;
    }

    public int getIsshowad() {
        return isshowad;
    }

    public int getIsshowhead() {
        return isshowhead;
    }

    public int getJumptime() {
        return jumptime;
    }

    public int getJumptype() {
        return jumptype;
    }

    public int getMediatype() {
        return mediatype;
    }

    public int getNeedlogin() {
        return needlogin;
    }

    public int getNewscateshow() {
        return newscateshow;
    }

    public List<Otherimg> getOtherimg() {
        return otherimg;
    }

    public int getPid() {
        return pid;
    }

    public String getPname() {
        return pname;
    }

    public String getSchemepath() {
        return schemepath;
    }

    public ShareInfoBean getShareinfo() {
        return shareinfo;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoposter() {
        return videoposter;
    }

    public void setAdshowstyle(int adshowstyle) {
        this.adshowstyle = adshowstyle;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setColumnindex(int columnindex) {
        this.columnindex = columnindex;
    }

    public void setConnid(String connid) {
        this.connid = connid;
    }

    public void setConntype(int conntype) {
        this.conntype = conntype;
    }

    public void setImgheight(int imgheight) {
        this.imgheight = imgheight;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setImgwidth(int imgwidth) {
        this.imgwidth = imgwidth;
    }

    public void setIscenter(int iscenter) {
        this.iscenter = iscenter;
    }

    public void setIsfull(int isfull) {
        this.isfull = isfull;
    }

    public void setIsshowad(int isshowad) {
        this.isshowad = isshowad;
    }

    public void setIsshowhead(int isshowhead) {
        this.isshowhead = isshowhead;
    }

    public void setJumptime(int jumptime) {
        this.jumptime = jumptime;
    }

    public void setJumptype(int jumptype) {
        this.jumptype = jumptype;
    }

    public void setMediatype(int mediatype) {
        this.mediatype = mediatype;
    }

    public void setNeedlogin(int needlogin) {
        this.needlogin = needlogin;
    }

    public void setNewscateshow(int newscateshow) {
        this.newscateshow = newscateshow;
    }

    public void setOtherimg(List<Otherimg> otherimg) {
        this.otherimg = otherimg;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setSchemepath(String schemepath) {
        this.schemepath = schemepath;
    }

    public void setShareinfo(ShareInfoBean shareinfo) {
        this.shareinfo = shareinfo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoposter(String videoposter) {
        this.videoposter = videoposter;
    }

    /**
     * Must stay Serializable because GetAdListResult holds these entries. A non-serializable
     * element would make serializing the outer object fail with NotSerializableException.
     */
    public static class Otherimg implements Serializable {

        /**
         * A double, unlike the int width and height on the outer class, so fractional values are
         * kept. It reads 0.0 when unset.
         */
        private double hwScale;
        private String url;

        public double getHwScale() {
            return hwScale;
        }

        public String getUrl() {
            return url;
        }

        public void setHwScale(double hwScale) {
            this.hwScale = hwScale;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * This is a separate type from GetAITopInfo.ShareinfoBean and adds showtitle. Code moving
     * share data between the two must copy the fields one by one and choose a value for showtitle.
     */
    public static class ShareInfoBean implements Serializable {

        private String desc;
        private String img;
        private String shareurl;
        private int showhead;
        private int showshare;
        private int showtitle;
        private String title;
        private String webTitle;

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }

        public String getShareurl() {
            return shareurl;
        }

        public int getShowhead() {
            return showhead;
        }

        public int getShowshare() {
            return showshare;
        }

        public int getShowtitle() {
            return showtitle;
        }

        public String getTitle() {
            return title;
        }

        public String getWebTitle() {
            return webTitle;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public void setShowhead(int showhead) {
            this.showhead = showhead;
        }

        public void setShowshare(int showshare) {
            this.showshare = showshare;
        }

        public void setShowtitle(int showtitle) {
            this.showtitle = showtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWebTitle(String webTitle) {
            this.webTitle = webTitle;
        }
    }
}
