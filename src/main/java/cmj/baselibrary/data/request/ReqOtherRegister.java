/*
 * Registration bean whose text fields are set through setters. Its source label is preset to
 * "Android", and its password is filled from a random UUID when the object is built. Because
 * password and source have no setters, each instance keeps the values it was created with for
 * both.
 */
package cmj.baselibrary.data.request;

import java.util.UUID;

public class ReqOtherRegister {

    private String app;
    private String code;
    private String icon;
    private String openid;
    private String realname;
    /**
     * Preset and has no setter: each instance draws its own random 12-character value, so no two
     * registrations share a password. Only getPassword exposes it.
     */
    private String password = UUID.randomUUID().toString().substring(24);
    /**
     * Fixed at "Android"; there is no setter, so it cannot change after construction.
     */
    private String source = "Android";
    private String usermobile;

    public String getApp() {
        return app;
    }

    public String getCode() {
        return code;
    }

    public String getIcon() {
        return icon;
    }

    public String getOpenid() {
        return openid;
    }

    /**
     * Returns the same string on every call for one instance; only building a new instance draws a
     * new value.
     */
    public String getPassword() {
        return password;
    }

    public String getRealname() {
        return realname;
    }

    public String getSource() {
        return source;
    }

    public String getUsermobile() {
        return usermobile;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setUsermobile(String usermobile) {
        this.usermobile = usermobile;
    }
}
