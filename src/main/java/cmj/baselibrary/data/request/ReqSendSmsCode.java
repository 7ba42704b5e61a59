package cmj.baselibrary.data.request;

/**
 * Asks for an SMS code (type says what for), or checks one (code set).
 */
public class ReqSendSmsCode {

    private String mobile;
    private int type;
    private String code;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
