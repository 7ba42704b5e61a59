/*
 * Bean holding text fields, two Integer link values and a list of OtherInfo entries, each entry
 * being a pid, a url and a name. Apart from the nested entries, the fields are set one by one
 * through setters and start null.
 */
package cmj.baselibrary.data.request;

import java.util.List;

public class ReqPublishSquareTalk {

    private String address;
    private String imgs;
    /**
     * Uses Integer rather than int, so null marks a value as unset and keeps it apart from 0; this
     * applies to linktype too.
     */
    private Integer linkid;
    private Integer linktype;
    private String notes;
    private String sourcename;
    private String videourl;
    private List<OtherInfo> otherinfo;

    public String getAddress() {
        return address;
    }

    public String getImgs() {
        return imgs;
    }

    public Integer getLinkid() {
        return linkid;
    }

    public Integer getLinktype() {
        return linktype;
    }

    public String getNotes() {
        return notes;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object; it
     * is null until setOtherinfo is called.
     */
    public List<OtherInfo> getOtherinfo() {
        return otherinfo;
    }

    public String getSourcename() {
        return sourcename;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setLinkid(Integer linkid) {
        this.linkid = linkid;
    }

    public void setLinktype(Integer linktype) {
        this.linktype = linktype;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setOtherinfo(List<OtherInfo> otherinfo) {
        this.otherinfo = otherinfo;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    /**
     * Static nested class, so it can be built without an outer ReqPublishSquareTalk instance. The
     * constructor fills all three fields at once, and the setters can change them later.
     */
    public static class OtherInfo {

        private int pid;
        private String url;
        private String name;

        public OtherInfo(int pid, String url,String name) {
            this.pid = pid;
            this.url = url;
            this.name=name;
        }

        public String getName() {
            return name;
        }

        public int getPid() {
            return pid;
        }

        public String getUrl() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
