/*
 * Request body for a page of activities, filtered by a type and a keyword, with pageindex choosing
 * the page.
 */
package cmj.baselibrary.data.request;

public class ReqActiviteList {

    private int type;
    private String keyword;
    private int pageindex;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getPageindex() {
        return pageindex;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }
}
