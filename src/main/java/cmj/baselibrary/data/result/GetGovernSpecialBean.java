/*
 * Holds six values of one entry, with a plain getter and setter for each and no other behaviour.
 * Unlike GetGovernNewsList, it implements neither Serializable nor MultiItemEntity, so Java
 * serialization of it as it stands fails.
 */
package cmj.baselibrary.data.result;

/**
 * 政务新闻专版
 * */
public  class  GetGovernSpecialBean{

    private String ROWID;
    private String title;
    private String sid;
    private String mainimg;
    private String time;
    /**
     * clicknum reads 0 until it is set, while the String fields read null.
     */
    private int clicknum;

    public String getROWID() {
        return ROWID;
    }

    public void setROWID(String ROWID) {
        this.ROWID = ROWID;
    }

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

    public String getMainimg() {
        return mainimg;
    }

    public void setMainimg(String mainimg) {
        this.mainimg = mainimg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getClicknum() {
        return clicknum;
    }

    public void setClicknum(int clicknum) {
        this.clicknum = clicknum;
    }
   

}
