/*
 * Holds one comment with its author, text, ids and a support count, plus a separate boolean
 * support flag, all through plain accessors. Two setters share the name setSupport, and Java picks
 * between them by the argument's type.
 */
package cmj.baselibrary.data.result;

public class GetWatcherComments {


    private String addtime;
    private String bodys;

    private String headimg;
    private java.lang.String cid;
    private String newsid;
    private String account;
    private String title;
    private String locke;
    /**
     * This is the count read by getSupport; it is kept apart from isSupport, the boolean returned
     * by isSupport().
     */
    private long support;

    private boolean isSupport;

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setBodys(String bodys) {
        this.bodys = bodys;
    }

    public String getBodys() {
        return bodys;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setCid(java.lang.String cid) {
        this.cid = cid;
    }

    public java.lang.String getCid() {
        return cid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setLocke(String locke) {
        this.locke = locke;
    }

    public String getLocke() {
        return locke;
    }

    public void setSupport(long support) {
        this.support = support;
    }

    public long getSupport() {
        return support;
    }

    public boolean isSupport() {
        return isSupport;
    }

    /**
     * Overloads setSupport(long): setSupport(true) sets the flag, while setSupport(5) widens the
     * int to long and sets the count instead, leaving the flag untouched.
     */
    public void setSupport(boolean support) {
        isSupport = support;
    }
}
