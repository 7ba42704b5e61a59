/*
 * Holds the ids and type code of a collect or uncollect request, with plain getters and setters.
 * conntype is an int and reads 0 when unset, while setsupport is a boxed Integer and so can stay
 * null.
 */
package cmj.baselibrary.data.request;

public class ReqCollectOrUnCollect {

    private String connid;
    private int conntype;
    private String newsid;
    /**
     * Integer rather than int, so null can stand for no value instead of 0.
     */
    private Integer setsupport;
    private String userid;

    public String getConnid() {
        return connid;
    }

    public int getConntype() {
        return conntype;
    }

    public String getNewsid() {
        return newsid;
    }

    public Integer getSetsupport() {
        return setsupport;
    }

    public String getUserid() {
        return userid;
    }

    public void setConnid(String connid) {
        this.connid = connid;
    }

    public void setConntype(int conntype) {
        this.conntype = conntype;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public void setSetsupport(Integer setsupport) {
        this.setsupport = setsupport;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
