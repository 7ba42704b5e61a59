/*
 * Holds a single uspeak String with a plain getter and setter.
 */
package cmj.baselibrary.data.request;

public class ReqExtraNews {

    private String uspeak;

    public String getUspeak() {
        return uspeak;
    }

    public void setUspeak(String uspeak) {
        this.uspeak = uspeak;
    }
}
