/*
 * Holds news, user and vid ids as strings with plain accessors, each null until set. Here vid is a
 * private String, whereas ReqShortVideoList exposes vid as a public Object field.
 */
package cmj.baselibrary.data.request;

public class ReqVoideDetails {

    private String newsid;
    private String userid;
    private String vid;

    public String getNewsid() {
        return newsid;
    }

    public String getUserid() {
        return userid;
    }

    public String getVid() {
        return vid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
