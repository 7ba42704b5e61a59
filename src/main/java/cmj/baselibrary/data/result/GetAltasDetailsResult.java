/*
 * Holds the details of one item built from a list of images. Besides the image list, it stores a
 * title, share url and share image, an explanation, several int flags, comment and support counts,
 * and a nested list of support strings. ImgslistBean describes one image with its url, id, title,
 * explanation, add time and taxis value. Getters and setters pass values and list references
 * straight through with no checks.
 */
package cmj.baselibrary.data.result;

import java.util.List;

public class GetAltasDetailsResult {

    private String title;
    private String shareurl;
    private String explain;
    private int iscollection;
    private int setcomment;
    private int isread;
    private int setsupport;
    /**
     * commentnum and supportnum are stored counts, and nothing ties supportnum to the size of
     * supportimg. For example, supportnum 12 is stored unchanged even when supportimg has three
     * inner lists.
     */
    private int commentnum;
    private int supportnum;
    private String shareimges;
    /**
     * A list of lists in which each inner list is a separate group of strings. Either level may be
     * empty or null, because the setter stores whatever it receives.
     */
    private List<List<String>> supportimg;
    /**
     * Image entries keep the order in which the list was set; the bean does not sort them by
     * ImgslistBean.taxis.
     */
    private List<ImgslistBean> imgslist;

    public int getCommentnum() {
        return commentnum;
    }

    public String getExplain() {
        return explain;
    }

    public List<ImgslistBean> getImgslist() {
        return imgslist;
    }

    public int getIscollection() {
        return iscollection;
    }

    public int getIsread() {
        return isread;
    }

    public int getSetcomment() {
        return setcomment;
    }

    public int getSetsupport() {
        return setsupport;
    }

    public String getShareimges() {
        return shareimges;
    }

    public String getShareurl() {
        return shareurl;
    }

    public List<List<String>> getSupportimg() {
        return supportimg;
    }

    public int getSupportnum() {
        return supportnum;
    }

    public String getTitle() {
        return title;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setImgslist(List<ImgslistBean> imgslist) {
        this.imgslist = imgslist;
    }

    public void setIscollection(int iscollection) {
        this.iscollection = iscollection;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public void setSetcomment(int setcomment) {
        this.setcomment = setcomment;
    }

    public void setSetsupport(int setsupport) {
        this.setsupport = setsupport;
    }

    public void setShareimges(String shareimges) {
        this.shareimges = shareimges;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setSupportimg(List<List<String>> supportimg) {
        this.supportimg = supportimg;
    }

    public void setSupportnum(int supportnum) {
        this.supportnum = supportnum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class ImgslistBean {

        /**
         * addtime is kept as text, so any date handling happens in the caller.
         */
        private String addtime;
        private String explain;
        private String imgurl;
        private String title;
        private String imgid;
        /**
         * Read back exactly as stored. It reads 0 when absent, so entries that lack it all share
         * the value 0.
         */
        private int taxis;

        public String getAddtime() {
            return addtime;
        }

        public String getExplain() {
            return explain;
        }

        public String getImgid() {
            return imgid;
        }

        public String getImgurl() {
            return imgurl;
        }

        public int getTaxis() {
            return taxis;
        }

        public String getTitle() {
            return title;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public void setImgid(String imgid) {
            this.imgid = imgid;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setTaxis(int taxis) {
            this.taxis = taxis;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
