/*
 * Base request holding a userid and a distinct_id. getUserid returns the logged-in user id while
 * userid is null, and the one-argument constructor sets userid directly.
 */
package cmj.baselibrary.data.request;

import cmj.baselibrary.common.BaseApplication;

public class ReqCommonThree {

    public ReqCommonThree() {
    }

    public ReqCommonThree(String userid) {
        this.userid = userid;
    }

    private String userid;
    private String distinct_id;

    public String getDistinct_id() {
        return distinct_id;
    }

    public String getUserid() {
        // Passing null to the constructor or to setUserid brings the logged-in user fallback back
        // into effect.
        if(userid==null)
            return BaseApplication.getInstance().getLoginUserId();
        else
            return userid;
    }

    public void setDistinct_id(String distinct_id) {
        this.distinct_id = distinct_id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }


}
