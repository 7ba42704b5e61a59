/*
 * Holds the values of one detail record as private fields, each with a getter and setter pair and
 * no other logic. Nothing is validated, derived or copied, so each getter returns exactly what its
 * setter last stored. Int fields read 0, and String and List fields read null, until they are set,
 * so callers reading a partly filled record must handle those defaults. Two lists hang off the
 * record, one of String values and one of GetNewsListResult entries, and both are kept by
 * reference.
 */
package cmj.baselibrary.data.result;

import java.util.List;

public class GetGovernNewsDetails {

    /**
     * Every int field here accepts any int value, because no setter checks a range, so values such
     * as 0, 1 or a negative number pass through unchanged.
     */
    private int setsupport;
    private String shareimges;
    private int isauth;
    private int iscollection;
    private String shareurl;
    private String icon;
    private int isorder;
    private int supportnum;
    private String applyvalue;
    private int applytype;
    private String bodys;
    private String name;
    private int cateid;
    /**
     * addtime is kept as a String and is never parsed into a date, so any ordering or formatting
     * of it is left to whoever reads it.
     */
    private String addtime;
    private int relatedshow;
    private int iscopyright;
    private String breviaryimges;
    private String descriptions;
    private String iscopyrighttxt;
    private int commentnum;
    private int iscomment;
    /**
     * newsid is an int here, while the list record in GetGovernNewsList stores newsid as a String,
     * so moving an id between the two needs a conversion.
     */
    private int newsid;
    private String title;
    private String notes;
    private int clicknum;
    /**
     * supportimg and relatenewslist are stored as given: setSupportimg(null) leaves null, and an
     * empty list stays empty rather than becoming null.
     */
    private List<String> supportimg;
    private List<GetNewsListResult> relatenewslist;

    public int getSetsupport() {
        return setsupport;
    }

    public void setSetsupport(int setsupport) {
        this.setsupport = setsupport;
    }

    public String getShareimges() {
        return shareimges;
    }

    public void setShareimges(String shareimges) {
        this.shareimges = shareimges;
    }

    public int getIsauth() {
        return isauth;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    public int getIscollection() {
        return iscollection;
    }

    public void setIscollection(int iscollection) {
        this.iscollection = iscollection;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIsorder() {
        return isorder;
    }

    public void setIsorder(int isorder) {
        this.isorder = isorder;
    }

    public int getSupportnum() {
        return supportnum;
    }

    public void setSupportnum(int supportnum) {
        this.supportnum = supportnum;
    }

    public String getApplyvalue() {
        return applyvalue;
    }

    public void setApplyvalue(String applyvalue) {
        this.applyvalue = applyvalue;
    }

    public int getApplytype() {
        return applytype;
    }

    public void setApplytype(int applytype) {
        this.applytype = applytype;
    }

    public String getBodys() {
        return bodys;
    }

    public void setBodys(String bodys) {
        this.bodys = bodys;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCateid() {
        return cateid;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getRelatedshow() {
        return relatedshow;
    }

    public void setRelatedshow(int relatedshow) {
        this.relatedshow = relatedshow;
    }

    public int getIscopyright() {
        return iscopyright;
    }

    public void setIscopyright(int iscopyright) {
        this.iscopyright = iscopyright;
    }

    public String getBreviaryimges() {
        return breviaryimges;
    }

    public void setBreviaryimges(String breviaryimges) {
        this.breviaryimges = breviaryimges;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getIscopyrighttxt() {
        return iscopyrighttxt;
    }

    public void setIscopyrighttxt(String iscopyrighttxt) {
        this.iscopyrighttxt = iscopyrighttxt;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public int getIscomment() {
        return iscomment;
    }

    public void setIscomment(int iscomment) {
        this.iscomment = iscomment;
    }

    public int getNewsid() {
        return newsid;
    }

    public void setNewsid(int newsid) {
        this.newsid = newsid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getClicknum() {
        return clicknum;
    }

    public void setClicknum(int clicknum) {
        this.clicknum = clicknum;
    }

    /**
     * Returns the list object itself, not a copy, so adding or removing entries through the result
     * changes this record as well.
     */
    public List<String> getSupportimg() {
        return supportimg;
    }

    public void setSupportimg(List<String> supportimg) {
        this.supportimg = supportimg;
    }

    /**
     * Behaves like getSupportimg and returns the same reference that was set; this class never
     * reads the GetNewsListResult elements.
     */
    public List<GetNewsListResult> getRelatenewslist() {
        return relatenewslist;
    }

    public void setRelatenewslist(List<GetNewsListResult> relatenewslist) {
        this.relatenewslist = relatenewslist;
    }

    /**
     * The agencyid field is declared after its accessors at the bottom of the class, which Java
     * allows without affecting these methods. Like the other ints, it reads 0 until setAgencyid is
     * called.
     */
    public int getAgencyid() {
        return agencyid;
    }

    public void setAgencyid(int agencyid) {
        this.agencyid = agencyid;
    }

    private int agencyid;
}
