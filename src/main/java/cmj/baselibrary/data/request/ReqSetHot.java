/*
 * Holds a live id and a times count as ints with getters and setters, both starting at 0.
 */
package cmj.baselibrary.data.request;

public class ReqSetHot {

    private int liveid;
    private int times;

    public int getLiveid() {
        return liveid;
    }

    public int getTimes() {
        return times;
    }

    public void setLiveid(int liveid) {
        this.liveid = liveid;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
