/*
 * Carries the fields of one main card as plain state, with a getter and setter per field and no
 * logic between them. Every field is an object reference, so any field never set reads as null.
 */
package cmj.baselibrary.data.result;

public class GetMainCardData {
    private String breviaryimges;
    private String connid;
    /**
     * Unlike the int conntype used in other classes of this package, this is a boxed Integer and
     * can be null; unboxing getConntype into an int when nothing was set throws
     * NullPointerException.
     */
    private Integer conntype;
    private String detailtxt;
    private String imgurl;
    private String newsid;
    private String notes;
    private String title;
    private String veer;

    public String getBreviaryimges() {
        return breviaryimges;
    }

    public String getConnid() {
        return connid;
    }

    public Integer getConntype() {
        return conntype;
    }

    public String getDetailtxt() {
        return detailtxt;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getNewsid() {
        return newsid;
    }

    public String getNotes() {
        return notes;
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

    public void setConntype(Integer conntype) {
        this.conntype = conntype;
    }

    public void setDetailtxt(String detailtxt) {
        this.detailtxt = detailtxt;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVeer(String veer) {
        this.veer = veer;
    }
}
