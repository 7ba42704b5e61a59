/*
 * Request body for a feedback message: the sender's user id, the text, an email address, the
 * client version and a device description in the devive field.
 */
package cmj.baselibrary.data.request;

public class ReqFeedback {

    private String userid;
    private String userfeedback;
    private String useremail;
    private String clientver;
    /** Device description; the key is spelt as the callers spell it. */
    private String devive;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserfeedback() {
        return userfeedback;
    }

    public void setUserfeedback(String userfeedback) {
        this.userfeedback = userfeedback;
    }

    public String getUseremail() {
        return useremail;
    }

    public void setUseremail(String useremail) {
        this.useremail = useremail;
    }

    public String getClientver() {
        return clientver;
    }

    public void setClientver(String clientver) {
        this.clientver = clientver;
    }

    public String getDevive() {
        return devive;
    }

    public void setDevive(String devive) {
        this.devive = devive;
    }
}
