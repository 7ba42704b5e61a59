/*
 * Mutable holder pairing a MessageBean with a String typ and an int usernum through plain getters
 * and setters; message stays null and usernum 0 until set.
 */
package cmj.app_news.ui.live.data;

public class PayloadBean {

    private MessageBean message;
    private String typ;
    private int usernum;

    public MessageBean getMessage() {
        return message;
    }

    public String getTyp() {
        return typ;
    }

    public int getUsernum() {
        return usernum;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }

    public void setUsernum(int usernum) {
        this.usernum = usernum;
    }
}
