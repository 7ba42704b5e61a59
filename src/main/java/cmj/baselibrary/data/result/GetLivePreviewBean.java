/*
 * Serializable preview record for one live session, holding a main image, id, title, icon, a cname
 * string and a reservation flag. Each field has a getter and setter and there is no further logic.
 */
package cmj.baselibrary.data.result;

import java.io.Serializable;

public class GetLivePreviewBean implements Serializable{
    private String ROWID;
    private String mainimg;
    /**
     * The id is a String here, as in GetLiveDetailsResult, unlike the int liveid of
     * GetLiveListResult.
     */
    private String liveid;
    private String title;
    private String iconimg;
    private String cname;
    /**
     * Stored as an int, not a boolean, and passed through without any range check.
     */
    private int isreservation;//是否预约

    public String getCname() {
        return cname;
    }

    public String getIconimg() {
        return iconimg;
    }

    public int getIsreservation() {
        return isreservation;
    }

    public String getLiveid() {
        return liveid;
    }

    public String getMainimg() {
        return mainimg;
    }

    public String getROWID() {
        return ROWID;
    }

    public String getTitle() {
        return title;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setIconimg(String iconimg) {
        this.iconimg = iconimg;
    }

    public void setIsreservation(int isreservation) {
        this.isreservation = isreservation;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public void setMainimg(String mainimg) {
        this.mainimg = mainimg;
    }

    public void setROWID(String ROWID) {
        this.ROWID = ROWID;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
