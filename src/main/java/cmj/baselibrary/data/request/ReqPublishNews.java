/*
 * Holds nine Object-typed fields, each with a plain getter and setter and no other logic. Because
 * every field is Object, any value type can be stored and nothing checks it, and unset fields stay
 * null.
 */
package cmj.baselibrary.data.request;

public class ReqPublishNews {

    private Object agencyid;
    private Object bodys;
    private Object breviaryimges;
    private Object classid;
    private Object isbdc;
    private Object iscopyright;
    private Object isupcheck;
    private Object newsid;
    private Object title;

    /**
     * Each getter returns exactly the object that was stored, without conversion, so callers must
     * know which type the matching setter received.
     */
    public Object getAgencyid() {
        return agencyid;
    }

    public Object getBodys() {
        return bodys;
    }

    public Object getBreviaryimges() {
        return breviaryimges;
    }

    public Object getClassid() {
        return classid;
    }

    public Object getIsbdc() {
        return isbdc;
    }

    public Object getIscopyright() {
        return iscopyright;
    }

    public Object getIsupcheck() {
        return isupcheck;
    }

    public Object getNewsid() {
        return newsid;
    }

    public Object getTitle() {
        return title;
    }

    public void setAgencyid(Object agencyid) {
        this.agencyid = agencyid;
    }

    public void setBodys(Object bodys) {
        this.bodys = bodys;
    }

    public void setBreviaryimges(Object breviaryimges) {
        this.breviaryimges = breviaryimges;
    }

    public void setClassid(Object classid) {
        this.classid = classid;
    }

    public void setIsbdc(Object isbdc) {
        this.isbdc = isbdc;
    }

    public void setIscopyright(Object iscopyright) {
        this.iscopyright = iscopyright;
    }

    public void setIsupcheck(Object isupcheck) {
        this.isupcheck = isupcheck;
    }

    public void setNewsid(Object newsid) {
        this.newsid = newsid;
    }

    public void setTitle(Object title) {
        this.title = title;
    }
}
