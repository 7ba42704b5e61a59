/*
 * Stores six values with one getter and setter each and no other behaviour; hidehead and id read 0
 * until set. It implements Serializable, and because every field is a String or an int, a whole
 * instance can pass through Java object serialization.
 */
package cmj.baselibrary.data.result;

import java.io.Serializable;

public class GetMediaMatrixData implements Serializable {
    private String defimg;
    private int hidehead;
    private int id;
    private String jumpurl;
    private String selimg;
    private String title;

    public String getDefimg() {
        return defimg;
    }

    public int getHidehead() {
        return hidehead;
    }

    public int getId() {
        return id;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public String getSelimg() {
        return selimg;
    }

    public String getTitle() {
        return title;
    }

    public void setDefimg(String defimg) {
        this.defimg = defimg;
    }

    public void setHidehead(int hidehead) {
        this.hidehead = hidehead;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public void setSelimg(String selimg) {
        this.selimg = selimg;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
