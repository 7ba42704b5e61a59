/*
 * Profile-update bean of thirteen String fields, each with a plain getter and setter and no
 * checks. Every field, including birthday and sex, is a String, so no format is enforced here and
 * any text, empty or null, passes through unchanged. Unset fields stay null, so an instance built
 * with only some setters carries nulls for the rest.
 */
package cmj.baselibrary.data.request;

public class ReqUpdateUserInfo {

    private String bgimg;
    /**
     * Stored as free text; no date parsing happens in this class.
     */
    private String birthday;
    private String education;
    private String headimage;
    private String intro;
    private String nickname;
    private String phone;
    private String profession;
    private String realname;
    /**
     * This is a String here, while ReqGoLogin keeps sex as an int, so values moving between the
     * two need converting.
     */
    private String sex;
    private String ucity;
    private String uprovince;
    /**
     * Has no fallback to the logged-in user, unlike ReqSpecialList, so it stays null unless
     * setUserid is called.
     */
    private String userid;

    public String getBgimg() {
        return bgimg;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEducation() {
        return education;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getIntro() {
        return intro;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfession() {
        return profession;
    }

    public String getRealname() {
        return realname;
    }

    public String getSex() {
        return sex;
    }

    public String getUcity() {
        return ucity;
    }

    public String getUprovince() {
        return uprovince;
    }

    public String getUserid() {
        return userid;
    }

    public void setBgimg(String bgimg) {
        this.bgimg = bgimg;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUcity(String ucity) {
        this.ucity = ucity;
    }

    public void setUprovince(String uprovince) {
        this.uprovince = uprovince;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
