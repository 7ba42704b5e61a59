/*
 * Adds an int agencyid and an Object classid to ReqCommonOne's paging and userid fallback;
 * agencyid reads 0 until set.
 */
package cmj.baselibrary.data.request;

public class ReqGetGovernDetailsNewsList extends ReqCommonOne {

    private Object classid;
    private int agencyid;

    public int getAgencyid() {
        return agencyid;
    }

    public Object getClassid() {
        return classid;
    }

    public void setAgencyid(int agencyid) {
        this.agencyid = agencyid;
    }

    public void setClassid(Object classid) {
        this.classid = classid;
    }
}
