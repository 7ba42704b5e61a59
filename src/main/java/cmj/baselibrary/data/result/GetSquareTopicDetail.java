/*
 * Holds a topic's detail and implements Parcelable so it can be passed between Android components.
 * The detail covers a numeric tid, a name, notes, a background image, read and join counts as
 * text, and the share image, title, description and URL. The Parcel constructor, reached through
 * CREATOR, and writeToParcel must use one sequence: tid as an int first, then nine strings. That
 * sequence differs from the field declarations, which list shareimg before the other share fields.
 * Any new field must follow the parcel order, not the declaration order.
 */
package cmj.baselibrary.data.result;

import android.os.Parcel;
import android.os.Parcelable;

public class GetSquareTopicDetail implements Parcelable {
    private int tid;
    private String tname;
    private String notes;
    private String bgimg;
    /**
     * readnum and joinnum are Strings, so the counts pass through unparsed and may be null.
     */
    private String readnum;
    private String joinnum;
    private String shareimg;
    private String sharetitle;
    private String sharedesc;
    private String shareurl;

    public GetSquareTopicDetail() {

    }

    /**
     * Reads shareurl, sharetitle, sharedesc and shareimg in that order to mirror writeToParcel.
     * Following the declaration order instead would, for example, put the URL into shareimg.
     */
    public GetSquareTopicDetail(Parcel in) {
        tid = in.readInt();
        tname = in.readString();
        notes = in.readString();
        bgimg = in.readString();
        readnum = in.readString();
        joinnum = in.readString();
        shareurl = in.readString();
        sharetitle = in.readString();
        sharedesc = in.readString();
        shareimg = in.readString();
    }

    public static final Creator<GetSquareTopicDetail> CREATOR = new Creator<GetSquareTopicDetail>() {
        @Override
        public GetSquareTopicDetail createFromParcel(Parcel in) {
            return new GetSquareTopicDetail(in);
        }

        @Override
        public GetSquareTopicDetail[] newArray(int size) {
            return new GetSquareTopicDetail[size];
        }
    };

    public String getBgimg() {
        return bgimg;
    }

    public String getJoinnum() {
        return joinnum;
    }

    public String getNotes() {
        return notes;
    }

    public String getReadnum() {
        return readnum;
    }

    public String getSharedesc() {
        return sharedesc;
    }

    public String getShareimg() {
        return shareimg;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public String getShareurl() {
        return shareurl;
    }

    public int getTid() {
        return tid;
    }

    public String getTname() {
        return tname;
    }

    public void setBgimg(String bgimg) {
        this.bgimg = bgimg;
    }

    public void setJoinnum(String joinnum) {
        this.joinnum = joinnum;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setReadnum(String readnum) {
        this.readnum = readnum;
    }

    public void setSharedesc(String sharedesc) {
        this.sharedesc = sharedesc;
    }

    public void setShareimg(String shareimg) {
        this.shareimg = shareimg;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // tid goes first with writeInt, matching the readInt at the same position in the
        // constructor; moving it would misalign every string after it.
        dest.writeInt(tid);
        dest.writeString(tname);
        dest.writeString(notes);
        dest.writeString(bgimg);
        dest.writeString(readnum);
        dest.writeString(joinnum);
        dest.writeString(shareurl);
        dest.writeString(sharetitle);
        dest.writeString(sharedesc);
        dest.writeString(shareimg);
    }
}
