/*
 * Models a morning-paper result as three nested levels: the top object carries its own descriptive
 * and sharing fields plus a list of ColumnewsBean, each column holds an id, a name and a list of
 * NewsBean, and each NewsBean is one story. Lists are stored and returned by reference, so
 * changing a list obtained from a getter changes it inside the object, and any list never set is
 * null. Only NewsBean holds logic, in getItemType, which picks a layout code from conntype,
 * showimg and breviaryimges.
 */
package cmj.baselibrary.data.result;

import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The outer result does not implement MultiItemEntity. Only the nested NewsBean entries report item
 * types.
 */
public class GetMorningPaperResult {

    private String catename;
    private String connid;
    private String conntitle;
    /**
     * The top-level conntype has no effect on item types; getItemType checks only each NewsBean's
     * own conntype.
     */
    private int conntype;
    private String mainimg;
    private String notes;
    private String releasetime;
    private String shareimges;
    private String shareurl;
    private String sid;
    private int stype;
    private String subtitle;
    private String time;
    private String title;
    /**
     * Null until setColumnews runs, so callers iterating it must handle null when nothing was set.
     */
    private List<ColumnewsBean> columnews;

    public String getCatename() {
        return catename;
    }

    public List<ColumnewsBean> getColumnews() {
        return columnews;
    }

    public String getConnid() {
        return connid;
    }

    public String getConntitle() {
        return conntitle;
    }

    public int getConntype() {
        return conntype;
    }

    public String getMainimg() {
        return mainimg;
    }

    public String getNotes() {
        return notes;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public String getShareimges() {
        return shareimges;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getSid() {
        return sid;
    }

    public int getStype() {
        return stype;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public void setColumnews(List<ColumnewsBean> columnews) {
        this.columnews = columnews;
    }

    public void setConnid(String connid) {
        this.connid = connid;
    }

    public void setConntitle(String conntitle) {
        this.conntitle = conntitle;
    }

    public void setConntype(int conntype) {
        this.conntype = conntype;
    }

    public void setMainimg(String mainimg) {
        this.mainimg = mainimg;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setReleasetime(String releasetime) {
        this.releasetime = releasetime;
    }

    public void setShareimges(String shareimges) {
        this.shareimges = shareimges;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static nested, so instances exist without a GetMorningPaperResult and can be built on their
     * own.
     */
    public static class ColumnewsBean {

        private int columnid;
        private String columnname;
        /**
         * Null until setNews runs; the setter keeps the passed list itself rather than a copy.
         */
        private List<NewsBean> news;

        public int getColumnid() {
            return columnid;
        }

        public String getColumnname() {
            return columnname;
        }

        public List<NewsBean> getNews() {
            return news;
        }

        public void setColumnid(int columnid) {
            this.columnid = columnid;
        }

        public void setColumnname(String columnname) {
            this.columnname = columnname;
        }

        public void setNews(List<NewsBean> news) {
            this.news = news;
        }

        /**
         * Static nested within ColumnewsBean, so an instance needs no enclosing object; conntype
         * and showimg read 0 until set, which falls through to item type 0.
         */
        public static class NewsBean implements MultiItemEntity {

            private String breviaryimges;
            private String connid;
            private int conntype;
            private String groupname;
            /**
             * Stored only; getItemType ignores isad, so a row with it set still gets its type from
             * conntype and showimg.
             */
            private int isad;
            private String newsid;
            private String notes;
            private String shareimges;
            private String shareurl;
            /**
             * Compared against exactly 1 in getItemType; any other value, 0 included, never
             * produces type 1.
             */
            private int showimg;
            private String title;
            private String veer;
            private String videourl;

            public String getBreviaryimges() {
                return breviaryimges;
            }

            public String getConnid() {
                return connid;
            }

            public int getConntype() {
                return conntype;
            }

            public String getGroupname() {
                return groupname;
            }

            public int getIsad() {
                return isad;
            }

            /**
             * Checks run in order, so the conntype test wins over the image test: conntype 5, 8, 9
             * or 14 gives 2 even when showimg is 1. Otherwise showimg 1 with a non-null
             * breviaryimges gives 1, and anything else gives 0. Examples: conntype 8, showimg 1
             * gives 2; conntype 3, showimg 1, breviaryimges set gives 1; conntype 3, showimg 1,
             * breviaryimges null gives 0; conntype 3, showimg 0 gives 0.
             */
            @Override
            public int getItemType() {
                if (conntype == 5 || conntype == 14 || conntype == 8 || conntype == 9) {
                    return 2;
                } else if (getShowimg() == 1 && getBreviaryimges() != null) {
                    return 1;
                }
                return 0;
            }

            public String getNewsid() {
                return newsid;
            }

            public String getNotes() {
                return notes;
            }

            public String getShareimges() {
                return shareimges;
            }

            public String getShareurl() {
                return shareurl;
            }

            public int getShowimg() {
                return showimg;
            }

            public String getTitle() {
                return title;
            }

            public String getVeer() {
                return veer;
            }

            public String getVideourl() {
                return videourl;
            }

            public void setBreviaryimges(String breviaryimges) {
                this.breviaryimges = breviaryimges;
            }

            public void setConnid(String connid) {
                this.connid = connid;
            }

            public void setConntype(int conntype) {
                this.conntype = conntype;
            }

            public void setGroupname(String groupname) {
                this.groupname = groupname;
            }

            public void setIsad(int isad) {
                this.isad = isad;
            }

            public void setNewsid(String newsid) {
                this.newsid = newsid;
            }

            public void setNotes(String notes) {
                this.notes = notes;
            }

            public void setShareimges(String shareimges) {
                this.shareimges = shareimges;
            }

            public void setShareurl(String shareurl) {
                this.shareurl = shareurl;
            }

            public void setShowimg(int showimg) {
                this.showimg = showimg;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setVeer(String veer) {
                this.veer = veer;
            }

            public void setVideourl(String videourl) {
                this.videourl = videourl;
            }
        }
    }
}
