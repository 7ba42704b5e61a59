/*
 * Carries one set of values as plain fields: strings, int flags and a list of nested menu entries,
 * each of which may hold one nested share entry. Every field has a matching getter and setter, and
 * no method checks, converts or copies what it is given, so a reader gets back exactly what was
 * last stored. An int never set reads as 0, and a string, list or nested object never set reads as
 * null. The three levels share no state beyond the references they hold to each other.
 */
package cmj.baselibrary.data.result;

import java.util.ArrayList;

public class GetOpenAppData {

    /**
     * A single String, not a collection; this class does no splitting of it.
     */
    private String whiteurllist;
    private String blackurltip;
    /**
     * Int flags such as this one, userstate, isopendzb and openupdate read 0 when never set, so
     * callers cannot tell a stored 0 from an absent value.
     */
    private int showtype;
    private String navimg;
    private int userstate;
    private String activetitle;
    private int isopendzb;
    private String dzburl;
    private String contactus;
    private int openupdate;
    private String activeurl;
    /**
     * Declared as ArrayList rather than List, so whatever fills it must supply an ArrayList; it
     * stays null until set.
     */
    private ArrayList<ColumnfloatmenuBean> columnfloatmenu;
    private String navimgx;


    public int getIsopendzb() {
        return isopendzb;
    }

    public void setIsopendzb(int isopendzb) {
        this.isopendzb = isopendzb;
    }

    public String getDzburl() {
        return dzburl;
    }

    public void setDzburl(String dzburl) {
        this.dzburl = dzburl;
    }

    public String getBlackurltip() {
        return blackurltip;
    }

    public void setBlackurltip(String blackurltip) {
        this.blackurltip = blackurltip;
    }

    public String getNavimgx() {
        return navimgx;
    }

    public void setNavimgx(String navimgx) {
        this.navimgx = navimgx;
    }

    public String getWhiteurllist() {
        return whiteurllist;
    }

    public void setWhiteurllist(String whiteurllist) {
        this.whiteurllist = whiteurllist;
    }

    public int getShowtype() {
        return showtype;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public String getNavimg() {
        return navimg;
    }

    public void setNavimg(String navimg) {
        this.navimg = navimg;
    }

    public int getUserstate() {
        return userstate;
    }

    public void setUserstate(int userstate) {
        this.userstate = userstate;
    }

    public String getActivetitle() {
        return activetitle;
    }

    public void setActivetitle(String activetitle) {
        this.activetitle = activetitle;
    }

    public String getContactus() {
        return contactus;
    }

    public void setContactus(String contactus) {
        this.contactus = contactus;
    }

    public int getOpenupdate() {
        return openupdate;
    }

    public void setOpenupdate(int openupdate) {
        this.openupdate = openupdate;
    }

    public String getActiveurl() {
        return activeurl;
    }

    public void setActiveurl(String activeurl) {
        this.activeurl = activeurl;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by every later
     * reader of this object.
     */
    public ArrayList<ColumnfloatmenuBean> getColumnfloatmenu() {
        return columnfloatmenu;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes to that list show
     * through this object; passing null clears it.
     */
    public void setColumnfloatmenu(ArrayList<ColumnfloatmenuBean> columnfloatmenuBeans) {
        this.columnfloatmenu = columnfloatmenuBeans;
    }

    /**
     * Being static, a menu entry can be created on its own, without an enclosing GetOpenAppData
     * instance.
     */
    public static class ColumnfloatmenuBean {

        private String title;
        private int cateid;
        private String icon;
        /**
         * A field of its own, separate from the showhead of the nested share entry; the two can
         * hold different values.
         */
        private int showhead;
        private String url;
        /**
         * Held as a String while conntype beside it is an int; the class links the two in no way.
         */
        private String connid;
        private int jumptype;
        /**
         * Null until set; each menu entry holds at most one share entry, and getShareinfo returns
         * that same object, not a copy.
         */
        private ShareinfoBean shareinfo;
        private int needlogin;
        private int conntype;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCateid() {
            return cateid;
        }

        public void setCateid(int cateid) {
            this.cateid = cateid;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getShowhead() {
            return showhead;
        }

        public void setShowhead(int showhead) {
            this.showhead = showhead;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getConnid() {
            return connid;
        }

        public void setConnid(String connid) {
            this.connid = connid;
        }

        public int getJumptype() {
            return jumptype;
        }

        public void setJumptype(int jumptype) {
            this.jumptype = jumptype;
        }

        public ShareinfoBean getShareinfo() {
            return shareinfo;
        }

        public void setShareinfo(ShareinfoBean shareinfo) {
            this.shareinfo = shareinfo;
        }

        public int getNeedlogin() {
            return needlogin;
        }

        public void setNeedlogin(int needlogin) {
            this.needlogin = needlogin;
        }

        public int getConntype() {
            return conntype;
        }

        public void setConntype(int conntype) {
            this.conntype = conntype;
        }

        /**
         * Also static, so it can be built without any outer instance, and it keeps no reference
         * back to either enclosing class.
         */
        public static class ShareinfoBean {

            private String title;
            private String desc;
            private String img;
            private String shareurl;
            private int showhead;
            private int showtitle;
            private int showshare;
            /**
             * Unlike the other fields it is spelled in camel case, and its accessors match that
             * spelling.
             */
            private String webTitle;

            public String getWebTitle() {
                return webTitle;
            }

            public void setWebTitle(String webTitle) {
                this.webTitle = webTitle;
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

            public int getShowtitle() {
                return showtitle;
            }

            public void setShowtitle(int showtitle) {
                this.showtitle = showtitle;
            }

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

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getShareurl() {
                return shareurl;
            }

            public void setShareurl(String shareurl) {
                this.shareurl = shareurl;
            }
        }
    }
}
