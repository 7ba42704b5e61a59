/*
 * Holds one service item together with an optional nested block of share settings in
 * ShareinfoBean. Both classes are plain Serializable holders with a getter and setter per field
 * and no logic; islogin and the ShareinfoBean switches are ints whose codes are not checked here.
 * The outer object holds its ShareinfoBean by reference, so changes made through the object
 * returned by getShareinfo are seen by the holder.
 */
package cmj.baselibrary.data.result;

import java.io.Serializable;

public class GetConvenienSerItemResult implements Serializable {

    /**
     * cid : id
     * icon : 图标
     * title : 标题
     * subtitle : 内标题
     * url : 跳转链接
     * islogin : 0不需要登录1需要登录
     */

    private Integer cid;
    private String icon;
    private String title;
    private String subtitle;
    private String url;
    private int islogin;

    /**
     * showtitle : 是否展示 加载url后显示展示内标题后显示 0关闭1开启
     * showhead : 是否展示加载url后显示展示内标题后显示 0关闭1开启
     * showshare : 是否展示  加载url后显示0关闭1开启
     * title : 标题 showshare=1 有有分享，没有默认显示内标题显示
     * webTitle : 内标题(showshare=0)没有默认显示内标题显示
     * desc : 分享描述 showshare=1 有有分享，没有默认显示空
     * shareurl : 分享跳转地址 showshare=1 有有分享，没有默认显示当前地址
     * img : 分享图片 showshare=1 有有分享，没有默认显示空
     */

    private ShareinfoBean shareinfo;

    /**
     * cid is an Integer and stays null until set; getCid then returns null, and unboxing that into
     * an int throws.
     */
    public Integer getCid() {
        return cid;
    }

    public String getIcon() {
        return icon;
    }

    public int getIslogin() {
        return islogin;
    }

    /**
     * Returns null when no share block was set, so callers must check it before reading its
     * fields.
     */
    public ShareinfoBean getShareinfo() {
        return shareinfo;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIslogin(int islogin) {
        this.islogin = islogin;
    }

    public void setShareinfo(ShareinfoBean shareinfo) {
        this.shareinfo = shareinfo;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * ShareinfoBean must implement Serializable itself, because Java serialization writes it as a
     * field of the outer object and would throw NotSerializableException otherwise. Being static,
     * it holds no reference to an outer instance and can be created on its own.
     */
    public static class ShareinfoBean implements Serializable {
        private int showtitle;
        private int showhead;
        /**
         * showshare is a plain int, and the fallbacks for title, desc, shareurl and img that the
         * field notes tie to it are not applied here, so callers must apply them.
         */
        private int showshare;
        private String title;
        private String webTitle;
        private String desc;
        private String shareurl;
        private String img;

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
