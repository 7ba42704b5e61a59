/*
 * Holds five values (headimg, intro, isorder, locke and uid) with plain getters and setters, and
 * is Serializable. isorder is an Integer and may be null; getIsorder then returns null, and
 * assigning that to an int unboxes it and throws a NullPointerException.
 */
package cmj.baselibrary.data.result;

import java.io.Serializable;

public class GetConvenFollowData implements Serializable {
    private String headimg;
    private String intro;
    private Integer isorder;
    private String locke;
    private String uid;

    public String getHeadimg() {
        return headimg;
    }

    public String getIntro() {
        return intro;
    }

    public Integer getIsorder() {
        return isorder;
    }

    public String getLocke() {
        return locke;
    }

    public String getUid() {
        return uid;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsorder(Integer isorder) {
        this.isorder = isorder;
    }

    public void setLocke(String locke) {
        this.locke = locke;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
