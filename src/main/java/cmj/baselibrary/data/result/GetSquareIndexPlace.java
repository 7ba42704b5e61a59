/*
 * Describes one place entry: a connid and conntype, main image, title, a veer string, and a nested
 * ShareinfoBean that bundles the share and web-page settings. The outer object references its
 * ShareinfoBean directly, and the getter returns that same instance, so changes made through it
 * are seen by every holder of this object. All fields start null or 0, shareinfo included, so
 * callers need a null check before reading share data.
 */
package cmj.baselibrary.data.result;

public class GetSquareIndexPlace {

    private ShareinfoBean shareinfo;
    private String connid;
    private int conntype;
    private String mainimg;
    private String title;
    private String veer;

    public ShareinfoBean getShareinfo() {
        return shareinfo;
    }

    public void setShareinfo(ShareinfoBean shareinfo) {
        this.shareinfo = shareinfo;
    }

    public String getConnid() {
        return connid;
    }

    public void setConnid(String connid) {
        this.connid = connid;
    }

    public int getConntype() {
        return conntype;
    }

    public void setConntype(int conntype) {
        this.conntype = conntype;
    }

    public String getMainimg() {
        return mainimg;
    }

    public void setMainimg(String mainimg) {
        this.mainimg = mainimg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVeer() {
        return veer;
    }

    public void setVeer(String veer) {
        this.veer = veer;
    }

    /**
     * Groups the share URL, description, image and title with a web title and two int switches,
     * showhead and showshare; both ints read 0 when not set.
     */
    public static class ShareinfoBean {
        private String shareurl;
        private String desc;
        private String img;
        private String title;
        private String webTitle;
        /**
         * Plain int flags with no range check; any integer is stored exactly as given.
         */
        private int showhead;
        private int showshare;

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getWebTitle() {
            return webTitle;
        }

        public void setWebTitle(String webTitle) {
            this.webTitle = webTitle;
        }

        public int getShowhead() {
            return showhead;
        }

        public void setShowhead(int showhead) {
            this.showhead = showhead;
        }

        public int getShowshare() {
            return showshare;
        }

        public void setShowshare(int showshare) {
            this.showshare = showshare;
        }
    }

}
