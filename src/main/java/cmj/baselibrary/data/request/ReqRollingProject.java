/*
 * Holds int news and user ids and an Object-typed sid, each with a getter and setter; the ints
 * start at 0 and sid starts null.
 */
package cmj.baselibrary.data.request;

public class ReqRollingProject {

    private int newsid;
    /**
     * Typed Object rather than a fixed type, so any value can be stored here.
     */
    private Object sid;
    private int userid;

    public int getNewsid() {
        return newsid;
    }

    public Object getSid() {
        return sid;
    }

    public int getUserid() {
        return userid;
    }

    public void setNewsid(int newsid) {
        this.newsid = newsid;
    }

    public void setSid(Object sid) {
        this.sid = sid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
