/*
 * Holds an adtype and a userid given to the only constructor, so there is no empty form; userid
 * has no fallback to the logged-in user.
 */
package cmj.baselibrary.data.request;

public class ReqGetAdList {

    private String adtype;
    private String userid;

    public ReqGetAdList(String adtype, String userid) {
        this.adtype = adtype;
        this.userid = userid;
    }

    public String getAdtype() {
        return adtype;
    }

    public String getUserid() {
        return userid;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
