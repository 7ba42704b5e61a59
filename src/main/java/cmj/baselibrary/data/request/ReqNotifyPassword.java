package cmj.baselibrary.data.request;

/**
 * Changes the password; oldpwd is left null when setting a first password.
 */
public class ReqNotifyPassword {

    private String userid;
    private String oldpwd;
    private String newpwd;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getOldpwd() {
        return oldpwd;
    }

    public void setOldpwd(String oldpwd) {
        this.oldpwd = oldpwd;
    }

    public String getNewpwd() {
        return newpwd;
    }

    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }
}
