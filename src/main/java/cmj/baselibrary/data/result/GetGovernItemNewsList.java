package cmj.baselibrary.data.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One news row of a publisher account (account page and news search results).
 */
public class GetGovernItemNewsList implements MultiItemEntity {

    private String newsid;
    private String title;
    private String notes;
    private String addtime;
    private String breviaryimges;
    /** 1 shows the row with a big image. */
    private int isbigimg;

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getBreviaryimges() {
        return breviaryimges;
    }

    public void setBreviaryimges(String breviaryimges) {
        this.breviaryimges = breviaryimges;
    }

    public int getIsbigimg() {
        return isbigimg;
    }

    public void setIsbigimg(int isbigimg) {
        this.isbigimg = isbigimg;
    }

    /** 1 for a big-image row, 0 for a small-image row. */
    @Override
    public int getItemType() {
        return isbigimg == 1 ? 1 : 0;
    }
}
