/*
 * Request body for a page of lives in the category cid, with pageindex and pagesize chosen by the
 * caller.
 */
package cmj.baselibrary.data.request;

public class ReqLiveList {

    /** Live category. */
    private String cid;
    private int pageindex;
    private int pagesize;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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
