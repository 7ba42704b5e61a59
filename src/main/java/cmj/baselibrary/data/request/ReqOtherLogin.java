/*
 * Holds an open id and an open type with getters and setters; openid is null and opentype is 0
 * until set.
 */
package cmj.baselibrary.data.request;

public class ReqOtherLogin {

    private String openid;
    private int opentype;

    public String getOpenid() {
        return openid;
    }

    public int getOpentype() {
        return opentype;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setOpentype(int opentype) {
        this.opentype = opentype;
    }
}
