/*
 * Holds one comment and, through sondata, a list of child comments of the same type, so a thread
 * forms a tree. It also carries four fields with their own defaults: pageNum starts at 1, the
 * booleans isSpread and isSupport start at false, and the int support starts at -1. As a
 * Serializable type the whole tree can be written with Java serialization, as long as the list
 * objects in sondata are of a serializable class.
 */
package cmj.baselibrary.data.result;

import java.io.Serializable;
import java.util.List;

public class GetCommentListResult implements Serializable {
    /**
     * ROWID : 评论ID
     * addtime : 时间
     * hduserid : 被评论者id
     * hdbodys : 被评论者内容
     * bodys : 评论者内容
     * locke : 磁码
     * userid : 评论者id
     * hdlocke : 被评论者磁码
     * headimg : 评论者头像
     * hdheadimg : 被评论者头像
     * hdcommentid : 被评论者id
     * replayid : 评论者id
     * hasson : 是否有评论0无1有
     * commentid : 评论id
     * cid : 评论主试图id
     * ishot : 0普通评论1热门评论
     * sondata : 二级评论列表
     */

    private String ROWID;
    private String addtime;
    private String hduserid;
    private String hdbodys;
    private String bodys;
    private String locke;
    private String userid;
    private String hdlocke;
    private String headimg;
    private String hdheadimg;
    private String hdcommentid;
    private String replayid;
    /**
     * hasson and sondata are separate fields and nothing keeps them in step, so callers should
     * check sondata for null even when hasson is 1.
     */
    private int hasson;
    private String commentid;
    private String cid;
    private int ishot;
    private List<GetCommentListResult> sondata;

    /**
     * pageNum starts at 1 rather than the int default 0 and changes only through setPageNum.
     */
    private int pageNum = 1;

    public String getAddtime() {
        return addtime;
    }

    public String getBodys() {
        return bodys;
    }

    public String getCid() {
        return cid;
    }

    public int getHasson() {
        return hasson;
    }

    public String getHdbodys() {
        return hdbodys;
    }

    public String getHdcommentid() {
        return hdcommentid;
    }

    public String getHdheadimg() {
        return hdheadimg;
    }

    public String getHdlocke() {
        return hdlocke;
    }

    public String getHduserid() {
        return hduserid;
    }

    public String getHeadimg() {
        return headimg;
    }

    public int getIshot() {
        return ishot;
    }

    public String getLocke() {
        return locke;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getROWID() {
        return ROWID;
    }

    public String getReplayid() {
        return replayid;
    }

    public List<GetCommentListResult> getSondata() {
        return sondata;
    }

    public String getUserid() {
        return userid;
    }

    public boolean isSpread() {
        return isSpread;
    }


    public boolean isSupport() {
        return isSupport;
    }



    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * Replaces every &quot; with a literal double quote before storing. value must not be null, or
     * replaceAll throws.
     */
    public void setBodys(String value) {
        // The pattern &quot; holds no regex metacharacters and the replacement holds no $ or
        // backslash, so replaceAll here acts as a literal text replacement.
        this.bodys = value.replaceAll("&quot;","\"");
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setHasson(int hasson) {
        this.hasson = hasson;
    }

    /**
     * Same rewrite as setBodys, so the text a&quot;b is stored as a"b; a null value throws.
     */
    public void setHdbodys(String value) {
        this.hdbodys = value.replaceAll("&quot;","\"");
    }

    public void setHdcommentid(String hdcommentid) {
        this.hdcommentid = hdcommentid;
    }

    public void setHdheadimg(String hdheadimg) {
        this.hdheadimg = hdheadimg;
    }

    public void setHdlocke(String hdlocke) {
        this.hdlocke = hdlocke;
    }

    public void setHduserid(String hduserid) {
        this.hduserid = hduserid;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setIshot(int ishot) {
        this.ishot = ishot;
    }

    public void setLocke(String locke) {
        this.locke = locke;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setROWID(String ROWID) {
        this.ROWID = ROWID;
    }

    public void setReplayid(String replayid) {
        this.replayid = replayid;
    }

    public void setSondata(List<GetCommentListResult> sondata) {
        this.sondata = sondata;
    }

    public void setSpread(boolean spread) {
        isSpread = spread;
    }

    private boolean isSpread;

    public void setSupport(boolean support) {
        isSupport = support;
    }

    private boolean isSupport = false;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * support and isSupport are two separate fields. setSupport(1) picks the int overload and
     * changes only support, which getSupport reads back; setSupport(true) picks the boolean
     * overload and changes only isSupport, which isSupport() reads back.
     */
    public int getSupport() {
        return support;
    }

    /**
     * support starts at -1, so a value that was never set reads as -1, not 0.
     */
    private  int support = -1;

    public void setSupport(int support) {
        this.support = support;
    }
}
