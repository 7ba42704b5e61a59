/*
 * Describes one list item: time, click count, main image, title, notes, an album id and a scheme
 * path. Each field is exposed through a plain getter and setter with no checks. clicknum is the
 * only int and reads 0 when absent. Every other field is a String, including time and albumid, so
 * callers must parse them when they need another type.
 */
package cmj.baselibrary.data.result;

public class GetAltasListResult {

    private String time;
    private int clicknum;
    private String mainimg;
    private String title;
    private String notes;
    private String albumid;
    private String schemepath;

    public String getAlbumid() {
        return albumid;
    }

    public int getClicknum() {
        return clicknum;
    }

    public String getMainimg() {
        return mainimg;
    }

    public String getNotes() {
        return notes;
    }

    public String getSchemepath() {
        return schemepath;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public void setClicknum(int clicknum) {
        this.clicknum = clicknum;
    }

    public void setMainimg(String mainimg) {
        this.mainimg = mainimg;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setSchemepath(String schemepath) {
        this.schemepath = schemepath;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
