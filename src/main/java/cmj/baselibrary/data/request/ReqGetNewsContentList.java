/*
 * Extends ReqCommonThree with public fields that callers assign directly, with no accessors; most
 * are Object, so any value type can be stored.
 */
package cmj.baselibrary.data.request;

public class ReqGetNewsContentList extends ReqCommonThree {

    public Object cateid;
    public Object isall;
    public Object isrefresh;
    public Object pageindex;
    public Object pagesize;
    public Object keyword;
    public Object type;
    /**
     * This is the only int field here, so it reads 0 until assigned, while the Object fields start
     * null.
     */
    public int limittime;
}
