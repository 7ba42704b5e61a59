/*
 * Request body for one live item's details, sent together with the user id.
 */
package cmj.baselibrary.data.request;

public class ReqGetLiveDetails {

    private String liveid;
    private String userid;

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
