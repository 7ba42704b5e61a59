/*
 * Carries one user's profile data: intro text, background and head images, an isorder int, three
 * counts, a locke string and an agency id. The accessors only read and write the fields; nothing
 * is validated or derived.
 */
package cmj.baselibrary.data.result;

public class GetSquaerUserDetail {

    private String intro;
    private String bgimg;
    private String headimg;
    /**
     * Unlike the counts below, isorder is an int and reads 0 when never set; no range check is
     * made on it.
     */
    private int isorder;
    /**
     * follownum, funsnum and supportnum are held as String. Any numeric use means parsing at the
     * caller, which must also handle null or non-digit text.
     */
    private String follownum;
    private String funsnum;
    private String supportnum;
    private String locke;
    private int agencyid;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getBgimg() {
        return bgimg;
    }

    public void setBgimg(String bgimg) {
        this.bgimg = bgimg;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getIsorder() {
        return isorder;
    }

    public void setIsorder(int isorder) {
        this.isorder = isorder;
    }

    public String getFollownum() {
        return follownum;
    }

    public void setFollownum(String follownum) {
        this.follownum = follownum;
    }

    public String getFunsnum() {
        return funsnum;
    }

    public void setFunsnum(String funsnum) {
        this.funsnum = funsnum;
    }

    public String getSupportnum() {
        return supportnum;
    }

    public void setSupportnum(String supportnum) {
        this.supportnum = supportnum;
    }

    public String getLocke() {
        return locke;
    }

    public void setLocke(String locke) {
        this.locke = locke;
    }

    public int getAgencyid() {
        return agencyid;
    }

    public void setAgencyid(int agencyid) {
        this.agencyid = agencyid;
    }
}
