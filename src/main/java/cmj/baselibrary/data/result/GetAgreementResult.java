package cmj.baselibrary.data.result;

/**
 * One page of the about / privacy / agreement texts. bodys is HTML, or plain text for a phone number.
 */
public class GetAgreementResult {

    private String title;
    private String bodys;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBodys() {
        return bodys;
    }

    public void setBodys(String bodys) {
        this.bodys = bodys;
    }
}
