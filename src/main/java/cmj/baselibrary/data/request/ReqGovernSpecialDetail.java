/*
 * Request body naming one item by its sid.
 */
package cmj.baselibrary.data.request;

public class ReqGovernSpecialDetail {

    private String sid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
