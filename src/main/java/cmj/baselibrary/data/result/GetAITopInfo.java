/*
 * Models one header block of AI content: an id, notes, title and image, jump target fields, a
 * login flag, share settings, and nested news and hot lists. Four static nested types carry the
 * nested data. ShareinfoBean holds share settings, and PapaerinfoDTO holds a title, subtitle,
 * time, connid and main image. JumpnewslistDTO serves both as the single jumpnewsinfo and as the
 * element of jumpnewslist, and HotlistDTO is the element of hotlist. Every method is a one-line
 * getter or setter with no checks, so absent data shows up as 0 or null.
 */
package cmj.baselibrary.data.result;

import java.util.List;

public class GetAITopInfo {

    /**
     * An int id that reads 0 when absent, so a real id of 0 cannot be told apart from a missing
     * one.
     */
    private int rid;
    private String notes;
    private String title;
    private String rimg;
    private ShareinfoBean shareinfo;
    /**
     * An int flag that reads 0 when unset. JumpnewslistDTO has its own needlogin, and the two
     * values are independent.
     */
    private int needlogin;
    private String jumpurl;
    private String jumptitle;
    private int jumptype;
    private PapaerinfoDTO papaerinfo;
    /**
     * Same type as the elements of jumpnewslist, so an item can be taken from or added to that
     * list directly. The two fields are set separately, and nothing keeps them in step.
     */
    private JumpnewslistDTO jumpnewsinfo;
    /**
     * The getter and setter pass the list reference through, so changes a caller makes to the list
     * affect this object. An empty list and null are both stored as given.
     */
    private List<JumpnewslistDTO> jumpnewslist;
    /**
     * HotlistDTO has isad and markname but no releasetime, catename or needlogin, so it differs
     * from JumpnewslistDTO. Items cannot move between hotlist and jumpnewslist without conversion.
     */
    private List<HotlistDTO> hotlist;

    public List<HotlistDTO> getHotlist() {
        return hotlist;
    }

    public JumpnewslistDTO getJumpnewsinfo() {
        return jumpnewsinfo;
    }

    public List<JumpnewslistDTO> getJumpnewslist() {
        return jumpnewslist;
    }

    public String getJumptitle() {
        return jumptitle;
    }

    public int getJumptype() {
        return jumptype;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public int getNeedlogin() {
        return needlogin;
    }

    public String getNotes() {
        return notes;
    }

    public PapaerinfoDTO getPapaerinfo() {
        return papaerinfo;
    }

    public int getRid() {
        return rid;
    }

    public String getRimg() {
        return rimg;
    }

    public ShareinfoBean getShareinfo() {
        return shareinfo;
    }

    public String getTitle() {
        return title;
    }

    public void setHotlist(List<HotlistDTO> hotlist) {
        this.hotlist = hotlist;
    }

    public void setJumpnewsinfo(JumpnewslistDTO jumpnewsinfo) {
        this.jumpnewsinfo = jumpnewsinfo;
    }

    public void setJumpnewslist(List<JumpnewslistDTO> jumpnewslist) {
        this.jumpnewslist = jumpnewslist;
    }

    public void setJumptitle(String jumptitle) {
        this.jumptitle = jumptitle;
    }

    public void setJumptype(int jumptype) {
        this.jumptype = jumptype;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public void setNeedlogin(int needlogin) {
        this.needlogin = needlogin;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPapaerinfo(PapaerinfoDTO papaerinfo) {
        this.papaerinfo = papaerinfo;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setRimg(String rimg) {
        this.rimg = rimg;
    }

    public void setShareinfo(ShareinfoBean shareinfo) {
        this.shareinfo = shareinfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Holds share settings. Unlike GetAdListResult.ShareInfoBean it has no showtitle. It is also a
     * separate type from the ShareinfoBean in GetAISetInfo, even though their fields are
     * identical.
     */
    public static class ShareinfoBean {

        private int showshare;
        private int showhead;
        private String title;
        private String desc;
        private String shareurl;
        private String webTitle;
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

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWebTitle(String webTitle) {
            this.webTitle = webTitle;
        }
    }

    /**
     * Every field here is a String, including time and connid, so no parsing happens on set or
     * get. A caller that needs a number or a date must convert the value itself.
     */
    public static class PapaerinfoDTO {

        private String title;
        private String subtitle;
        private String time;
        private String connid;
        private String mainimg;

        public String getConnid() {
            return connid;
        }

        public String getMainimg() {
            return mainimg;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public void setConnid(String connid) {
            this.connid = connid;
        }

        public void setMainimg(String mainimg) {
            this.mainimg = mainimg;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Describes one linked news item. connid is a String while conntype and needlogin are ints,
     * and releasetime is kept as raw text.
     */
    public static class JumpnewslistDTO {

        private String newsid;
        private String title;
        private String breviaryimges;
        private String releasetime;
        private String connid;
        private int conntype;
        private String veer;
        private String catename;
        private int needlogin;

        public String getBreviaryimges() {
            return breviaryimges;
        }

        public String getCatename() {
            return catename;
        }

        public String getConnid() {
            return connid;
        }

        public int getConntype() {
            return conntype;
        }

        public int getNeedlogin() {
            return needlogin;
        }

        public String getNewsid() {
            return newsid;
        }

        public String getReleasetime() {
            return releasetime;
        }

        public String getTitle() {
            return title;
        }

        public String getVeer() {
            return veer;
        }

        public void setBreviaryimges(String breviaryimges) {
            this.breviaryimges = breviaryimges;
        }

        public void setCatename(String catename) {
            this.catename = catename;
        }

        public void setConnid(String connid) {
            this.connid = connid;
        }

        public void setConntype(int conntype) {
            this.conntype = conntype;
        }

        public void setNeedlogin(int needlogin) {
            this.needlogin = needlogin;
        }

        public void setNewsid(String newsid) {
            this.newsid = newsid;
        }

        public void setReleasetime(String releasetime) {
            this.releasetime = releasetime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVeer(String veer) {
            this.veer = veer;
        }
    }

    /**
     * Describes one hot item. isad is an int read back exactly as stored, and it reads 0 when
     * absent.
     */
    public static class HotlistDTO {

        private int isad;
        private String newsid;
        private String connid;
        private String title;
        private int conntype;
        private String breviaryimges;
        private String veer;
        private String markname;

        public String getBreviaryimges() {
            return breviaryimges;
        }

        public String getConnid() {
            return connid;
        }

        public int getConntype() {
            return conntype;
        }

        public int getIsad() {
            return isad;
        }

        public String getMarkname() {
            return markname;
        }

        public String getNewsid() {
            return newsid;
        }

        public String getTitle() {
            return title;
        }

        public String getVeer() {
            return veer;
        }

        public void setBreviaryimges(String breviaryimges) {
            this.breviaryimges = breviaryimges;
        }

        public void setConnid(String connid) {
            this.connid = connid;
        }

        public void setConntype(int conntype) {
            this.conntype = conntype;
        }

        public void setIsad(int isad) {
            this.isad = isad;
        }

        public void setMarkname(String markname) {
            this.markname = markname;
        }

        public void setNewsid(String newsid) {
            this.newsid = newsid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVeer(String veer) {
            this.veer = veer;
        }
    }
}
