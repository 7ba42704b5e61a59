/*
 * Describes one entry of a watch list for a multi-type adapter, where getItemType reports conntype
 * as the view type. The other fields are stored and returned as given.
 */
package cmj.baselibrary.data.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GetWatchVideoList implements MultiItemEntity {

    private String breviaryimges;

    /**
     * The field is public, so code can set it directly without setConntype; either path changes
     * the value that getItemType returns.
     */
    public int conntype;

    private int duration;

    private String listimg;

    private String title;

    private String vid;

    public String getBreviaryimges() {
        return breviaryimges;
    }

    public int getConntype() {
        return conntype;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Both branches return conntype: -1000 gives -1000 and, for example, 3 gives 3, so the result
     * always equals the field.
     */
    @Override
    public int getItemType() {
        if(conntype==-1000){
            return -1000;
        }
        return conntype;
    }

    public String getListimg() {
        return listimg;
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

    public void setConntype(int conntype) {
        this.conntype = conntype;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setListimg(String listimg) {
        this.listimg = listimg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
