/*
 * Holds the ids and paging values of a comment-list request and does not extend ReqCommonOne. Its
 * pageindex and pagesize therefore start at 0 instead of that class's 1 and 10, and a caller must
 * set both. userid is typed Object and has no fallback to the logged-in user.
 */
package cmj.baselibrary.data.request;

public class ReqGetCommentList {

    private String albumid;
    private String videoid;
    private String clueid;
    private String newsid;
    private Object ishot;
    /**
     * Starts at 0; for example, a request built without setPageindex or setPagesize carries 0 for
     * both values.
     */
    private int pageindex;
    private Object userid;
    private int pagesize;

    public String getAlbumid() {
        return albumid;
    }

    public String getClueid() {
        return clueid;
    }

    public Object getIshot() {
        return ishot;
    }

    public String getNewsid() {
        return newsid;
    }

    public int getPageindex() {
        return pageindex;
    }

    public int getPagesize() {
        return pagesize;
    }

    public Object getUserid() {
        return userid;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public void setClueid(String clueid) {
        this.clueid = clueid;
    }

    public void setIshot(Object ishot) {
        this.ishot = ishot;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setUserid(Object userid) {
        this.userid = userid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }
}
