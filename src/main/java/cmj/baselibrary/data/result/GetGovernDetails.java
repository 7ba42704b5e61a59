/*
 * Carries the header data of a publisher account page: the account's texts and images, its
 * counters and flags, the category list that becomes the page's tabs and the service buttons built
 * from LinkJsonBean. Every member is a plain property with no validation and no derived value. The
 * two lists are stored and returned as given, so callers share them and may get null.
 */
package cmj.baselibrary.data.result;

import java.util.List;

/**
 * Header of a publisher account page.
 */
public class GetGovernDetails {

    private String name;
    /** Title used when the account page is shared. */
    private String namedes;
    private String icon;
    private String descriptions;
    private String notes;
    private String shareurl;
    /** Creator index, shown as text. */
    private String score;
    private int isauth;
    private int isorder;
    /**
     * Plain count with no bounds check.
     */
    private int contentnum;
    /** News categories, one tab each. */
    private List<GetGovernCateList> catelist;
    /** Service buttons under the header. */
    private List<LinkJsonBean> linkjson;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamedes() {
        return namedes;
    }

    public void setNamedes(String namedes) {
        this.namedes = namedes;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getIsauth() {
        return isauth;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    public int getIsorder() {
        return isorder;
    }

    public void setIsorder(int isorder) {
        this.isorder = isorder;
    }

    public int getContentnum() {
        return contentnum;
    }

    public void setContentnum(int contentnum) {
        this.contentnum = contentnum;
    }

    /**
     * Returns the stored list, not a copy, and null until set, so a caller must check for null
     * before building tabs from it.
     */
    public List<GetGovernCateList> getCatelist() {
        return catelist;
    }

    public void setCatelist(List<GetGovernCateList> catelist) {
        this.catelist = catelist;
    }

    /**
     * Same as getCatelist: the stored list itself, or null.
     */
    public List<LinkJsonBean> getLinkjson() {
        return linkjson;
    }

    public void setLinkjson(List<LinkJsonBean> linkjson) {
        this.linkjson = linkjson;
    }

    /**
     * One service button; it opens like an advert (see ChoiceSkip.openAd).
     */
    public static class LinkJsonBean {

        /**
         * The label and target fields are kept as raw text for whatever opens the button.
         */
        private String title;
        private String url;
        private String connid;
        /** Numeric text; empty means none. */
        private String conntype;
        /** Numeric text. */
        private String jumptype;
        /**
         * An int flag stored as sent, unlike conntype and jumptype, which stay text.
         */
        private int isshowhead;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        /**
         * Returns raw text, so a caller that needs a number must first rule out null and the empty
         * string, because Integer.parseInt throws NumberFormatException on both.
         */
        public String getConntype() {
            return conntype;
        }

        public void setConntype(String conntype) {
            this.conntype = conntype;
        }

        /**
         * Also raw text; parsing it carries the same null and empty-string pitfalls as
         * getConntype.
         */
        public String getJumptype() {
            return jumptype;
        }

        public void setJumptype(String jumptype) {
            this.jumptype = jumptype;
        }

        public int getIsshowhead() {
            return isshowhead;
        }

        public void setIsshowhead(int isshowhead) {
            this.isshowhead = isshowhead;
        }
    }
}
