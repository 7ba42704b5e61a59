/*
 * Holds one record of text fields and one int, each reached through a getter and setter with no
 * other logic.
 */
package cmj.baselibrary.data.result;

public class GetPushListResult {

    private String sendcontent;
    /**
     * Kept as text; this class never parses it, so any date handling is up to the reader.
     */
    private String sendtime;
    private String showimg;
    /**
     * An int that reads 0 when never set, while connid beside it is a String that reads null.
     */
    private int conntype;
    private String veer;
    private String connid;
    private String showtitle;

    public String getSendcontent() {
        return sendcontent;
    }

    public void setSendcontent(String sendcontent) {
        this.sendcontent = sendcontent;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getShowimg() {
        return showimg;
    }

    public void setShowimg(String showimg) {
        this.showimg = showimg;
    }

    public int getConntype() {
        return conntype;
    }

    public void setConntype(int conntype) {
        this.conntype = conntype;
    }

    public String getVeer() {
        return veer;
    }

    public void setVeer(String veer) {
        this.veer = veer;
    }

    public String getConnid() {
        return connid;
    }

    public void setConnid(String connid) {
        this.connid = connid;
    }

    public String getShowtitle() {
        return showtitle;
    }

    public void setShowtitle(String showtitle) {
        this.showtitle = showtitle;
    }
}
