/*
 * Holds one record of fields: dotime and dowhat, the related newsid, connid, conntitle and
 * conntype, an aid, a speakinfo text, an isdel flag, a locke string and a supportnum count. It is
 * Serializable, and since every field is a String or int, an instance serialises whole without
 * extra handling. The accessors are plain reads and writes with no validation.
 */
package cmj.baselibrary.data.result;

import java.io.Serializable;

public class GetUserDynamicResult implements Serializable {

    private String dotime;
    private String dowhat;
    private String newsid;
    private String conntitle;
    private String connid;
    private String aid;
    private String speakinfo;
    private int conntype;
    /**
     * isdel defaults to 0 when never set, and any integer is accepted.
     */
    private int isdel;
    private String locke;
    /**
     * supportnum is an int here, while other classes in this package keep support counts as text.
     * Moving values between them needs a conversion that handles null or non-digit strings.
     */
    private int supportnum;

    public String getDotime() {
        return dotime;
    }

    public void setDotime(String dotime) {
        this.dotime = dotime;
    }

    public String getDowhat() {
        return dowhat;
    }

    public void setDowhat(String dowhat) {
        this.dowhat = dowhat;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getConntitle() {
        return conntitle;
    }

    public void setConntitle(String conntitle) {
        this.conntitle = conntitle;
    }

    public String getConnid() {
        return connid;
    }

    public void setConnid(String connid) {
        this.connid = connid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getSpeakinfo() {
        return speakinfo;
    }

    public void setSpeakinfo(String speakinfo) {
        this.speakinfo = speakinfo;
    }

    public int getConntype() {
        return conntype;
    }

    public void setConntype(int conntype) {
        this.conntype = conntype;
    }

    public int getIsdel() {
        return isdel;
    }

    public void setIsdel(int isdel) {
        this.isdel = isdel;
    }

    public String getLocke() {
        return locke;
    }

    public void setLocke(String locke) {
        this.locke = locke;
    }

    public int getSupportnum() {
        return supportnum;
    }

    public void setSupportnum(int supportnum) {
        this.supportnum = supportnum;
    }
}
