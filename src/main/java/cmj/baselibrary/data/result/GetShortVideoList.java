/*
 * Describes one short video entry (breviaryimges, duration, title, vid) and acts as a
 * MultiItemEntity, so a multi-type list adapter from that library picks the row layout from
 * conntype. Fields start null or 0 until set.
 */
package cmj.baselibrary.data.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GetShortVideoList implements MultiItemEntity {
    private String breviaryimges;
    private int duration;
    private String title;
    private String vid;

    public String getBreviaryimges() {
        return breviaryimges;
    }

    public int getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getVid() {
        return vid;
    }

    public void setBreviaryimges(String breviaryimges) {
        this.breviaryimges = breviaryimges;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int conntype;
    @Override
    public int getItemType() {
        // Both branches of the conditional yield conntype, so the item type is conntype itself:
        // -1000 gives -1000, 3 gives 3, and an unset value gives 0.
        return conntype==-1000?-1000:conntype;
    }

    public int getConntype() {
        return conntype;
    }

    public void setConntype(int conntype) {
        this.conntype = conntype;
    }
}
