/*
 * Extends ReqCommonOne but keeps its own userid field, overriding getUserid and setUserid so that
 * both read and write this class's copy. The three-argument constructor fills the live, speak and
 * user ids and leaves orderby at 0.
 */
package cmj.baselibrary.data.request;

public class ReqOperateLiveDiscuss extends ReqCommonOne {

    private String liveid;
    private int orderby;
    private String speakid;
    private String userid;


    public ReqOperateLiveDiscuss(String liveId,String speakid,String userId){
        this.liveid= liveId;
        this.speakid= speakid;
        this.userid=userId;
    }

    public ReqOperateLiveDiscuss(){

    }

    public String getLiveid() {
        return liveid;
    }

    public int getOrderby() {
        return orderby;
    }

    public String getSpeakid() {
        return speakid;
    }

    /**
     * Because this overrides the parent accessor, callers holding a ReqCommonOne reference also
     * get this class's userid field.
     */
    @Override
    public String getUserid() {
        return userid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public void setOrderby(int orderby) {
        this.orderby = orderby;
    }

    public void setSpeakid(String speakid) {
        this.speakid = speakid;
    }

    /**
     * Writes only this class's field, matching the overridden getter above.
     */
    @Override
    public void setUserid(String userid) {
        this.userid = userid;
    }
}
