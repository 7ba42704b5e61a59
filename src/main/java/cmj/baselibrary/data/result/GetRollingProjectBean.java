/*
 * Holds one list row's fields and reports an item type from two of them, which a multi-type
 * adapter can use to choose a row layout. It implements Serializable, and every field is a String,
 * int or boolean, so the whole object can go through Java serialization.
 */
package cmj.baselibrary.data.result;

import java.io.Serializable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GetRollingProjectBean implements Serializable,MultiItemEntity {

    private String breviaryimges;
    private String veer;
    private String newsid;
    /**
     * Its accessors are isLast and setLast, so under bean naming the property they expose is last,
     * not isLast; it defaults to false.
     */
    private boolean isLast;
    private String title;
    private int conntype;
    private int gohour;
    private String releasetime;
    private String connid;
    private String mark;
    private int livestate;
    private int istop;

    public int getLivestate() {
        return livestate;
    }

    public void setLivestate(int livestate) {
        this.livestate = livestate;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getBreviaryimges() {
        return breviaryimges;
    }

    public void setBreviaryimges(String breviaryimges) {
        this.breviaryimges = breviaryimges;
    }

    public String getVeer() {
        return veer;
    }

    public void setVeer(String veer) {
        this.veer = veer;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getConntype() {
        return conntype;
    }

    public void setConntype(int conntype) {
        this.conntype = conntype;
    }

    public int getGohour() {
        return gohour;
    }

    public void setGohour(int gohour) {
        this.gohour = gohour;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public void setReleasetime(String releasetime) {
        this.releasetime = releasetime;
    }

    public String getConnid() {
        return connid;
    }

    public void setConnid(String connid) {
        this.connid = connid;
    }

    // Pinned items of connection type 4 use their own layout
    @Override
    public int getItemType() {
        // Only one combination gives 2: conntype 4 with istop 1. Conntype 4 with istop 0 gives 1,
        // as does conntype 3 with istop 1, so every other row shares type 1.
        return conntype==4&&istop==1?2:1;
    }
}
