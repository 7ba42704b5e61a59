/*
 * Adds public paging fields to ReqCommonThree, plus a private source label reached through its
 * accessors.
 */
package cmj.baselibrary.data.request;

public class ReqGetPublicList extends ReqCommonThree {

    public int pageindex;
    public int pagesize;
    /**
     * Defaults to "Android"; setSource can override it.
     */
    private String source = "Android";



    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
