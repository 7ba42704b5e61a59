/*
 * Request body for one page of a user's dynamic list; conntype is sent as set, and pageindex and
 * pagesize choose the page.
 */
package cmj.baselibrary.data.request;

public class ReqGetUserDynamicList {

    private int conntype;
    private int pageindex;
    private int pagesize;

    public int getConntype() {
        return conntype;
    }

    public void setConntype(int conntype) {
        this.conntype = conntype;
    }

    public int getPageindex() {
        return pageindex;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
