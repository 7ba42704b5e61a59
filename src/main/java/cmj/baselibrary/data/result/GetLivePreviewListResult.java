/*
 * Holds one live-preview entry as mutable state: each getter returns its field unchanged and each
 * setter overwrites it, with no checks or copies. The int counters and identifiers read 0 and the
 * strings null until set. No call order is required, since no method reads more than one field.
 */
package cmj.baselibrary.data.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Row for a live-preview list. Implementing MultiItemEntity only adds getItemType, and that always
 * returns NORMAL.
 */
public class GetLivePreviewListResult implements MultiItemEntity {
    /**
     * Public and static so callers can compare against the value getItemType reports; 1 is the
     * only view type any instance of this class produces.
     */
    public static final int NORMAL = 1;

    private String explain;
    private int liveid;
    private String name;
    private String iconimg;
    private int livestate;
    private String mainimg;
    private String title;
    /**
     * Kept apart from isSupport: setSupport does not change this count, and setSupportnum does not
     * change the flag.
     */
    private int supportnum;
    private String type;
    private int commentnum;
    private String videourl;
    private String shareimges;
    private String shareurl;
    /**
     * Defaults to false. Its accessors are isSupport and setSupport, the JavaBean pair for a
     * boolean, not getIsSupport.
     */
    private boolean isSupport;

    public int getCommentnum() {
        return commentnum;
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

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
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

    public void setShareimges(String shareimges) {
        this.shareimges = shareimges;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    /**
     * The parameter is named support, so the field is assigned without a this prefix and nothing
     * is shadowed.
     */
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
