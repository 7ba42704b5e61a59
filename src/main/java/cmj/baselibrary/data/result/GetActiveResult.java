package cmj.baselibrary.data.result;

import java.io.Serializable;

/**
 * One activity that a square post can link to. Serializable because a picked activity is
 * returned through an Intent. atype 5 is attached as a card (linkid = activeid); other types
 * are inserted into the text as a link to url.
 */
public class GetActiveResult implements Serializable {

    private String activeid;
    private int atype;
    private String name;
    private String img;
    private String url;
    /** State text shown as is, e.g. "进行中" or "已结束". */
    private String activestate;

    public String getActiveid() {
        return activeid;
    }

    public void setActiveid(String activeid) {
        this.activeid = activeid;
    }

    public int getAtype() {
        return atype;
    }

    public void setAtype(int atype) {
        this.atype = atype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActivestate() {
        return activestate;
    }

    public void setActivestate(String activestate) {
        this.activestate = activestate;
    }
}
