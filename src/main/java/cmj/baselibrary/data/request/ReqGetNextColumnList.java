package cmj.baselibrary.data.request;

/**
 * Request for the sub-columns of a news column; cid 0 asks for the top level.
 */
public class ReqGetNextColumnList {

    private int cid;

    public ReqGetNextColumnList(int cid) {
        this.cid = cid;
    }

    public int getCid() {
        return cid;
    }
}
