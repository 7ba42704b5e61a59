/*
 * Describes one row of a mine list, either a regular entry or one carrying GetAdListResult data,
 * with a nested ShareInfoBean for share settings. getItemType picks the row kind from adData
 * alone. The type field, a MineType, starts as OTHER_WEB, can be replaced by the four-argument
 * constructor or setType, and is forced back to OTHER_WEB by setUrl whenever a non-empty url
 * arrives, so the order of setUrl and setType calls decides the final type.
 */
package cmj.baselibrary.data.result;

import cmj.baselibrary.data.MineType;

import java.io.Serializable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GetMineListData implements MultiItemEntity {
    private String title;
    private int iconId;
    private String message;
    private String icon;
    /**
     * The initializer gives the no-argument constructor OTHER_WEB; the four-argument constructor
     * overwrites it with whatever is passed, null included.
     */
    private MineType type = MineType.OTHER_WEB;
    private String url;
    private int jumptype;
    private int needlogin;
    private GetAdListResult adData;
    private ShareInfoBean shareinfo;
    private String connid;
    private int conntype;

    public GetMineListData() {
    }

    /**
     * Returns 1 when adData is set and 0 otherwise; type, url and the other fields play no part. A
     * row built with the four-argument constructor reports 0 until setAdData gets a non-null
     * value, and setAdData(null) returns it to 0.
     */
    @Override
    public int getItemType() {
        if (adData != null) {
            return 1;
        }
        return 0;
    }

    public GetAdListResult getAdData() {
        return adData;
    }

    public String getConnid() {
        return connid;
    }

    public int getConntype() {
        return conntype;
    }

    public GetMineListData(String title, String message, int id, MineType type) {
        this.title = title;
        this.message = message;
        this.iconId = id;
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public int getIconId() {
        return iconId;
    }

    public int getJumptype() {
        return jumptype;
    }

    public String getMessage() {
        return message;
    }

    public int getNeedlogin() {
        return needlogin;
    }

    public ShareInfoBean getShareinfo() {
        return shareinfo;
    }

    public String getTitle() {
        return title;
    }

    public MineType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAdData(GetAdListResult adData) {
        this.adData = adData;
    }

    public void setConnid(String connid) {
        this.connid = connid;
    }

    public void setConntype(int conntype) {
        this.conntype = conntype;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setJumptype(int jumptype) {
        this.jumptype = jumptype;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNeedlogin(int needlogin) {
        this.needlogin = needlogin;
    }

    public void setShareinfo(ShareInfoBean shareinfo) {
        this.shareinfo = shareinfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(MineType type) {
        this.type = type;
    }

    /**
     * After setType with some other MineType, a non-empty url resets type to OTHER_WEB, while
     * setUrl(null) or an empty url only stores the url and keeps the earlier type. Call setType
     * after setUrl when a non-web type must survive.
     */
    public void setUrl(String url) {
        this.url = url;
        if (url != null && !url.isEmpty()) {
            setType(MineType.OTHER_WEB);
        }
    }

    /**
     * Implements Serializable on its own, while the enclosing GetMineListData does not, so an
     * instance can be serialized independently; every field is a String or an int.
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
