/*
 * Base paging request: pageindex starts at 1 and pagesize at 10 until changed. getUserid falls
 * back to the logged-in user id when no userid was set.
 */
package cmj.baselibrary.data.request;

import cmj.baselibrary.common.BaseApplication;

public class ReqCommonOne {

    private int pageindex = 1;
    private int pagesize = 10;
    private String userid;

    public int getPageindex() {
        return pageindex;
    }

    public int getPagesize() {
        return pagesize;
    }

    public String getUserid() {
        // The fallback lives only in this getter; the field itself stays null, so code reading the
        // field directly sees null.
        if(userid==null)
            return BaseApplication.getInstance().getLoginUserId();
        else
            return userid;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
