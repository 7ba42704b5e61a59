/*
 * Holds upload settings as plain fields: text locations, int limits and three lists of allowed
 * type strings, each with a getter and a setter and no logic between them. Nothing checks the
 * limits or the lists, so any consumer must handle 0 for an unset int and null for an unset list.
 */
package cmj.baselibrary.data.result;

import java.util.List;

public class GetOssUploadConfig {

    /**
     * An int flag that reads 0 when never set; the class gives no meaning to any value.
     */
    private int openoss;
    /**
     * Stored as given text; no joining with savepath or endpoint happens here.
     */
    private String imgdomain;
    private String bucket;
    private String endpoint;
    private String savepath;
    /**
     * The size and duration limits read 0 when never set, and this class fixes no unit for them.
     */
    private int picsize;
    private int audiosize;
    private int audiowduration;
    private int videosize;
    private int videoduration;
    private int usertype;
    /**
     * Lists stay null until set, and the setters keep the caller's reference, so changes to a
     * passed list show through this object.
     */
    private List<String> pictype;
    private List<String> audiotype;
    private List<String> videotype;

    public int getOpenoss() {
        return openoss;
    }

    public void setOpenoss(int openoss) {
        this.openoss = openoss;
    }

    public String getImgdomain() {
        return imgdomain;
    }

    public void setImgdomain(String imgdomain) {
        this.imgdomain = imgdomain;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getSavepath() {
        return savepath;
    }

    public void setSavepath(String savepath) {
        this.savepath = savepath;
    }

    public int getPicsize() {
        return picsize;
    }

    public void setPicsize(int picsize) {
        this.picsize = picsize;
    }

    public int getAudiosize() {
        return audiosize;
    }

    public void setAudiosize(int audiosize) {
        this.audiosize = audiosize;
    }

    public int getAudiowduration() {
        return audiowduration;
    }

    public void setAudiowduration(int audiowduration) {
        this.audiowduration = audiowduration;
    }

    public int getVideosize() {
        return videosize;
    }

    public void setVideosize(int videosize) {
        this.videosize = videosize;
    }

    public int getVideoduration() {
        return videoduration;
    }

    public void setVideoduration(int videoduration) {
        this.videoduration = videoduration;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public List<String> getPictype() {
        return pictype;
    }

    public void setPictype(List<String> pictype) {
        this.pictype = pictype;
    }

    public List<String> getAudiotype() {
        return audiotype;
    }

    public void setAudiotype(List<String> audiotype) {
        this.audiotype = audiotype;
    }

    public List<String> getVideotype() {
        return videotype;
    }

    public void setVideotype(List<String> videotype) {
        this.videotype = videotype;
    }
}
