/*
 * Holds a begin time and an end time as Strings, plus source and userid. Nothing here checks the
 * time format or that begintime comes before endtime, and userid has no fallback to the logged-in
 * user.
 */
package cmj.baselibrary.data.request;

public class ReqAddUseAppTime {

    private String endtime;
    private String begintime;
    private String source;
    private String userid;

    public String getBegintime() {
        return begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getSource() {
        return source;
    }

    public String getUserid() {
        return userid;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
