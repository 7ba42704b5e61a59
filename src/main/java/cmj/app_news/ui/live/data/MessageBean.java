/*
 * Mutable data holder for one message: five int fields and one String, each with a plain getter
 * and setter and no validation. PayloadBean carries an instance of it as its message.
 */
package cmj.app_news.ui.live.data;

public class MessageBean {

    private int liveid;
    private int userid;
    private int type;
    /**
     * The only reference field, so it reads null until set, while the int fields read 0.
     */
    private String msgobj;
    private int dotype;
    private int ischeck;

    public int getDotype() {
        return dotype;
    }

    public int getIscheck() {
        return ischeck;
    }

    public int getLiveid() {
        return liveid;
    }

    public String getMsgobj() {
        return msgobj;
    }

    public int getType() {
        return type;
    }

    public int getUserid() {
        return userid;
    }

    public void setDotype(int dotype) {
        this.dotype = dotype;
    }

    public void setIscheck(int ischeck) {
        this.ischeck = ischeck;
    }

    public void setLiveid(int liveid) {
        this.liveid = liveid;
    }

    public void setMsgobj(String msgobj) {
        this.msgobj = msgobj;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
