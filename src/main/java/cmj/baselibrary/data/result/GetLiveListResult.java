/*
 * Carries the title, numeric id, images, links, state, counters and time strings of one live
 * session, and reports the NORMAL item type whatever its fields hold. Apart from getItemType, the
 * members are plain getter and setter pairs with no validation or derived values.
 */
package cmj.baselibrary.data.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * List row for a live session, shown through the MultiItemEntity item-type contract.
 */
public class GetLiveListResult implements MultiItemEntity {
    /**
     * Item-type values for the MultiItemEntity contract.
     */
    public static final int TITLE = 0, NORMAL = 1;
    private String title;
    /**
     * liveid is an int here, while GetLiveDetailsResult and GetLivePreviewBean store it as a
     * String, so moving an id between them needs a conversion.
     */
    private int liveid;
    private String mainimg;
    private String videourl;
    private String shareimges;
    private String shareurl;
    private String name;
    private String iconimg;
    private String explain;
    private int livestate;
    private String type;
    private int commentnum;
    private int supportnum;
    /**
     * Bean-style boolean read through isSupport and written through setSupport. It is independent
     * of supportnum, which setSupport does not change.
     */
    private boolean isSupport;
    /**
     * begintime, currenttime and releasetime are kept as Strings, and this class does no date
     * parsing or comparison.
     */
    private String begintime;
    private String currenttime;
    private String releasetime;

    public String getBegintime() {
        return begintime;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public String getCurrenttime() {
        return currenttime;
    }

    public String getExplain() {
        return explain;
    }

    public String getIconimg() {
        return iconimg;
    }

    @Override
    public int getItemType() {
        return NORMAL;
    }

    public int getLiveid() {
        return liveid;
    }

    public int getLivestate() {
        return livestate;
    }

    public String getMainimg() {
        return mainimg;
    }

    public String getName() {
        return name;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public String getShareimges() {
        return shareimges;
    }

    public String getShareurl() {
        return shareurl;
    }

    public int getSupportnum() {
        return supportnum;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getVideourl() {
        return videourl;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public void setCurrenttime(String currenttime) {
        this.currenttime = currenttime;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setIconimg(String iconimg) {
        this.iconimg = iconimg;
    }

    public void setLiveid(int liveid) {
        this.liveid = liveid;
    }

    public void setLivestate(int livestate) {
        this.livestate = livestate;
    }

    public void setMainimg(String mainimg) {
        this.mainimg = mainimg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReleasetime(String releasetime) {
        this.releasetime = releasetime;
    }

    public void setShareimges(String shareimges) {
        this.shareimges = shareimges;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    public void setSupportnum(int supportnum) {
        this.supportnum = supportnum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }
}
