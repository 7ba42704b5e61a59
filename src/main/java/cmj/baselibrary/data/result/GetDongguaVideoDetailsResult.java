/*
 * Holds the detail of one video, filled through its setters. It carries the poster's name and
 * icon, the cover and video URLs, a description and a time, and counts of comments, likes, shares
 * and collections. It also holds a share image and URL and a list of related videos. support is
 * the one field marked as set on the device rather than received.
 */
package cmj.baselibrary.data.result;

import java.util.List;

/**
 * Detail of one video, with related videos.
 */
public class GetDongguaVideoDetailsResult {

    /**
     * Fields keep the service's key names as they stand.
     */
    private String vid;
    private String title;
    private String name;
    private String iconimg;
    private String mainimg;
    private String videourl;
    private String explain;
    private String time;
    /** 1 when comments are open. */
    private int setcomment;
    /**
     * The four counters are plain fields, so setting support does not change supportnum; a caller
     * that shows a like must update both.
     */
    private int commentnum;
    private int supportnum;
    private int sharenum;
    private int collectionnum;
    /**
     * Collection state as a number, kept apart from the count in collectionnum.
     */
    private int iscollection;
    /** Set locally once the user has liked the video. */
    private boolean support;
    /**
     * Image used when the video is shared, with shareurl as the link that goes with it.
     */
    private String shareimges;
    private String shareurl;
    /**
     * Nothing here gives the list a default, so it is null until setRelatelist is called.
     */
    private List<RelatelistBean> relatelist;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * An int flag; compare it with 1 rather than treating any nonzero value as open.
     */
    public int getSetcomment() {
        return setcomment;
    }

    public void setSetcomment(int setcomment) {
        this.setcomment = setcomment;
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

    /**
     * Boolean getter named isSupport, so the property reads as support.
     */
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

    public List<RelatelistBean> getRelatelist() {
        return relatelist;
    }

    public void setRelatelist(List<RelatelistBean> relatelist) {
        this.relatelist = relatelist;
    }

    /**
     * One related video.
     */
    public static class RelatelistBean {

        /**
         * Each related entry holds only what a list item needs: the vid to open, a title, a cover
         * image and a length.
         */
        private String vid;
        private String title;
        private String mainimg;
        /** Length in seconds. */
        private int duration;

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMainimg() {
            return mainimg;
        }

        public void setMainimg(String mainimg) {
            this.mainimg = mainimg;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
