/*
 * Holds the content of a live-discussion message with the ids and header values that go with it,
 * through plain getters and setters. The String fields stay null until set, while hduserid, headid
 * and replayid are ints and read as 0 when never set.
 */
package cmj.baselibrary.data.request;

public class ReqAddLiveDiscuss {

    private String hdlocke;
    /**
     * An unset int reads as 0, so a value of 0 cannot be told apart from one that was never set.
     */
    private int hduserid;
    private String hdheadimg;
    private String content;
    private String liveid;
    private String userid;
    private int headid;
    private int replayid;

    public String getContent() {
        return content;
    }

    public String getHdheadimg() {
        return hdheadimg;
    }

    public String getHdlocke() {
        return hdlocke;
    }

    public int getHduserid() {
        return hduserid;
    }

    public int getHeadid() {
        return headid;
    }

    public String getLiveid() {
        return liveid;
    }

    public int getReplayid() {
        return replayid;
    }

    public String getUserid() {
        return userid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHdheadimg(String hdheadimg) {
        this.hdheadimg = hdheadimg;
    }

    public void setHdlocke(String hdlocke) {
        this.hdlocke = hdlocke;
    }

    public void setHduserid(int hduserid) {
        this.hduserid = hduserid;
    }

    public void setHeadid(int headid) {
        this.headid = headid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public void setReplayid(int replayid) {
        this.replayid = replayid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
