/*
 * Holds the details of one video (counts, images, share data, url and size) plus a list of related
 * items, all set and read through plain accessors. The only logic is in the nested RelatelistBean,
 * which implements MultiItemEntity and always reports item type 0, so a multi-type adapter puts
 * every related item in one view type. No constructor is declared, so the int fields start at 0
 * and the strings and relatelist start at null.
 */
package cmj.baselibrary.data.result;

import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GetVideoDetailsResult {
    /**
     * clicknum, commentnum and supportnum are stored as int and returned without bounds checks;
     * only their setters change them.
     */
    private int clicknum;

    private int commentnum;

    private String explain;

    private String iconimg;

    /**
     * iscollection and setcomment are kept as int values rather than booleans, so callers compare
     * the raw number; this class gives the values no meaning.
     */
    private int iscollection;

    private String mainimg;

    private String name;

    private int setcomment;

    private String shareimges;

    private String shareurl;

    private int supportnum;

    private String time;

    private String title;

    /**
     * The id is a String, unlike the int counters, so comparing two ids needs equals rather than
     * ==.
     */
    private String vid;

    private String videosize;

    private String videourl;
    /**
     * Null until set; getRelatelist returns the stored list itself, not a copy.
     */
    private List<RelatelistBean> relatelist;


    public int getClicknum() {
        return clicknum;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public String getExplain() {
        return explain;
    }

    public String getIconimg() {
        return iconimg;
    }

    public int getIscollection() {
        return iscollection;
    }

    public String getMainimg() {
        return mainimg;
    }

    public String getName() {
        return name;
    }


    public int getSetcomment() {
        return setcomment;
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

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getVid() {
        return vid;
    }

    public String getVideosize() {
        return videosize;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setClicknum(int clicknum) {
        this.clicknum = clicknum;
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

    public void setIscollection(int iscollection) {
        this.iscollection = iscollection;
    }

    public void setMainimg(String mainimg) {
        this.mainimg = mainimg;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setSetcomment(int setcomment) {
        this.setcomment = setcomment;
    }

    public void setShareimges(String shareimges) {
        this.shareimges = shareimges;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setSupportnum(int supportnum) {
        this.supportnum = supportnum;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideosize(String videosize) {
        this.videosize = videosize;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public List<RelatelistBean> getRelatelist() {
        return relatelist;
    }

    public void setRelatelist(List<RelatelistBean> relatelist) {
        this.relatelist = relatelist;
    }

    /**
     * Element type of relatelist; it carries its own id, title, image and int duration, with no
     * link back to the outer video.
     */
    public static class RelatelistBean implements MultiItemEntity {

        private int duration;

        private String mainimg;

        private String title;

        private String vid;

        public int getDuration() {
            return duration;
        }

        /**
         * Returns 0 whatever the fields hold, so every related item maps to the same view type.
         */
        @Override
        public int getItemType() {
            return 0;
        }

        public String getMainimg() {
            return mainimg;
        }

        public String getTitle() {
            return title;
        }

        public String getVid() {
            return vid;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setMainimg(String mainimg) {
            this.mainimg = mainimg;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }
    }
}
