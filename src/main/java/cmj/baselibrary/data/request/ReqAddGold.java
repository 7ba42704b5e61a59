/*
 * Holds two int codes, dotype and conntype, and the connid they refer to; the constructor is the
 * only one, so all three must be given up front, and the setters can change them afterwards.
 */
package cmj.baselibrary.data.request;

public class ReqAddGold {

    private int dotype;
    private int conntype;
    private String connid;

    public ReqAddGold(int dotype, int conntype, String connid) {
        this.dotype = dotype;
        this.conntype = conntype;
        this.connid = connid;
    }

    public String getConnid() {
        return connid;
    }

    public int getConntype() {
        return conntype;
    }

    public int getDotype() {
        return dotype;
    }

    public void setConnid(String connid) {
        this.connid = connid;
    }

    public void setConntype(int conntype) {
        this.conntype = conntype;
    }

    public void setDotype(int dotype) {
        this.dotype = dotype;
    }
}
