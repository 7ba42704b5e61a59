/*
 * Holds one feed row as parsed from the server and tells the list adapter which layout to use for
 * it. Every field is a plain bean property with no checks, and only getItemType derives anything:
 * it picks the layout from which optional parts are present. Its checks run in a fixed order, so a
 * row carrying several optional parts takes the first match. Setting a list or hotimg on an
 * existing row changes the layout it reports on the next call.
 */
package cmj.baselibrary.data.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One row of the video feeds (recommended, channel, ranking, short video, search).
 * listtype says what the row opens: 0 a video, 1 the short-video player, 2 a live show (liveid).
 */
public class GetDongguaVideoListResult implements MultiItemEntity {

    /**
     * getItemType tests this only for the value 2; every other kind falls through to layout 0
     * unless a list or hotimg is present.
     */
    private int listtype;
    private String vid;
    /**
     * Meaningful for listtype 2 rows; stays 0 when never set.
     */
    private int liveid;
    private String title;
    private String name;
    private String iconimg;
    private String mainimg;
    private String videourl;
    private String explain;
    private String notes;
    private String time;
    private String releasetime;
    /** Length in seconds. */
    private int duration;
    /** Live rows: 0 preview, 1 live now, 2 replay. */
    private int livestate;
    /**
     * Plain counters with no bounds or sign check; each setter stores whatever value it is given.
     */
    private int commentnum;
    private int supportnum;
    private int sharenum;
    private int collectionnum;
    /** 1 when the user has collected the video. */
    private int iscollection;
    /** Set locally once the user has liked the row. */
    private boolean support;
    private String shareimges;
    private String shareurl;
    /** Search results: the kind of content the row links to. */
    private int conntype;
    private String connid;
    /** Entry image of the ranking list. */
    private String hotimg;
    /** Short videos shown as a pair. */
    private List<GetVideoListResult> tvideolist;
    /** Video specials shown as banners. */
    private List<GetSpecialListRsp> videospeciallist;

    /**
     * Leaves every field at its Java default (null strings and lists, zero numbers, false for
     * support), so getItemType reports 0 until something is set.
     */
    public GetDongguaVideoListResult() {
    }

    public int getListtype() {
        return listtype;
    }

    public void setListtype(int listtype) {
        this.listtype = listtype;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getLiveid() {
        return liveid;
    }

    public void setLiveid(int liveid) {
        this.liveid = liveid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconimg() {
        return iconimg;
    }

    public void setIconimg(String iconimg) {
        this.iconimg = iconimg;
    }

    public String getMainimg() {
        return mainimg;
    }

    public void setMainimg(String mainimg) {
        this.mainimg = mainimg;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public void setReleasetime(String releasetime) {
        this.releasetime = releasetime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getLivestate() {
        return livestate;
    }

    public void setLivestate(int livestate) {
        this.livestate = livestate;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public int getSupportnum() {
        return supportnum;
    }

    public void setSupportnum(int supportnum) {
        this.supportnum = supportnum;
    }

    public int getSharenum() {
        return sharenum;
    }

    public void setSharenum(int sharenum) {
        this.sharenum = sharenum;
    }

    public int getCollectionnum() {
        return collectionnum;
    }

    public void setCollectionnum(int collectionnum) {
        this.collectionnum = collectionnum;
    }

    public int getIscollection() {
        return iscollection;
    }

    public void setIscollection(int iscollection) {
        this.iscollection = iscollection;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public String getShareimges() {
        return shareimges;
    }

    public void setShareimges(String shareimges) {
        this.shareimges = shareimges;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public int getConntype() {
        return conntype;
    }

    public void setConntype(int conntype) {
        this.conntype = conntype;
    }

    public String getConnid() {
        return connid;
    }

    public void setConnid(String connid) {
        this.connid = connid;
    }

    public String getHotimg() {
        return hotimg;
    }

    public void setHotimg(String hotimg) {
        this.hotimg = hotimg;
    }

    /**
     * Returns the stored list itself, so adding to or clearing it changes this row; a non-null
     * list, even an empty one, keeps getItemType at 1.
     */
    public List<GetVideoListResult> getTvideolist() {
        return tvideolist;
    }

    /**
     * Passing null lets getItemType fall through to the later checks; passing any list, empty
     * included, forces layout 1.
     */
    public void setTvideolist(List<GetVideoListResult> tvideolist) {
        this.tvideolist = tvideolist;
    }

    public List<GetSpecialListRsp> getVideospeciallist() {
        return videospeciallist;
    }

    public void setVideospeciallist(List<GetSpecialListRsp> videospeciallist) {
        this.videospeciallist = videospeciallist;
    }

    /**
     * Layout of the row in the recommended feed: 1 a pair of short videos (tvideolist),
     * 2 special banners (videospeciallist), 3 the ranking entry (hotimg), 4 a live show
     * (listtype 2), otherwise 0 for a video row.
     */
    @Override
    public int getItemType() {
        // Checked first, and any non-null list wins, so a row with both tvideolist and listtype 2
        // is laid out as a pair, not as a live row.
        if (tvideolist != null) return 1;
        // Reached only when tvideolist is null; an empty special list still gives 2.
        if (videospeciallist != null) return 2;
        // The null check comes first so isEmpty is never called on null, and an empty hotimg
        // counts as absent. Example: hotimg "" with listtype 2 skips this line and returns 4.
        if (hotimg != null && !hotimg.isEmpty()) return 3;
        // Only listtype 2 gets its own layout; listtype 0 and 1 rows, and any other value, land on
        // 0 below.
        if (listtype == 2) return 4;
        // The default video layout, also returned for a freshly constructed row.
        return 0;
    }
}
