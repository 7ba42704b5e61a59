/*
 * Holds five String fields with a getter and setter each and no other logic, so any field never
 * set reads null. It implements Serializable, and since every field is a String, a whole instance
 * can go through Java object serialization.
 */
package cmj.baselibrary.data.result;

import java.io.Serializable;

public class GetMorningData implements Serializable {
    private String connid;
    private String formatted;
    private String listimg;
    private String time;
    private String title;

    public String getConnid() {
        return connid;
    }

    public String getFormatted() {
        return formatted;
    }

    public String getListimg() {
        return listimg;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setConnid(String connid) {
        this.connid = connid;
    }

    public void setFormatted(String formatted) {
        this.formatted = formatted;
    }

    public void setListimg(String listimg) {
        this.listimg = listimg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
