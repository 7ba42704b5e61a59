package cmj.baselibrary.data.result;

/**
 * One video special in the special list; only its recommendation image is shown.
 */
public class GetVideoSpecialListResult {

    private String recmdimg;

    public String getRecmdimg() {
        return recmdimg;
    }

    public void setRecmdimg(String recmdimg) {
        this.recmdimg = recmdimg;
    }
}
