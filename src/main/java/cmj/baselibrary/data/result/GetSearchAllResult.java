/*
 * Holds one record whose fields span names, titles, counts, flags and a nested list, and maps it
 * to an item type so a multi-type adapter can pick a layout. Only stype and showhead drive that
 * choice; the other fields are stored and returned untouched. The latestnews list holds
 * GetSearchLatestBean objects and stays null until set.
 */
package cmj.baselibrary.data.result;

import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GetSearchAllResult implements MultiItemEntity {

    /**
     * Count fields such as clicknum and ordernum are ints that read 0 when never set; no bounds
     * are checked.
     */
    private int clicknum;
    private int needlogin;
    private int ordernum;
    private String name;
    private String mainimg;
    private int applytype;
    private String notes;
    /**
     * The setter stores the caller's list without copying and the getter returns that same list,
     * so both sides see each other's changes.
     */
    private List<GetSearchLatestBean> latestnews;
    private String addtime;
    private int slength;
    /**
     * Checked first by getItemType: the values 1, 100 and 6 fix the result no matter what showhead
     * holds.
     */
    private int stype;
    private String latestnewstime;
    private int agencyid;
    /**
     * Used for the item type only when stype is not 1, 100 or 6.
     */
    private int showhead;
    private int isorder;
    private int livestate;
    private String newsid;
    private String connid;
    /**
     * A String id, while agencyid is an int; no conversion between these ids happens here.
     */
    private String albumid;
    private int isauth;
    private int conntype;

    private String title;
    private int duration;
    private int isad;

    private String veer;
    /**
     * An int flag stored as given; it takes no part in getItemType.
     */
    private int isbigimgmodal;

    public int getClicknum() {
        return clicknum;
    }

    public void setClicknum(int clicknum) {
        this.clicknum = clicknum;
    }

    public int getNeedlogin() {
        return needlogin;
    }

    public void setNeedlogin(int needlogin) {
        this.needlogin = needlogin;
    }

    public int getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(int ordernum) {
        this.ordernum = ordernum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMainimg() {
        return mainimg;
    }

    public void setMainimg(String mainimg) {
        this.mainimg = mainimg;
    }

    public int getApplytype() {
        return applytype;
    }

    public void setApplytype(int applytype) {
        this.applytype = applytype;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public List<GetSearchLatestBean> getLatestnews() {
        return latestnews;
    }

    public void setLatestnews(List<GetSearchLatestBean> latestnews) {
        this.latestnews = latestnews;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getSlength() {
        return slength;
    }

    public void setSlength(int slength) {
        this.slength = slength;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public String getLatestnewstime() {
        return latestnewstime;
    }

    public void setLatestnewstime(String latestnewstime) {
        this.latestnewstime = latestnewstime;
    }

    public int getAgencyid() {
        return agencyid;
    }

    public void setAgencyid(int agencyid) {
        this.agencyid = agencyid;
    }

    public int getShowhead() {
        return showhead;
    }

    public void setShowhead(int showhead) {
        this.showhead = showhead;
    }

    public int getIsorder() {
        return isorder;
    }

    public void setIsorder(int isorder) {
        this.isorder = isorder;
    }

    public int getLivestate() {
        return livestate;
    }

    public void setLivestate(int livestate) {
        this.livestate = livestate;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getConnid() {
        return connid;
    }

    public void setConnid(String connid) {
        this.connid = connid;
    }

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public int getIsauth() {
        return isauth;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    public int getConntype() {
        return conntype;
    }

    public void setConntype(int conntype) {
        this.conntype = conntype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIsad() {
        return isad;
    }

    public void setIsad(int isad) {
        this.isad = isad;
    }

    public String getVeer() {
        return veer;
    }

    public void setVeer(String veer) {
        this.veer = veer;
    }

    public int getIsbigimgmodal() {
        return isbigimgmodal;
    }

    public void setIsbigimgmodal(int isbigimgmodal) {
        this.isbigimgmodal = isbigimgmodal;
    }

    // Item type by stype first, then by showhead
    @Override
    public int getItemType() {
        // stype 1 maps to 0, the same key that unknown showhead values get further down.
        if (stype==1)return 0;
        if (stype==100)return 1;
        // stype 6 keeps 6 as its own key; every other stype value reaches the showhead check.
        if (stype==6)return 6;
        // Worked: stype 3 with showhead 1 gives 2, with showhead 2 gives 3, and with showhead 5
        // gives 0, the same key as stype 1. An unset showhead is 0 and so gives 2.
        return showhead==0||showhead==1?2:showhead==2?3:0;
    }
}
