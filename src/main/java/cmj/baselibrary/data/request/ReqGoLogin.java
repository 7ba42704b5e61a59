/*
 * Login bean whose three-argument constructor uses one boolean to fill either a mobile-and-code
 * pair or a username-and-password pair from the same two inputs. The no-argument constructor
 * leaves everything unset, so fields such as openid and opentype are filled through setters
 * instead. Fields the constructor does not touch stay null, or 0 for the ints.
 */
package cmj.baselibrary.data.request;

public class ReqGoLogin {

    private String code;
    private String icon;
    private String openid;
    private int opentype;
    private String password;
    private String realname;
    private int sex;
    private String usermobile;
    private String username;

    /**
     * With ismobile true, name goes to usermobile and codePwd goes to code, leaving username and
     * password null; with false the mapping flips. For example, ("u1", "x", false) sets username
     * to "u1" and password to "x" and leaves usermobile and code null.
     */
    public ReqGoLogin(String name, String codePwd,boolean ismobile){
        if (ismobile){
            usermobile=name;
            code=codePwd;
        }else{
            username=name;
            password=codePwd;
        }

    }

    /**
     * Leaves every field at its default, null for the strings and 0 for opentype and sex.
     */
    public ReqGoLogin(){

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

    public int getOpentype() {
        return opentype;
    }

    public String getPassword() {
        return password;
    }

    public String getRealname() {
        return realname;
    }

    public int getSex() {
        return sex;
    }

    public String getUsermobile() {
        return usermobile;
    }

    public String getUsername() {
        return username;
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

    public void setOpentype(int opentype) {
        this.opentype = opentype;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUsermobile(String usermobile) {
        this.usermobile = usermobile;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
