package cmj.baselibrary.data.result;

import java.io.Serializable;

/**
 * One square topic. Serializable because a picked topic is returned through an Intent.
 */
public class GetSquareTopicList implements Serializable {

    private int tid;
    private String tname;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }
}
