/*
 * Groups the settings an AI chat screen reads: key, model and URL strings, a default timeout,
 * canned texts, a string-to-string reply map and two menus of MenulistBean entries. Each
 * MenulistBean may nest a ShareinfoBean. Data moves only through paired getters and setters that
 * each read or write one field, with no validation, copying or cross-field logic, so an unset int
 * reads 0 and an unset object reads null. Both nested types are static, so they can be built on
 * their own without an outer instance.
 */
package cmj.baselibrary.data.result;

import java.util.List;
import java.util.Map;

public class GetAISetInfo {

    private String apikey;
    private String model;
    /**
     * No unit is fixed here. The value is stored as given and reads 0 if never set.
     */
    private int deftimeout;
    private String wsurl;
    /**
     * The getter and setter pass the same Map reference, so edits made through getReplaylist
     * change this object's state. A null map stays null.
     */
    private Map<String,String> replaylist;
    private String defmsg;
    private String defrole;
    private String loadtext;
    /**
     * menulist and bottomlist share the MenulistBean element type, so an item can be moved from
     * one list into the other without conversion.
     */
    private List<MenulistBean> menulist;
    private List<MenulistBean> bottomlist;

    public String getApikey() {
        return apikey;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getDeftimeout() {
        return deftimeout;
    }

    public void setDeftimeout(int deftimeout) {
        this.deftimeout = deftimeout;
    }

    public String getWsurl() {
        return wsurl;
    }

    public void setWsurl(String wsurl) {
        this.wsurl = wsurl;
    }

    public Map<String, String> getReplaylist() {
        return replaylist;
    }

    public void setReplaylist(Map<String, String> replaylist) {
        this.replaylist = replaylist;
    }

    public String getDefmsg() {
        return defmsg;
    }

    public void setDefmsg(String defmsg) {
        this.defmsg = defmsg;
    }

    public String getDefrole() {
        return defrole;
    }

    public void setDefrole(String defrole) {
        this.defrole = defrole;
    }

    public String getLoadtext() {
        return loadtext;
    }

    public void setLoadtext(String loadtext) {
        this.loadtext = loadtext;
    }

    public List<MenulistBean> getMenulist() {
        return menulist;
    }

    public void setMenulist(List<MenulistBean> menulist) {
        this.menulist = menulist;
    }

    public List<MenulistBean> getBottomlist() {
        return bottomlist;
    }

    public void setBottomlist(List<MenulistBean> bottomlist) {
        this.bottomlist = bottomlist;
    }

    /**
     * Holds one menu entry. Its connid is an int, unlike the String connid in the GetAITopInfo
     * DTOs, so a value moved between them must be converted.
     */
    public static class MenulistBean {

        private String title;
        private int conntype;
        private int jumptype;
        private int connid;
        private String url;
        private String icon;
        /**
         * Kept as an int rather than a boolean. The class attaches no meaning to particular
         * values, so the code that sets it and the code that reads it must agree on them.
         */
        private int needlogin;

        public ShareinfoBean getShareinfo() {
            return shareinfo;
        }

        public void setShareinfo(ShareinfoBean shareinfo) {
            this.shareinfo = shareinfo;
        }

        /**
         * Declared after its accessors, which Java permits. It stays null until setShareinfo is
         * called, so callers of getShareinfo must handle null.
         */
        private ShareinfoBean shareinfo;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getConntype() {
            return conntype;
        }

        public void setConntype(int conntype) {
            this.conntype = conntype;
        }

        public int getJumptype() {
            return jumptype;
        }

        public void setJumptype(int jumptype) {
            this.jumptype = jumptype;
        }

        public int getConnid() {
            return connid;
        }

        public void setConnid(int connid) {
            this.connid = connid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getNeedlogin() {
            return needlogin;
        }

        public void setNeedlogin(int needlogin) {
            this.needlogin = needlogin;
        }

        /**
         * This is a separate type from GetAITopInfo.ShareinfoBean, although the two have identical
         * fields, and from GetAdListResult.ShareInfoBean. Instances cannot be passed between these
         * types without copying field by field.
         */
        public static class ShareinfoBean {

            private String title;
            private String desc;
            private String shareurl;
            private String img;
            /**
             * showshare and showhead are ints that read 0 when unset.
             */
            private int showshare;
            private int showhead;
            private String webTitle;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getShareurl() {
                return shareurl;
            }

            public void setShareurl(String shareurl) {
                this.shareurl = shareurl;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getShowshare() {
                return showshare;
            }

            public void setShowshare(int showshare) {
                this.showshare = showshare;
            }

            public int getShowhead() {
                return showhead;
            }

            public void setShowhead(int showhead) {
                this.showhead = showhead;
            }

            public String getWebTitle() {
                return webTitle;
            }

            public void setWebTitle(String webTitle) {
                this.webTitle = webTitle;
            }
        }
    }
}
