/*
 * Bean of four int fields, a source label and a topnum string, each with a getter and setter. Only
 * source is preset; every other field starts at its default.
 */
package cmj.baselibrary.data.request;

public class ReqGetPlaceList {

    private int cateid;
    private int isdisplayfp;
    private int isrefresh;
    private int noticeshow;
    /**
     * Preset to "Android", so an instance carries that label unless setSource replaces it.
     */
    private String source="Android";
    /**
     * Unlike the int fields, this is a String and starts null rather than 0.
     */
    private String topnum;

    public int getCateid() {
        return cateid;
    }

    public int getIsdisplayfp() {
        return isdisplayfp;
    }

    public int getIsrefresh() {
        return isrefresh;
    }

    public int getNoticeshow() {
        return noticeshow;
    }

    public String getSource() {
        return source;
    }

    public String getTopnum() {
        return topnum;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    public void setIsdisplayfp(int isdisplayfp) {
        this.isdisplayfp = isdisplayfp;
    }

    public void setIsrefresh(int isrefresh) {
        this.isrefresh = isrefresh;
    }

    public void setNoticeshow(int noticeshow) {
        this.noticeshow = noticeshow;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTopnum(String topnum) {
        this.topnum = topnum;
    }
}
