/*
 * Holds one member's profile as plain mutable state, with a getter and setter for each of its
 * String and int fields. No method validates, converts or relates fields, so values such as
 * minintegral and maxintegral are stored as given, with no order check between them. Int fields
 * read 0 and String fields null until their setters run. The userid field is declared at the end
 * of the class, after the accessors that use it.
 */
package cmj.baselibrary.data.result;

public class GetMemberMessageResult {

    private String bgimg;
    private String birthday;
    private String city;
    private String education;
    /**
     * Stored as plain ints; the class does no arithmetic on glevel, gold or score, so any change
     * to them must be computed by the caller and written back through the setters.
     */
    private int glevel;
    private int gold;
    private String guserid;
    private String headimg;
    private String intro;
    /**
     * Typed as an int, not a boolean, and read back exactly as stored; no value range is enforced.
     */
    private int issign;
    private String locke;
    private int maxintegral;
    private int minintegral;
    /**
     * Kept as a String, not parsed into a time type, so any formatting or comparison happens
     * outside this class.
     */
    private String nowtime;
    private int score;
    private int sex;
    /**
     * These three are ints rather than booleans, so callers compare them against numbers; each
     * reads 0 until set, and no range is enforced.
     */
    private int hassina;
    private int hasweixin;
    private int hasqq;
    private String yqshareurl;
    private String yqmimg;
    private int haspwd; // 是否有设置密码
    /**
     * Declared after haspwd but returned by the first getter; the accessors are in alphabetical
     * order, not field order.
     */
    private String account;

    private String profession; //职业
    private String province; //省份
    private int usertype; //用户类型
    private String referralcode; //邀请码
    /**
     * The three state fields are independent ints not tied to their values: setHeadimg, setIntro
     * and setBgimg leave headimgstate, introstate and bgimgstate unchanged.
     */
    private int headimgstate; //头像是否审核通过
    private int introstate; //签名是否审核通过
    private int bgimgstate; //背景图片是否审核通过
    /**
     * Paired by name with locke, but setLocke does not touch it; each is written only through its
     * own setter.
     */
    private int lockestate;

    public String getAccount() {
        return account;
    }

    public String getBgimg() {
        return bgimg;
    }

    public int getBgimgstate() {
        return bgimgstate;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getEducation() {
        return education;
    }

    public int getGlevel() {
        return glevel;
    }

    public int getGold() {
        return gold;
    }

    public String getGuserid() {
        return guserid;
    }

    public int getHaspwd() {
        return haspwd;
    }

    public int getHasqq() {
        return hasqq;
    }

    public int getHassina() {
        return hassina;
    }

    public int getHasweixin() {
        return hasweixin;
    }

    public String getHeadimg() {
        return headimg;
    }

    public int getHeadimgstate() {
        return headimgstate;
    }

    public String getIntro() {
        return intro;
    }

    public int getIntrostate() {
        return introstate;
    }

    public int getIssign() {
        return issign;
    }

    public String getLocke() {
        return locke;
    }

    public int getLockestate() {
        return lockestate;
    }

    public int getMaxintegral() {
        return maxintegral;
    }

    public int getMinintegral() {
        return minintegral;
    }

    public String getNowtime() {
        return nowtime;
    }

    public String getProfession() {
        return profession;
    }

    public String getProvince() {
        return province;
    }

    public String getReferralcode() {
        return referralcode;
    }

    public int getScore() {
        return score;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Returns userid, which is declared at the bottom of the class; Java resolves fields
     * regardless of their position in the class body.
     */
    public String getUserid() {
        return userid;
    }

    public int getUsertype() {
        return usertype;
    }

    public String getYqmimg() {
        return yqmimg;
    }

    public String getYqshareurl() {
        return yqshareurl;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBgimg(String bgimg) {
        this.bgimg = bgimg;
    }

    public void setBgimgstate(int bgimgstate) {
        this.bgimgstate = bgimgstate;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setGlevel(int glevel) {
        this.glevel = glevel;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setGuserid(String guserid) {
        this.guserid = guserid;
    }

    public void setHaspwd(int haspwd) {
        this.haspwd = haspwd;
    }

    public void setHasqq(int hasqq) {
        this.hasqq = hasqq;
    }

    public void setHassina(int hassina) {
        this.hassina = hassina;
    }

    public void setHasweixin(int hasweixin) {
        this.hasweixin = hasweixin;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setHeadimgstate(int headimgstate) {
        this.headimgstate = headimgstate;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIntrostate(int introstate) {
        this.introstate = introstate;
    }

    public void setIssign(int issign) {
        this.issign = issign;
    }

    public void setLocke(String locke) {
        this.locke = locke;
    }

    public void setLockestate(int lockestate) {
        this.lockestate = lockestate;
    }

    public void setMaxintegral(int maxintegral) {
        this.maxintegral = maxintegral;
    }

    public void setMinintegral(int minintegral) {
        this.minintegral = minintegral;
    }

    public void setNowtime(String nowtime) {
        this.nowtime = nowtime;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setReferralcode(String referralcode) {
        this.referralcode = referralcode;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public void setYqmimg(String yqmimg) {
        this.yqmimg = yqmimg;
    }

    public void setYqshareurl(String yqshareurl) {
        this.yqshareurl = yqshareurl;
    }

    /**
     * Written only through setUserid; like the other Strings it is null until then.
     */
    private String userid;
}
