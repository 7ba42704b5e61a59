/*
 * Adds classid, provincename and isrecmd, each typed Object, to ReqCommonOne, so a request also
 * carries page 1 with size 10 by default and the logged-in user fallback.
 */
package cmj.baselibrary.data.request;

public class ReqGetGovernList extends ReqCommonOne{

    private Object classid;
    private Object provincename;
    private Object isrecmd;

    public Object getClassid() {
        return classid;
    }

    public Object getIsrecmd() {
        return isrecmd;
    }

    public Object getProvincename() {
        return provincename;
    }

    public void setClassid(Object classid) {
        this.classid = classid;
    }

    public void setIsrecmd(Object isrecmd) {
        this.isrecmd = isrecmd;
    }

    public void setProvincename(Object provincename) {
        this.provincename = provincename;
    }
}
