/*
 * Holds one detail record that nests two levels of data: the record keeps a list of ColumnewsBean,
 * each ColumnewsBean keeps a list of NewsBean, and each NewsBean reports a type through
 * getItemType. Apart from that method, every method is a plain getter or setter, so lists are
 * stored and returned by reference and read null until set. Code walking the structure should
 * check columnews and each news list for null before iterating, since nothing here fills them in.
 * The NORMAL_NEWS and ZG_NEWS constants at the end of the outer class reach NewsBean through its
 * nesting.
 */
package cmj.baselibrary.data.result;

import java.io.Serializable;
import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 政务新闻专版点击专版
 * */
public  class  GetGovernSpecialDetailBean implements Serializable{

    /**
     * Serializable, so every nested ColumnewsBean and NewsBean is Serializable too. The imported
     * MultiItemEntity is used only by NewsBean.
     */
    private String title;
    private String sid;
    /**
     * recmd is an int and recmdimg a String, and the class does not tie one to the other, so a
     * record may carry a recmdimg with any recmd value.
     */
    private int recmd;
    private String mainimg;
    private String shareimges;
    private String shareurl;
    private String recmdimg;
    private String notes;
    private List<ColumnewsBean> columnews;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getRecmd() {
        return recmd;
    }

    public void setRecmd(int recmd) {
        this.recmd = recmd;
    }

    public String getMainimg() {
        return mainimg;
    }

    public void setMainimg(String mainimg) {
        this.mainimg = mainimg;
    }

    public String getShareimges() {
        return shareimges;
    }

    public void setShareimges(String shareimges) {
        this.shareimges = shareimges;
    }

    public String getRecmdimg() {
        return recmdimg;
    }

    public void setRecmdimg(String recmdimg) {
        this.recmdimg = recmdimg;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Returns the stored list itself, so callers that sort or trim it change this record; the
     * result is null when setColumnews was never called.
     */
    public List<ColumnewsBean> getColumnews() {
        return columnews;
    }

    public void setColumnews(List<ColumnewsBean> columnews) {
        this.columnews = columnews;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    /**
     * One column of the record, where columnid and columnname label it and news holds its entries.
     * Because the class is static, it can be built without an outer instance.
     */
    public static class ColumnewsBean  implements Serializable{

        private int columnid;
        private String columnname;
        private List<NewsBean> news;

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

        /**
         * Returns null until setNews is called, and an empty list set through setNews stays empty
         * rather than becoming null.
         */
        public List<NewsBean> getNews() {
            return news;
        }

        public void setNews(List<NewsBean> news) {
            this.news = news;
        }

        /**
         * One news entry whose fields are plain values; its only logic is getItemType, which maps
         * newstype onto one of two type numbers.
         */
        public static class NewsBean implements MultiItemEntity, Serializable{

            private int agencyid;
            private String icon;
            private int applytype;
            private int isauth;
            private String releasetime;
            /**
             * connid and newsid are Strings while cid and conntype are ints, so any numeric
             * comparison on the String ids needs parsing first.
             */
            private String connid;
            private String newsid;
            private String catename;
            private String name;
            private String title;
            private String breviaryimges;
            private int conntype;
            private int cid;
            private int isorder;
            private String veer;
            private int newstype;
            /**
             * isad is stored like the other ints and has no effect on getItemType.
             */
            private int isad;

            public int getAgencyid() {
                return agencyid;
            }

            public void setAgencyid(int agencyid) {
                this.agencyid = agencyid;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public int getApplytype() {
                return applytype;
            }

            public void setApplytype(int applytype) {
                this.applytype = applytype;
            }

            public int getIsauth() {
                return isauth;
            }

            public void setIsauth(int isauth) {
                this.isauth = isauth;
            }

            public String getReleasetime() {
                return releasetime;
            }

            public void setReleasetime(String releasetime) {
                this.releasetime = releasetime;
            }

            public String getConnid() {
                return connid;
            }

            public void setConnid(String connid) {
                this.connid = connid;
            }

            public String getNewsid() {
                return newsid;
            }

            public void setNewsid(String newsid) {
                this.newsid = newsid;
            }

            public String getCatename() {
                return catename;
            }

            public void setCatename(String catename) {
                this.catename = catename;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBreviaryimges() {
                return breviaryimges;
            }

            public void setBreviaryimges(String breviaryimges) {
                this.breviaryimges = breviaryimges;
            }

            public int getConntype() {
                return conntype;
            }

            public void setConntype(int conntype) {
                this.conntype = conntype;
            }

            public int getCid() {
                return cid;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }

            public int getIsorder() {
                return isorder;
            }

            public void setIsorder(int isorder) {
                this.isorder = isorder;
            }

            public String getVeer() {
                return veer;
            }

            public void setVeer(String veer) {
                this.veer = veer;
            }

            public int getNewstype() {
                return newstype;
            }

            public void setNewstype(int newstype) {
                this.newstype = newstype;
            }

            public int getIsad() {
                return isad;
            }

            public void setIsad(int isad) {
                this.isad = isad;
            }

            /**
             * Only a newstype equal to 1 gives 1. Every other value, such as 0, 2 or -1, gives
             * NORMAL_NEWS, which is 0, so an unknown newstype falls back to NORMAL_NEWS.
             */
            @Override
            public int getItemType() {
                if (newstype==1){
                    return 1;
                }else
                return NORMAL_NEWS;
            }
        }
    }


    /**
     * 新闻cell类型
     */
    public static final int NORMAL_NEWS =0;//界面普通新闻
    /**
     * getItemType returns the literal 1 rather than this constant, so changing ZG_NEWS alone would
     * leave the returned value at 1 and the two would no longer match.
     */
    public static final int ZG_NEWS=1;//界面中国新闻周刊
}
