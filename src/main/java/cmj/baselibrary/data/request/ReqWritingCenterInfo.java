/*
 * Wraps a single Object-typed agencyid behind a getter and setter; it starts null.
 */
package cmj.baselibrary.data.request;

public class ReqWritingCenterInfo {

    private Object agencyid;

    public Object getAgencyid() {
        return agencyid;
    }

    public void setAgencyid(Object agencyid) {
        this.agencyid = agencyid;
    }
}
