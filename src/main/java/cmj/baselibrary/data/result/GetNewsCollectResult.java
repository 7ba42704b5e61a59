/*
 * Holds one collected-news entry: seven fields with getters and setters, plus an isSelect flag. No
 * method ties fields together; the ints read 0 and the strings null until set.
 */
package cmj.baselibrary.data.result;

public class GetNewsCollectResult {

    private String breviaryimges;
    private String connid;
    private int conntype;
    private int isad;
    private String newsid;
    private String title;
    private String videosize;
    /**
     * Defaults to false and is changed only by setSelect; no other setter resets it, so a reused
     * instance keeps its previous selection until it is written again.
     */
    private boolean isSelect;

    public String getBreviaryimges() {
        return breviaryimges;
    }

    public String getConnid() {
        return connid;
    }

    public int getConntype() {
        return conntype;
    }

    public int getIsad() {
        return isad;
    }

    public String getNewsid() {
        return newsid;
    }

    public String getTitle() {
        return title;
    }

    public String getVideosize() {
        return videosize;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setBreviaryimges(String breviaryimges) {
        this.breviaryimges = breviaryimges;
    }

    public void setConnid(String connid) {
        this.connid = connid;
    }

    public void setConntype(int conntype) {
        this.conntype = conntype;
    }

    public void setIsad(int isad) {
        this.isad = isad;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideosize(String videosize) {
        this.videosize = videosize;
    }
}
