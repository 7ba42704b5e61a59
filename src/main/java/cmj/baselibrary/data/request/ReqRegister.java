/*
 * Request body for registering an account: the mobile number, an SMS code, the chosen password and
 * a referral code, each set through its setter before sending.
 */
package cmj.baselibrary.data.request;

public class ReqRegister {

    private String mobile;
    private String code;
    private String password;
    private String referralcode;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getReferralcode() {
        return referralcode;
    }

    public void setReferralcode(String referralcode) {
        this.referralcode = referralcode;
    }
}
