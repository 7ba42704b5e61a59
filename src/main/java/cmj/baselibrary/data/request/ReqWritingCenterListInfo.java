/*
 * Bean of seven Object-typed fields with getters and setters. Because all fields are Object, the
 * paging values pageindex and pagesize can hold any type and start null, not 0, unlike the int
 * paging fields in ReqSpecialList.
 */
package cmj.baselibrary.data.request;

public class ReqWritingCenterListInfo {

    private Object agencyid;
    private Object applytype;
    private Object newsclassid;
    private Object pageindex;
    private Object pagesize;

    public Object getAgencyid() {
        return agencyid;
    }

    public Object getApplytype() {
        return applytype;
    }

    public Object getNewsclassid() {
        return newsclassid;
    }

    public Object getPageindex() {
        return pageindex;
    }

    public Object getPagesize() {
        return pagesize;
    }

    public Object getSerc() {
        return serc;
    }

    public Object getTstate() {
        return tstate;
    }

    public void setAgencyid(Object agencyid) {
        this.agencyid = agencyid;
    }

    public void setApplytype(Object applytype) {
        this.applytype = applytype;
    }

    public void setNewsclassid(Object newsclassid) {
        this.newsclassid = newsclassid;
    }

    public void setPageindex(Object pageindex) {
        this.pageindex = pageindex;
    }

    public void setPagesize(Object pagesize) {
        this.pagesize = pagesize;
    }

    public void setSerc(Object serc) {
        this.serc = serc;
    }

    public void setTstate(Object tstate) {
        this.tstate = tstate;
    }

    /**
     * Declared below the accessors that use them; where fields sit in the class body does not
     * change how these methods read or write them, since neither field has an initialiser.
     */
    private Object serc;
    private Object tstate;


}
