/*
 * Holds one entry of an audio list and tells a multi-item list adapter which of two row kinds it
 * is. The kind comes only from cname: an empty album name gives type 0 and any other name gives
 * type 1. The no-argument constructor leaves cname empty, while the two-argument one sets cid and
 * cname together.
 */
package cmj.baselibrary.data.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GetAudioListResult implements MultiItemEntity {


    /**
     * aid : 音频ID
     * title : 标题
     * mainimg : 主图
     * notes : 详情
     * cname : 专辑名
     * cid : 专辑id
     * audiotime : 时长（s）
     * audiourl : 地址
     */

    private String aid;
    private String title;
    private String mainimg;
    private String notes;
    private String cname;
    private String cid;
    private int audiotime;
    private String audiourl;

    public String getAid() {
        return aid;
    }

    public int getAudiotime() {
        return audiotime;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public String getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }

    @Override
    public int getItemType() {
        // cname must not be null here, or isEmpty throws. For example, new GetAudioListResult()
        // gives 0 and new GetAudioListResult("7", "Album") gives 1; after setCname(null) this call
        // throws a NullPointerException.
        return cname.isEmpty() ? 0 : 1;
    }

    public String getMainimg() {
        return mainimg;
    }

    public String getNotes() {
        return notes;
    }

    public String getTitle() {
        return title;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAudiotime(int audiotime) {
        this.audiotime = audiotime;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setMainimg(String mainimg) {
        this.mainimg = mainimg;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public GetAudioListResult() {
        this.cname = "";
    }

    public GetAudioListResult(String cid, String cname) {
        this.cid = cid;
        this.cname = cname;
    }
}
