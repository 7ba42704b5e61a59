/*
 * Holds a newsid, an albumid and a userid as Strings with plain getters and setters. userid has no
 * fallback here.
 */
package cmj.baselibrary.data.request;

public class ReqGetAltasDetails {

    private String newsid;
    private String albumid;
    private String userid;

    public String getAlbumid() {
        return albumid;
    }

    public String getNewsid() {
        return newsid;
    }

    public String getUserid() {
        return userid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
