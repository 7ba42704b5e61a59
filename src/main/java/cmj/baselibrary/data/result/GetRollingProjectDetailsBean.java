/*
 * Holds a header block of text and image fields plus a list of nested entries, and each nested
 * entry reports an item type computed from its conntype and istop. The outer object only stores
 * values; getSpecialnewslist hands back the stored list itself, so its entries can go straight to
 * a multi-type list adapter. All fields start at 0 or null and no setter checks its input.
 */
package cmj.baselibrary.data.result;

import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Only the nested entries implement MultiItemEntity. This outer object carries the header and share
 * fields and has no item type of its own.
 */
public class GetRollingProjectDetailsBean {

    private String markimg;
    private String shareimges;
    private String notes;
    private String subtitle;
    private String shareurl;
    private String title;
    private String mainimg;
    /**
     * An int held as given; unlike the nested entries' conntype it feeds no item-type decision.
     */
    private int stype;
    private String sid;
    /**
     * Null until set, and the setter keeps the caller's reference, so adding or removing entries
     * in that list shows through this object.
     */
    private List<SpecialnewslistBean> specialnewslist;

    public String getMarkimg() {
        return markimg;
    }

    public void setMarkimg(String markimg) {
        this.markimg = markimg;
    }

    public String getShareimges() {
        return shareimges;
    }

    public void setShareimges(String shareimges) {
        this.shareimges = shareimges;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMainimg() {
        return mainimg;
    }

    public void setMainimg(String mainimg) {
        this.mainimg = mainimg;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public List<SpecialnewslistBean> getSpecialnewslist() {
        return specialnewslist;
    }

    public void setSpecialnewslist(List<SpecialnewslistBean> specialnewslist) {
        this.specialnewslist = specialnewslist;
    }

    /**
     * Static, so entries can be built without an outer instance; MultiItemEntity lets a multi-type
     * adapter ask each entry for its layout key through getItemType.
     */
    public static class SpecialnewslistBean implements MultiItemEntity{

        private String veer;
        private String newsid;
        private String id;
        /**
         * Int flags such as isad, showimg and shownotes read 0 when never set, and nothing here
         * limits them to 0 or 1.
         */
        private int isad;
        /**
         * An int, while addtime and releasetime are text; the class neither parses nor formats any
         * of them.
         */
        private int duration;
        private String addtime;
        private String title;
        /**
         * Read by getItemType, which returns it directly for every value except 4.
         */
        private int conntype;
        /**
         * An int here, while id, newsid and connid are Strings; no conversion happens between
         * them.
         */
        private int specialid;
        private String notes;
        private int showimg;
        private int shownotes;
        private String releasetime;
        private String connid;
        private String breviaryimges;
        private String videourl;
        /**
         * Besides being stored, istop changes what getItemType returns for entries whose conntype
         * is 4, and that result is computed on each call, not cached.
         */
        private int istop;
        private String mark;
        private String markname;
        private int livestate;

        public int getIstop() {
            return istop;
        }

        public void setIstop(int istop) {
            this.istop = istop;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getMarkname() {
            return markname;
        }

        public void setMarkname(String markname) {
            this.markname = markname;
        }

        public int getLivestate() {
            return livestate;
        }

        public void setLivestate(int livestate) {
            this.livestate = livestate;
        }

        public String getVeer() {
            return veer;
        }

        public void setVeer(String veer) {
            this.veer = veer;
        }

        public String getNewsid() {
            return newsid;
        }

        public void setNewsid(String newsid) {
            this.newsid = newsid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsad() {
            return isad;
        }

        public void setIsad(int isad) {
            this.isad = isad;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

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

        public int getSpecialid() {
            return specialid;
        }

        public void setSpecialid(int specialid) {
            this.specialid = specialid;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public int getShowimg() {
            return showimg;
        }

        public void setShowimg(int showimg) {
            this.showimg = showimg;
        }

        public int getShownotes() {
            return shownotes;
        }

        public void setShownotes(int shownotes) {
            this.shownotes = shownotes;
        }

        public String getReleasetime() {
            return releasetime;
        }

        public void setReleasetime(String releasetime) {
            this.releasetime = releasetime;
        }

        public String getConnid() {
            return connid;
        }

        public void setConnid(String connid) {
            this.connid = connid;
        }

        public String getBreviaryimges() {
            return breviaryimges;
        }

        public void setBreviaryimges(String breviaryimges) {
            this.breviaryimges = breviaryimges;
        }

        public String getVideourl() {
            return videourl;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }

        // Type 4 splits into pinned (4) and normal (0); other types map to their connection type
        @Override
        public int getItemType() {
            // Traced: conntype 4 with istop 1 gives 4; conntype 4 with istop 0 gives 0; conntype 4
            // with istop 2 fails both tests and falls through to conntype, giving 4; conntype 2
            // gives 2 whatever istop holds. So conntype 0 entries share key 0 with unpinned type-4
            // entries, and a negative conntype passes through unchanged.
            return conntype==4&&istop==1?4:conntype==4&&istop==0?0:conntype;
        }
    }
}
