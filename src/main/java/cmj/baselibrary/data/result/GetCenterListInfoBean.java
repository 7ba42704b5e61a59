/*
 * Holds one row of a category's item list, with plain getters and setters and no logic.
 * Identifiers and addtime are kept as Strings while counters and flags are ints, so comparing or
 * sorting by newsid or addtime as numbers needs parsing first.
 */
package cmj.baselibrary.data.result;

public class GetCenterListInfoBean {


    /**
     * ROWID : 1
     * title : 嘉兴市 多正规的服务公司！
     * clicknum : 120
     * sortid : 2
     * isrecmd : 0
     * cname : null
     * newsid : 2
     * releasestate : 1
     * addtime : 1481594708
     */

    private String ROWID;
    private String title;
    private int clicknum;
    /**
     * mainimg has no entry in the sample above but is read and written like the other fields.
     */
    private String mainimg;
    private int sortid;
    private int isrecmd;
    /**
     * cname is typed Object, so it accepts whatever value is set, including null as in the sample
     * above; callers must check the runtime type before treating it as text.
     */
    private Object cname;
    private String newsid;
    private int releasestate;
    private String addtime;

    public String getAddtime() {
        return addtime;
    }

    public int getClicknum() {
        return clicknum;
    }

    public Object getCname() {
        return cname;
    }

    public int getIsrecmd() {
        return isrecmd;
    }

    public String getMainimg() {
        return mainimg;
    }

    public String getNewsid() {
        return newsid;
    }

    public String getROWID() {
        return ROWID;
    }

    public int getReleasestate() {
        return releasestate;
    }

    public int getSortid() {
        return sortid;
    }

    public String getTitle() {
        return title;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setClicknum(int clicknum) {
        this.clicknum = clicknum;
    }

    public void setCname(Object cname) {
        this.cname = cname;
    }

    public void setIsrecmd(int isrecmd) {
        this.isrecmd = isrecmd;
    }

    public void setMainimg(String mainimg) {
        this.mainimg = mainimg;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public void setROWID(String ROWID) {
        this.ROWID = ROWID;
    }

    public void setReleasestate(int releasestate) {
        this.releasestate = releasestate;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
