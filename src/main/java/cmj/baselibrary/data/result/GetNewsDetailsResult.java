/*
 * Holds the details of one news article as private fields behind plain getter and setter pairs,
 * with no logic beyond storing and returning values. Related-news lists and the nested
 * AboutspecialBean groups reuse GetNewsListResult, so each of those entries picks its own list
 * layout through that class's getItemType. Unset int fields read as 0 and unset String and List
 * fields read as null, so 0 is the default of every flag, whatever that flag's 0 means.
 */
package cmj.baselibrary.data.result;

import java.util.List;

public class GetNewsDetailsResult {

    private String author;
    private String bodys;
    private String breviaryimges;
    /**
     * Primitive int, so an article whose category was never set reads 0 rather than null.
     */
    private int cateid;//栏目id
    private String shareimges;
    private String editor;
    /**
     * Entries reuse the list-item model, so each one chooses its layout through
     * GetNewsListResult.getItemType, which may parse and store extra lists the first time it runs.
     */
    private List<GetNewsListResult> relatenews;
    /**
     * Kept apart from relatenews; nothing in this class merges the two lists or removes duplicates
     * between them.
     */
    private List<GetNewsListResult> toprelatenews;
    private int commentnum;
    private int iscollection;
    private String notes;
    private String releasetime;
    private String planer;
    private String source;
    private String shareurl;
    private String title;
    private String url;
    /**
     * Stored in the order given to setSupportimg; its size is not tied to supportnum, which is a
     * separate int with no link to this list here.
     */
    private List<String> supportimg;
    private int supportnum;
    private int linktype;
    private String cateicon;
    private String catename; //栏目名称
    private int id;//新闻id
    /**
     * setcomment, setsupport and issupport are plain int flags with no range check; any int the
     * setter receives is kept as is.
     */
    private int setcomment;
    private int setsupport;
    private int issupport;
    /**
     * Two identifiers live side by side: id is an int and newsid is a String, and this class
     * neither converts between them nor keeps them in step.
     */
    private String newsid;
    private int connecttype;
    private String connectid;
    private String connecttitle;
    /**
     * Each AboutspecialBean holds its own newslist, so this is a list of groups, each with list
     * items inside.
     */
    private List<AboutspecialBean> aboutspecial;
    private int ishowicon;       // 是否显示新闻详情显示在顶部的栏目图标和栏目名称
    /**
     * Kept as a String, so no numeric parsing happens here; a caller needing arithmetic has to
     * parse it and handle null.
     */
    private String showreadnum;  // 阅读数
    private int iscopyright;     // 是否显示版权
    /**
     * Following the 0-shows, 1-hides convention, a bean whose isfastview was never set reads 0 and
     * so means the module is shown.
     */
    private int isfastview;      // 是否显示新闻详情中的快速预览模块(0:显示；1:不显示)
    private String fastimg;       // 快速预览模块图片地址
    private String newsorigin;    // 所在地
    /**
     * Also a String rather than an int, so an absent value reads null instead of 0.
     */
    private String gift;          // 新闻详情赠送的金币数量
    private String copyright;
    /**
     * Opposite polarity to isfastview: here 0 means hidden, so an unset value hides the button.
     */
    private int showreadbtn;      // 是否显示发布对战按钮(0:不显示；1:显示)
    private int isread;
    private int relatedshow;
    private int isbigimgmodal;

    public String getGift() {
        return gift;
    }

    public void setGift(String mGift) {
        this.gift = mGift;
    }

    public int getIsbigimgmodal() {
        return isbigimgmodal;
    }

    public void setIsbigimgmodal(int isbigimgmodal) {
        this.isbigimgmodal = isbigimgmodal;
    }

    public int getRelatedshow() {
        return relatedshow;
    }

