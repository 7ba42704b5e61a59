/*
 * Holds an agencyid and a newsid, both typed Object, so a caller may store a string or a number.
 */
package cmj.baselibrary.data.request;

public class ReqDeleteNews {

    private Object agencyid;
    private Object newsid;

    public Object getAgencyid() {
        return agencyid;
    }

    public Object getNewsid() {
        return newsid;
    }

    public void setAgencyid(Object agencyid) {
        this.agencyid = agencyid;
    }

    public void setNewsid(Object newsid) {
        this.newsid = newsid;
    }
}
