/*
 * Holds a user's profile record: an id, two int flags, an agency name and three lists of nested
 * records. Every value is read and written through plain getter and setter pairs, with no checks
 * or conversion. The outer class and all three nested types implement Serializable, so the whole
 * graph can be written with Java serialization as long as the list objects passed to the setters
 * are serializable too. No constructor is declared, so every int starts at 0 and every reference
 * at null until its setter runs.
 */
package cmj.baselibrary.data.result;

import java.io.Serializable;
import java.util.List;

public class GetUserInfoBean implements Serializable {


    private int id;
    private int isreporter;
    private int applytype;
    private String agencyname;
    /**
     * Each getter returns the same list reference its setter stored, so changes made through a
     * returned list show up in this object, and a list that was never set reads back as null.
     */
    private java.util.List<CatelistBean> catelist;
    private List<CopyrightlistDTO> copyrightlist;
    private List<CopyrightnoteDTO> copyrightnote;

    public void setId(int id) {
        this.id = id;
    }

    public void setIsreporter(int isreporter) {
        this.isreporter = isreporter;
    }

    public void setApplytype(int applytype) {
        this.applytype = applytype;
    }

    public void setAgencyname(String agencyname) {
        this.agencyname = agencyname;
    }

    public void setCatelist(List<CatelistBean> catelist) {
        this.catelist = catelist;
    }

    public void setCopyrightlist(List<CopyrightlistDTO> copyrightlist) {
        this.copyrightlist = copyrightlist;
    }

    public void setCopyrightnote(List<CopyrightnoteDTO> copyrightnote) {
        this.copyrightnote = copyrightnote;
    }
    public int getId() {
        return id;
    }

    public int getIsreporter() {
        return isreporter;
    }

    public int getApplytype() {
        return applytype;
    }

    public String getAgencyname() {
        return agencyname;
    }

    public java.util.List<CatelistBean> getCatelist() {
        return catelist;
    }

    public List<CopyrightlistDTO> getCopyrightlist() {
        return copyrightlist;
    }

    public List<CopyrightnoteDTO> getCopyrightnote() {
        return copyrightnote;
    }

    /**
     * Element type of catelist; it stays Serializable because serializing the outer object walks
     * into every list element.
     */
    public static class CatelistBean implements Serializable{

        private int cid;
        private String cname;

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public int getCid() {
            return cid;
        }

        public String getCname() {
            return cname;
        }
    }

    public static class CopyrightlistDTO implements Serializable {
        private int pid;
        private String pname;

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }
    }

    public static class CopyrightnoteDTO implements Serializable {
        private String title;
        private String bodys;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBodys() {
            return bodys;
        }

        public void setBodys(String bodys) {
            this.bodys = bodys;
        }
    }
}
