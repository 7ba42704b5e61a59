/*
 * Ties an open id and open type, the same pair ReqOtherLogin carries, to a user id, all through
 * plain accessors; opentype starts at 0 and the strings start null.
 */
package cmj.baselibrary.data.request;

public class ReqUserBind {
    private String openid;
    private int opentype;
    private String userid;

    public String getOpenid() {
        return openid;
    }
    public int getOpentype() {
        return opentype;
    }
    public String getUserid() {
        return userid;
    }
    public void setOpenid(String openid) {
        this.openid = openid;
    }
    public void setOpentype(int opentype) {
        this.opentype = opentype;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
}
