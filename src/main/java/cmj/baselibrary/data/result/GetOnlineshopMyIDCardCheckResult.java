/*
 * Holds the outcome of an ID-card check, a state code, real name, message and card number, as
 * plain Serializable fields with getters and setters and no checks.
 */
package cmj.baselibrary.data.result;

import java.io.Serializable;

public class GetOnlineshopMyIDCardCheckResult implements Serializable {

    private int state;
    private String realname;
    private String msg;
    /**
     * The field name starts with a capital letter; getIdCard and setIdCard read and write it.
     */
    private String IdCard;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }
}
