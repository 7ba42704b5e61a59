package cmj.baselibrary.data.result;

import java.io.Serializable;

/**
 * Points rule sent beside some detail responses (BaseResult.goldrule): which task the
 * screen counts for and how long the reader must stay before the points are asked for.
 */
public class GetGoldRule implements Serializable {

    /** Task id sent back when the points are claimed. */
    private int dotype;
    /** Delay in milliseconds before the claim is sent. */
    private int mintime;

    public int getDotype() {
        return dotype;
    }

    public void setDotype(int dotype) {
        this.dotype = dotype;
    }

    public int getMintime() {
        return mintime;
    }

    public void setMintime(int mintime) {
        this.mintime = mintime;
    }
}
