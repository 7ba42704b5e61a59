/*
 * Adds lookuserid and gtype to ReqCommonOne's paging and userid fallback; gtype reads 0 until set.
 */
package cmj.baselibrary.data.request;

public class ReqFollowFunData extends ReqCommonOne{

    private String lookuserid;
    private int gtype;

    public int getGtype() {
        return gtype;
    }

    public String getLookuserid() {
        return lookuserid;
    }

    public void setGtype(int gtype) {
        this.gtype = gtype;
    }

    public void setLookuserid(String lookuserid) {
        this.lookuserid = lookuserid;
    }
}
