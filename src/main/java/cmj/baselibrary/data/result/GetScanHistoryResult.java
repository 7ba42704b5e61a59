/*
 * Holds one record of ids, text and two int flags, with a plain getter and setter per field and no
 * other logic.
 */
package cmj.baselibrary.data.result;

public class GetScanHistoryResult {

    private int conntype;
    /**
     * Held as a String, unlike the int size fields in GetOssUploadConfig; no parsing into a number
     * happens here.
     */
    private String videosize;
    private int isad;
    private String breviaryimges;
    /**
     * Three separate String ids, id, newsid and connid, are kept side by side; the class never
     * relates or checks them.
     */
    private String id;
    private String title;
    private String newsid;
    private String connid;

    public int getConntype() {
        return conntype;
    }

    public void setConntype(int conntype) {
        this.conntype = conntype;
    }

    public String getVideosize() {
        return videosize;
    }

    public void setVideosize(String videosize) {
        this.videosize = videosize;
    }

    public int getIsad() {
        return isad;
    }

    public void setIsad(int isad) {
        this.isad = isad;
    }

    public String getBreviaryimges() {
        return breviaryimges;
    }

    public void setBreviaryimges(String breviaryimges) {
        this.breviaryimges = breviaryimges;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getConnid() {
        return connid;
    }

    public void setConnid(String connid) {
        this.connid = connid;
    }
}
