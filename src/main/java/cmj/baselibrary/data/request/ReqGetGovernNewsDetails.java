/*
 * Adds newsid and fromnewsid, both typed Object, to ReqCommonThree, so getUserid falls back to the
 * logged-in user id.
 */
package cmj.baselibrary.data.request;

public class ReqGetGovernNewsDetails extends ReqCommonThree {

    private Object fromnewsid;
    private Object newsid;

    public Object getFromnewsid() {
        return fromnewsid;
    }

    public Object getNewsid() {
        return newsid;
    }

    public void setFromnewsid(Object fromnewsid) {
        this.fromnewsid = fromnewsid;
    }

    public void setNewsid(Object newsid) {
        this.newsid = newsid;
    }
}
