/*
 * Adds an ishot flag and a keyword to ReqCommonOne; ishot starts at 0 and keyword at null until
 * set.
 */
package cmj.baselibrary.data.request;

public class ReqSquareTopicList extends ReqCommonOne {

    private int ishot;
    private String keyword;

    public int getIshot() {
        return ishot;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setIshot(int ishot) {
        this.ishot = ishot;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
