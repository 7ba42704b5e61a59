package cmj.baselibrary.data.result;

import java.io.Serializable;

/**
 * Points granted by a request (BaseResult.goldresult); shown in a reward dialog when isshow is 1.
 */
public class GetGoldResult implements Serializable {

    /** What the points were given for, used as the dialog title. */
    private String dowhat;
    private int isshow;
    /** Points text, e.g. "+10". */
    private String msg;

    public String getDowhat() {
        return dowhat;
    }

    public void setDowhat(String dowhat) {
        this.dowhat = dowhat;
    }

    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
