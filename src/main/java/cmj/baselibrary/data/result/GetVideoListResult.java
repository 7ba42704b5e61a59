/*
 * Holds one entry of a video list: a click count, image, ids, time, title, url, size and a
 * Schemepath string. Each field has one getter and one setter and there is no other logic. No
 * constructor is declared, so clicknum starts at 0 and every string at null.
 */
package cmj.baselibrary.data.result;

public class GetVideoListResult {

    private int clicknum;

    private String mainimg;

    /**
     * newsid and vid are separate Strings; nothing in this class ties one to the other.
     */
    private String newsid;


    private String time;

    private String title;

    private String vid;

    private String videosize;

    private String videourl;

    /**
     * The field name starts with a capital letter while its accessors are getSchemepath and
     * setSchemepath. The setter's parameter differs only in case, so the setter assigns the field
     * without needing this.
     */
    private String Schemepath;

    public int getClicknum() {
        return clicknum;
    }

    public String getMainimg() {
        return mainimg;
    }

    public String getNewsid() {
        return newsid;
    }


    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getVid() {
        return vid;
    }

    public String getVideosize() {
        return videosize;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setClicknum(int clicknum) {
        this.clicknum = clicknum;
    }

    public void setMainimg(String mainimg) {
        this.mainimg = mainimg;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }


    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideosize(String videosize) {
        this.videosize = videosize;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getSchemepath() {
        return Schemepath;
    }

    public void setSchemepath(String schemepath) {
        Schemepath = schemepath;
    }
}
