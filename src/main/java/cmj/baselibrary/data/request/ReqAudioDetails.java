/*
 * Request body naming one audio item by its aid.
 */
package cmj.baselibrary.data.request;

public class ReqAudioDetails {

    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
