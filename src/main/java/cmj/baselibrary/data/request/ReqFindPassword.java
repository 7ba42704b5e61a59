/*
 * Holds a mobile number, a codelogid and a new password as Strings, with plain getters and setters
 * and no checks.
 */
package cmj.baselibrary.data.request;

public class ReqFindPassword {

    private String mobile;
    private String codelogid;
    private String newpwd;

    public String getCodelogid() {
        return codelogid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNewpwd() {
        return newpwd;
    }

    public void setCodelogid(String codelogid) {
        this.codelogid = codelogid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }
}
