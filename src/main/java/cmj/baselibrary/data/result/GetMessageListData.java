/*
 * Holds one message-list entry as four fields with plain accessors; icon is an int rather than a
 * String, and num and dotype are stored as given without range checks, each reading 0 until set.
 */
package cmj.baselibrary.data.result;

public class GetMessageListData {

    private int dotype;
    private int icon;
    private String msgname;
    private int num;

    public int getDotype() {
        return dotype;
    }

    public int getIcon() {
        return icon;
    }

    public String getMsgname() {
        return msgname;
    }

    public int getNum() {
        return num;
    }

    public void setDotype(int dotype) {
        this.dotype = dotype;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setMsgname(String msgname) {
        this.msgname = msgname;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
