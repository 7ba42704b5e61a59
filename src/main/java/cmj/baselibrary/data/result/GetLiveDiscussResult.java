/*
 * Plain Serializable record for one entry in a live session's discussion: who posted it, its text
 * and time, attached image links, a support count, and a nested list of child entries of the same
 * type. It holds no logic, and every field is reached through a getter and setter pair. Only
 * boolSupport has an explicit starting value. Because sonlist holds instances of this class, one
 * object can carry a whole tree of entries, and Java serialization walks that tree recursively.
 */
package cmj.baselibrary.data.result;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization covers the List fields only if the List objects placed in them are themselves
 * serializable, as ArrayList is.
 */
public class GetLiveDiscussResult implements Serializable {

    private String ROWID;
    private String hdcommentid;
    private String hdheadimg;
    private String hduserid;
    private String hdismaster;
    private String hdlocke;
    private String hdbodys;
    private int hdroletype;
    private String speakid;
    private String speakcontent;
    private String speaktime;
    private String userid;
    private String usid;
    private List<String> imgs;
    private String headimg;
    private String locke;
    /**
     * The support count is kept as a String, unlike the int fields of this class, so callers must
     * parse it before doing arithmetic.
     */
    private String support;
    private String replayid;
    private String mlocker;
    private String mheadimg;
    private String mid;
    /**
     * hasson is stored independently of sonlist, and nothing here keeps the flag consistent with
     * whether sonlist is null or empty.
     */
    private int hasson;
    private int mroletype;
    private int headid;
    /**
     * Starts false and changes only through setBoolSupport. It is separate from the support String
     * and is not updated when that String changes.
     */
    private boolean boolSupport = false;
    /**
     * Child entries of this same type, null until setSonlist is called; each child may carry its
     * own sonlist.
     */
    private List<GetLiveDiscussResult> sonlist;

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

    public String getHdismaster() {
        return hdismaster;
    }

    public String getHdlocke() {
        return hdlocke;
    }

    public int getHdroletype() {
        return hdroletype;
    }

    public String getHduserid() {
        return hduserid;
    }

    public int getHeadid() {
        return headid;
    }

    public String getHeadimg() {
        return headimg;
    }

    /**
     * Returns the stored list reference, so changes made through it alter this object; it is null
     * if setImgs was never called.
     */
    public List<String> getImgs() {
        return imgs;
    }

    public String getLocke() {
        return locke;
    }

    public String getMheadimg() {
        return mheadimg;
    }

    public String getMid() {
        return mid;
    }

    public String getMlocker() {
        return mlocker;
    }

    public int getMroletype() {
        return mroletype;
    }

    public String getROWID() {
        return ROWID;
    }

    public String getReplayid() {
        return replayid;
    }

    public List<GetLiveDiscussResult> getSonlist() {
        return sonlist;
    }

    public String getSpeakcontent() {
        return speakcontent;
    }

    public String getSpeakid() {
        return speakid;
    }

    public String getSpeaktime() {
        return speaktime;
    }

    public String getSupport() {
        return support;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsid() {
        return usid;
    }

    public boolean isBoolSupport() {
        return boolSupport;
    }

    /**
     * The only mutator of boolSupport, and it touches no other field.
     */
    public void setBoolSupport(boolean boolSupport) {
        this.boolSupport = boolSupport;
    }

    public void setHasson(int hasson) {
        this.hasson = hasson;
    }

    public void setHdbodys(String hdbodys) {
        this.hdbodys = hdbodys;
    }

    public void setHdcommentid(String hdcommentid) {
        this.hdcommentid = hdcommentid;
    }

    public void setHdheadimg(String hdheadimg) {
        this.hdheadimg = hdheadimg;
    }

    public void setHdismaster(String hdismaster) {
        this.hdismaster = hdismaster;
    }

    public void setHdlocke(String hdlocke) {
        this.hdlocke = hdlocke;
    }

    public void setHdroletype(int hdroletype) {
        this.hdroletype = hdroletype;
    }

    public void setHduserid(String hduserid) {
        this.hduserid = hduserid;
    }

    public void setHeadid(int headid) {
        this.headid = headid;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setLocke(String locke) {
        this.locke = locke;
    }

    public void setMheadimg(String mheadimg) {
        this.mheadimg = mheadimg;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMlocker(String mlocker) {
        this.mlocker = mlocker;
    }

    public void setMroletype(int mroletype) {
        this.mroletype = mroletype;
    }

    public void setROWID(String ROWID) {
        this.ROWID = ROWID;
    }

    public void setReplayid(String replayid) {
        this.replayid = replayid;
    }

    public void setSonlist(List<GetLiveDiscussResult> sonlist) {
        this.sonlist = sonlist;
    }

    public void setSpeakcontent(String speakcontent) {
        this.speakcontent = speakcontent;
    }

    public void setSpeakid(String speakid) {
        this.speakid = speakid;
    }

    public void setSpeaktime(String speaktime) {
        this.speaktime = speaktime;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsid(String usid) {
        this.usid = usid;
    }
}