    public void setRelatedshow(int relatedshow) {
        this.relatedshow = relatedshow;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getShowreadnum() {
        return showreadnum;
    }

    public void setShowreadnum(String showreadnum) {
        this.showreadnum = showreadnum;
    }

    public int getIshowicon() {
        return ishowicon;
    }

    public void setIshowicon(int ishowicon) {
        this.ishowicon = ishowicon;
    }

    public int getIscopyright() {
        return iscopyright;
    }

    public void setIscopyright(int iscopyright) {
        this.iscopyright = iscopyright;
    }

    public int getIsfastview() {
        return isfastview;
    }

    public void setIsfastview(int isfastview) {
        this.isfastview = isfastview;
    }

    public String getFastimg() {
        return fastimg;
    }

    public void setFastimg(String fastimg) {
        this.fastimg = fastimg;
    }

    public String getNewsorigin() {
        return newsorigin;
    }

    public void setNewsorigin(String newsorigin) {
        this.newsorigin = newsorigin;
    }

    public int getShowreadbtn() {
        return showreadbtn;
    }

    public void setShowreadbtn(int showreadbtn) {
        this.showreadbtn = showreadbtn;
    }

    /**
     * Returns the held list itself, or null if nothing was set; changes made through the returned
     * list alter this bean.
     */
    public List<AboutspecialBean> getAboutspecial() {
        return aboutspecial;
    }

    public void setAboutspecial(List<AboutspecialBean> aboutspecial) {
        this.aboutspecial = aboutspecial;
    }

    public int getConnecttype() {
        return connecttype;
    }

    public void setConnecttype(int connecttype) {
        this.connecttype = connecttype;
    }

    public String getConnectid() {
        return connectid;
    }

    public void setConnectid(String connectid) {
        this.connectid = connectid;
    }

    public String getConnecttitle() {
        return connecttitle;
    }

    public void setConnecttitle(String connecttitle) {
        this.connecttitle = connecttitle;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public int getIssupport() {
        return issupport;
    }

    public void setIssupport(int issupport) {
        this.issupport = issupport;
    }

    public int getSetcomment() {
        return setcomment;
    }

    public void setSetcomment(int setcomment) {
        this.setcomment = setcomment;
    }

    public int getSetsupport() {
        return setsupport;
    }

    public void setSetsupport(int setsupport) {
        this.setsupport = setsupport;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public String getCateicon() {
        return cateicon;
    }

    public void setCateicon(String cateicon) {
        this.cateicon = cateicon;
    }

    public int getLinktype() {
        return linktype;
    }

    public void setLinktype(int linktype) {
        this.linktype = linktype;
    }

    public List<String> getSupportimg() {
        return supportimg;
    }

    public void setSupportimg(List<String> supportimg) {
        this.supportimg = supportimg;
    }

    public int getSupportnum() {
        return supportnum;
    }

    public void setSupportnum(int supportnum) {
        this.supportnum = supportnum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * No null case, unlike GetNextcolumnListResult.getCateid: the field is a primitive, so 0
     * stands for both unset and a real 0.
     */
    public int getCateid() {
        return cateid;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    public String getBreviaryimges() {
        return breviaryimges;
    }

    public void setBreviaryimges(String breviaryimges) {
        this.breviaryimges = breviaryimges;
    }

    public String getShareimges() {
        return shareimges;
    }

    public void setShareimges(String shareimges) {
        this.shareimges = shareimges;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public List<GetNewsListResult> getRelatenews() {
        return relatenews;
    }

    public void setRelatenews(List<GetNewsListResult> relatenews) {
        this.relatenews = relatenews;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public int getIscollection() {
        return iscollection;
    }

    public void setIscollection(int iscollection) {
        this.iscollection = iscollection;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public void setReleasetime(String releasetime) {
        this.releasetime = releasetime;
    }

    public String getBodys() {
        return bodys;
    }

    public void setBodys(String bodys) {
        this.bodys = bodys;
    }

    public String getPlaner() {
        return planer;
    }

    public void setPlaner(String planer) {
        this.planer = planer;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    /**
     * Same for id: a caller cannot tell an unset id from id 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<GetNewsListResult> getToprelatenews() {
        return toprelatenews;
    }

    public void setToprelatenews(List<GetNewsListResult> toprelatenews) {
        this.toprelatenews = toprelatenews;
    }


    /**
     * A titled group carrying its own newslist of list items plus its own title, notes and
     * showreadnum; being static, it is created without any GetNewsDetailsResult instance.
     */
    public static class AboutspecialBean {

        /**
         * showbottom and showtop are independent ints; nothing here prevents both being set or
         * both staying 0.
         */
        private int showbottom;
        private String showreadnum;
        private String title;
        private String mainimg;
        private int showtop;
        /**
         * sid is a String while stype is an int; this bean has no int id of its own.
         */
        private String sid;
        private int stype;
        private List<GetNewsListResult> newslist;
        private String notes;

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public int getShowbottom() {
            return showbottom;
        }

        public void setShowbottom(int showbottom) {
            this.showbottom = showbottom;
        }

        public String getShowreadnum() {
            return showreadnum;
        }

        public void setShowreadnum(String showreadnum) {
            this.showreadnum = showreadnum;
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

        public int getShowtop() {
            return showtop;
        }

        public void setShowtop(int showtop) {
            this.showtop = showtop;
        }

        public String getSid() {
            return sid;
        }

        /**
         * The parameter is named id but only sid is written; the outer class's id field is not
         * touched.
         */
        public void setSid(String id) {
            this.sid = id;
        }


        public int getStype() {
            return stype;
        }

        public void setStype(int stype) {
            this.stype = stype;
        }

        /**
         * Returns the held list; its entries pick their layout through
         * GetNewsListResult.getItemType, like related news in the outer class.
         */
        public List<GetNewsListResult> getNewslist() {
            return newslist;
        }

        public void setNewslist(List<GetNewsListResult> newslist) {
            this.newslist = newslist;
        }

    }
}
