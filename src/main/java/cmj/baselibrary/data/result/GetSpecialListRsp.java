/*
 * Holds one list entry: a click count, sid, main image, title, scheme path, stype and time, behind
 * plain getters and setters with no logic of their own. Strings start null and ints start at 0
 * until set.
 */
package cmj.baselibrary.data.result;

public class GetSpecialListRsp {

    /**
     * Kept as an int, so arithmetic on it needs no parsing; it reads 0 when never assigned.
     */
    private int clicknum;
    private String sid;
    private String mainimg;
    private String title;
    private String schemepath;
    private int stype;
    private String time;

    public int getClicknum() {
        return clicknum;
    }

    public void setClicknum(int clicknum) {
        this.clicknum = clicknum;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getMainimg() {
        return mainimg;
    }

    public void setMainimg(String mainimg) {
        this.mainimg = mainimg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSchemepath() {
        return schemepath;
    }

    public void setSchemepath(String schemepath) {
        this.schemepath = schemepath;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
