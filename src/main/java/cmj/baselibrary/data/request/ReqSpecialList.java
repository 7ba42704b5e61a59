/*
 * Paging bean whose page index and size start at 1 and 10. It also holds a typeint and a user id
 * whose getter falls back to the logged-in user reported by BaseApplication.
 */
package cmj.baselibrary.data.request;

import cmj.baselibrary.common.BaseApplication;

public class ReqSpecialList {

    private String userid;
    private int pageindex=1;
    private int pagesize=10;
    private int typeint;

    public int getPageindex() {
        return pageindex;
    }

    public int getPagesize() {
        return pagesize;
    }

    public int getTypeint() {
        return typeint;
    }

    // falls back to the current user's id when none was set
    public String getUserid() {
        // The fallback runs on every call while userid is null, so the result follows whatever
        // BaseApplication reports at that moment. Once setUserid stores a non-null value, that
        // value wins; passing null brings the fallback back.
        return userid==null?BaseApplication.getInstance().getLoginUserId():userid;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setTypeint(int typeint) {
        this.typeint = typeint;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
