/*
 * Paging request like ReqCommonOne, starting at page 1 with size 10, plus a source fixed to
 * "Android". source has no setter, so every instance carries that value, and getUserid falls back
 * to the logged-in user id.
 */
package cmj.baselibrary.data.request;

import cmj.baselibrary.common.BaseApplication;

public class ReqCommonTwo {


    private int pageindex = 1;
    private int pagesize = 10;
    private String userid;
    /**
     * No setter exists, so this value can't be changed after construction.
     */
    private String source = "Android";

    public int getPageindex() {
        return pageindex;
    }

    public int getPagesize() {
        return pagesize;
    }

    public String getSource() {
        return source;
    }

    public String getUserid() {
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
