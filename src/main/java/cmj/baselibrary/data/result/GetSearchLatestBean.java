/*
 * Holds five text fields of one entry, each with a plain getter and setter, and can go through
 * Java serialization.
 */
package cmj.baselibrary.data.result;

import java.io.Serializable;

public class GetSearchLatestBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java deserialization from rejecting data written by an
     * earlier build of this class as long as the value stays the same; changing it makes data
     * written before the change unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String addtime;
    private String breviaryimges;
    private String title;
    private String newsid;
    private String notes;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getBreviaryimges() {
        return breviaryimges;
    }

    public void setBreviaryimges(String breviaryimges) {
        this.breviaryimges = breviaryimges;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
