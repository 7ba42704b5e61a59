/*
 * Holds settings for showing a web page (its url, three int display values and share fields) and
 * is Serializable, so it can be passed whole with Java serialization. Both constructors set
 * showshare and showtitle to 1. They differ only in whether showhead comes from the caller or is
 * also set to 1.
 */
package cmj.baselibrary.data.result;

import java.io.Serializable;

public class WebMessage implements Serializable {
    private String url;
    private int showhead;
    private String sharetitle;
    private String webTitle;
    private String desc;
    private String shareurl;
    private String img;

    /**
     * For example, new WebMessage(url, 0) gives showhead 0, showshare 1 and showtitle 1, while
     * sharetitle, webTitle, desc, shareurl and img stay null.
     */
    public WebMessage(String url, int showhead) {
        this.showshare = 1;
        this.showtitle = 1;
        this.url = url;
        this.showhead = showhead;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public String getShareurl() {
        return shareurl;
    }

    public int getShowhead() {
        return showhead;
    }

    public int getShowshare() {
        return showshare;
    }

    public int getShowtitle() {
        return showtitle;
    }

    public String getUrl() {
        return url;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setShowhead(int showhead) {
        this.showhead = showhead;
    }

    public void setShowshare(int showshare) {
        this.showshare = showshare;
    }

    public void setShowtitle(int showtitle) {
        this.showtitle = showtitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

    /**
     * These fields are declared after the methods, which Java allows. Both constructors assign
     * them 1, so neither keeps its default of 0 unless a setter sets it later.
     */
    private int showshare;
    private int showtitle;

    public WebMessage() {
        this.showhead = 1;
        this.showshare = 1;
        this.showtitle = 1;
    }

    /**
     * Includes every field except showtitle; null strings appear as the text null inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "WebMessage{" +
                "url='" + url + '\'' +
                ", showhead=" + showhead +
                ", sharetitle='" + sharetitle + '\'' +
                ", webTitle='" + webTitle + '\'' +
                ", desc='" + desc + '\'' +
                ", shareurl='" + shareurl + '\'' +
                ", img='" + img + '\'' +
                ", showshare=" + showshare +
                '}';
    }
}
