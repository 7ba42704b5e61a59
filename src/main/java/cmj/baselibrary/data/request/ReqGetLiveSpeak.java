/*
 * Mutable bean holding a live id, a top flag, a sort order, and a page index and size, each read
 * and written through its own getter and setter.
 */
package cmj.baselibrary.data.request;

public class ReqGetLiveSpeak {

    private String liveid;
    private int istop;
    /**
     * Set explicitly to 0, the same value an unset int would hold, so an instance that never gets
     * setOrderby keeps 0.
     */
    private int orderby=0;
    private int pageindex;
    private int pagesize;

    public int getIstop() {
        return istop;
    }

    public String getLiveid() {
        return liveid;
    }

    public int getOrderby() {
        return orderby;
    }

    public int getPageindex() {
        return pageindex;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public void setOrderby(int orderby) {
        this.orderby = orderby;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
