/*
 * Holds two int fields, a cancel flag and a live id, each exposed through a getter and setter;
 * both start at 0.
 */
package cmj.baselibrary.data.request;

public class ReqLivePreview {

    private int iscancel;
    private int liveid;

    public int getIscancel() {
        return iscancel;
    }

    public int getLiveid() {
        return liveid;
    }

    public void setIscancel(int iscancel) {
        this.iscancel = iscancel;
    }

    public void setLiveid(int liveid) {
        this.liveid = liveid;
    }
}
