/*
 * Holds the details of one audio item as plain mutable state: sixteen private fields, each with a
 * getter that returns it and a setter that overwrites it. Nothing is computed or checked, so any
 * value given to a setter, including null for the String fields, comes back unchanged from the
 * getter. The int fields start at 0 and the String fields at null until set, so a value missing
 * from the source data reads as 0 or null.
 */
package cmj.baselibrary.data.result;

public class GetAudioDetailsResult {

    /**
     * aid : 音频ID
     * title : 标题
     * downid : 是否下载0否1是
     * mainimg : 主图
     * iscollection : 是否收藏0否1是
     * audiourl : 地址
     * supportnum : 点赞
     * cid : 专辑ID
     * cname : 专辑名称
     * setcomment : 评论开关0否1是
     * commentnum : 评论条数
     * audiotime : 时长（s）
     * shareurl : 跳转地址
     * shareimges : 分享图片
     * explain : 详情
     * upid : 分享记录
     */

    private String aid;
    private String title;
    /**
     * downid, iscollection and setcomment are plain ints; the 0/1 meanings in the field notes are
     * not enforced, so a value such as 2 is stored and returned as is.
     */
    private int downid;
    private String mainimg;
    private int iscollection;
    private String audiourl;
    private int supportnum;
    /**
     * cid is an int here, while GetAudioListResult keeps cid as a String, so moving a cid between
     * the two classes needs a conversion.
     */
    private int cid;
    private String cname;
    private int setcomment;
    private int commentnum;
    /**
     * audiotime is stored as one whole number; any minutes-and-seconds form is left to the caller,
     * for example 185 / 60 = 3 and 185 % 60 = 5 give 3:05.
     */
    private int audiotime;
    private String shareurl;
    private String shareimges;
    private String explain;
    private int upid;


    public String getAid() {
        return aid;
    }

    public int getAudiotime() {
        return audiotime;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public int getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public int getDownid() {
        return downid;
    }

    public String getExplain() {
        return explain;
    }

    public int getIscollection() {
        return iscollection;
    }

    public String getMainimg() {
        return mainimg;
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

    public String getTitle() {
        return title;
    }

    public int getUpid() {
        return upid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAudiotime(int audiotime) {
        this.audiotime = audiotime;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public void setDownid(int downid) {
        this.downid = downid;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setIscollection(int iscollection) {
        this.iscollection = iscollection;
    }

    public void setMainimg(String mainimg) {
        this.mainimg = mainimg;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpid(int upid) {
        this.upid = upid;
    }
}
