/*
 * Extends ReqCommonTwo with an ismy flag, a lookuserid string and a tid value. Both Integer fields
 * start null, not 0, so an unset value stays distinct from zero.
 */
package cmj.baselibrary.data.request;

public class ReqSquareList extends ReqCommonTwo {

    private Integer ismy;
    private String lookuserid;
    private Integer tid;

    public Integer getIsmy() {
        return ismy;
    }

    public String getLookuserid() {
        return lookuserid;
    }

    public Integer getTid() {
        return tid;
    }

    public void setIsmy(Integer ismy) {
        this.ismy = ismy;
    }

    public void setLookuserid(String lookuserid) {
        this.lookuserid = lookuserid;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }
}
