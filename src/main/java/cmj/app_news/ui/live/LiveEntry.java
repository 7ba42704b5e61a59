/*
 * Mutable holder for one live item: title, an integer type, url, image and description, all set
 * together by the constructor. Each field has a getter and setter, but the fields are public, so
 * callers can also read or overwrite them directly.
 */
package cmj.app_news.ui.live;

public class LiveEntry {

    public String title;//标题
    public int type;
    public String url;
    public String image; //图片
    public String desc; //简介

    public LiveEntry(String title, int type, String url, String image, String desc) {
        this.title = title;
        this.type = type;
        this.url = url;
        this.image = image;
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
