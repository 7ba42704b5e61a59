package cmj.baselibrary.data.request;

/**
 * Request for one news detail.
 */
public class ReqGetNewsDetails {

    private String newsid;
    /** "0" when nobody is logged in. */
    private String userid;
    /** Client platform, e.g. "android". */
    private String source;

    public ReqGetNewsDetails(String newsid, String userid, String source) {
        this.newsid = newsid;
        this.userid = userid;
        this.source = source;
    }

    public String getNewsid() {
        return newsid;
    }

    public String getUserid() {
        return userid;
    }

    public String getSource() {
        return source;
    }
}
