/*
 * Holds a cid and a userid; a caller can build one empty and fill it with the setters, or pass
 * both values to the second constructor.
 */
package cmj.baselibrary.data.request;

public class ReqComment {

    private String cid;
    private String userid;

    public ReqComment() {
    }

    public ReqComment(String cid, String userid) {
        this.cid = cid;
        this.userid = userid;
    }

    public String getCid() {
        return cid;
    }

    public String getUserid() {
        return userid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
