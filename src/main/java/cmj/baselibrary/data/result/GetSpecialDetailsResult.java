/*
 * Models one detail record with identifying, display and sharing fields plus a list of column
 * groups. Each ColumnewsBean holds a column id, a name and its own list of GetNewsListResult
 * items. Ownership runs top-down: the outer object holds the columnews list, and each group holds
 * its news list. No field is initialised, so both lists and every string are null and every int is
 * 0 until a setter assigns them. Callers must check for null before iterating.
 */
package cmj.baselibrary.data.result;

import java.util.ArrayList;
import java.util.List;

public class GetSpecialDetailsResult {

    private String sid;
    private int stype;
    private String title;
    private String mainimg;
    private String notes;
    private String shareurl;
    private String connid;
    private int conntype;
    private String shareimges;
    private String subtitle;
    private String time;
    /**
     * Stored and returned by reference: the getter hands out the list itself, so edits made
     * through it change this object's contents.
     */
    private List<ColumnewsBean> columnews;

    public List<ColumnewsBean> getColumnews() {
        return columnews;
    }

    public void setColumnews(List<ColumnewsBean> columnews) {
        this.columnews = columnews;
    }

    /**
     * One column group of the detail: columnid and columnname label the group, and news holds its
     * items in list order.
     */
    public static class ColumnewsBean {

        private int columnid;
        private String columnname;
        /**
         * Declared as ArrayList rather than List, so setNews accepts only that concrete type or
         * null.
         */
        private ArrayList<GetNewsListResult> news;

        public int getColumnid() {
            return columnid;
        }

        public void setColumnid(int columnid) {
            this.columnid = columnid;
        }

        public String getColumnname() {
            return columnname;
        }

        public void setColumnname(String columnname) {
            this.columnname = columnname;
        }

        public ArrayList<GetNewsListResult> getNews() {
            return news;
        }

        public void setNews(ArrayList<GetNewsListResult> news) {
            this.news = news;
        }

    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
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

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getConnid() {
        return connid;
    }

    public void setConnid(String connid) {
        this.connid = connid;
    }

    public int getConntype() {
        return conntype;
    }

    public void setConntype(int conntype) {
        this.conntype = conntype;
    }

    public String getShareimges() {
        return shareimges;
    }

    public void setShareimges(String shareimges) {
        this.shareimges = shareimges;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
