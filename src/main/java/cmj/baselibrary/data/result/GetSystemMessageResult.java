/*
 * Models one message record: a doWhat string with its doTime, the related newsid, connid,
 * conntitle and conntype, two text fields speakinfo and myspeakinfo, and status ints isdel,
 * isreplay and isread. It also holds user fields and a list of OtherinfoBean entries. Each
 * OtherinfoBean carries a title, two image strings, a videourl of unspecified type and a list of
 * TopicorlinkBean items. Each of those items holds a type, a topic id, a link and a name. Data
 * nests strictly downward, and nothing is initialised, so every list is null until set.
 */
package cmj.baselibrary.data.result;

import java.util.List;

public class GetSystemMessageResult {

    private String doWhat;
    private String newsid;
    private String conntitle;
    private String connid;
    private String speakinfo;
    private String myspeakinfo;
    private int conntype;
    private String doTime;
    /**
     * isdel, isreplay and isread are plain ints with no range check; a message never given values
     * reads 0 for all three.
     */
    private int isdel;
    private int isreplay;
    private int isread;
    private String userid;
    private String id;
    private String locke;
    private String headimg;
    /**
     * Null when never set, so loops over it need a guard. The getter returns the stored list
     * itself, not a copy.
     */
    private List<OtherinfoBean> otherinfo;

    public String getDoWhat() {
        return doWhat;
    }

    public void setDoWhat(String doWhat) {
        this.doWhat = doWhat;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getConntitle() {
        return conntitle;
    }

    public void setConntitle(String conntitle) {
        this.conntitle = conntitle;
    }

    public String getConnid() {
        return connid;
    }

    public void setConnid(String connid) {
        this.connid = connid;
    }

    public String getSpeakinfo() {
        return speakinfo;
    }

    public void setSpeakinfo(String speakinfo) {
        this.speakinfo = speakinfo;
    }

    public String getMyspeakinfo() {
        return myspeakinfo;
    }

    public void setMyspeakinfo(String myspeakinfo) {
        this.myspeakinfo = myspeakinfo;
    }

    public int getConntype() {
        return conntype;
    }

    public void setConntype(int conntype) {
        this.conntype = conntype;
    }

    public String getDoTime() {
        return doTime;
    }

    public void setDoTime(String doTime) {
        this.doTime = doTime;
    }

    public int getIsdel() {
        return isdel;
    }

    public void setIsdel(int isdel) {
        this.isdel = isdel;
    }

    public int getIsreplay() {
        return isreplay;
    }

    public void setIsreplay(int isreplay) {
        this.isreplay = isreplay;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocke() {
        return locke;
    }

    public void setLocke(String locke) {
        this.locke = locke;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public List<OtherinfoBean> getOtherinfo() {
        return otherinfo;
    }

    public void setOtherinfo(List<OtherinfoBean> otherinfo) {
        this.otherinfo = otherinfo;
    }

    /**
     * One attached item of the message. imgs and listimg are separate String fields, and nothing
     * here splits or parses imgs.
     */
    public static class OtherinfoBean {

        private String title;
        private String imgs;
        private String listimg;
        /**
         * Typed as Object, so it holds whatever value was assigned, including null. Callers must
         * test its runtime type before casting, or a ClassCastException follows.
         */
        private Object videourl;
        private int ismyorder;
        /**
         * linktype is stored independently of the type values inside topicorlink; nothing here
         * checks that they agree.
         */
        private int linktype;
        private List<TopicorlinkBean> topicorlink;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public String getListimg() {
            return listimg;
        }

        public void setListimg(String listimg) {
            this.listimg = listimg;
        }

        public Object getVideourl() {
            return videourl;
        }

        public void setVideourl(Object videourl) {
            this.videourl = videourl;
        }

        public int getIsmyorder() {
            return ismyorder;
        }

        public void setIsmyorder(int ismyorder) {
            this.ismyorder = ismyorder;
        }

        public int getLinktype() {
            return linktype;
        }

        public void setLinktype(int linktype) {
            this.linktype = linktype;
        }

        public List<TopicorlinkBean> getTopicorlink() {
            return topicorlink;
        }

        public void setTopicorlink(List<TopicorlinkBean> topicorlink) {
            this.topicorlink = topicorlink;
        }

        /**
         * One topic-or-link entry. type is an int selector, and both topicid and linkurl exist on
         * every entry whatever type says, so readers pick the field that matches type. name is a
         * plain string.
         */
        public static class TopicorlinkBean {

            private int type;
            private int topicid;
            private String linkurl;
            private String name;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getTopicid() {
                return topicid;
            }

            public void setTopicid(int topicid) {
                this.topicid = topicid;
            }

            public String getLinkurl() {
                return linkurl;
            }

            public void setLinkurl(String linkurl) {
                this.linkurl = linkurl;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
