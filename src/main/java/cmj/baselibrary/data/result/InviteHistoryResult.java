/*
 * Holds one invitation record: an account, invite and login time strings, an int num and a userid
 * string. Each has a getter and setter that store and return the value unchanged. No constructor
 * is declared, so num starts at 0 and the strings at null.
 */
package cmj.baselibrary.data.result;

public class InviteHistoryResult {



    private String account;

    private String invitetime;

    private String logintime;

    private int num;

    private String userid;

    public String getAccount() {
        return account;
    }

    public String getInvitetime() {
        return invitetime;
    }

    public String getLogintime() {
        return logintime;
    }

    public int getNum() {
        return num;
    }

    public String getUserid() {
        return userid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setInvitetime(String invitetime) {
        this.invitetime = invitetime;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
