/*
 * Holds the linked-content type, link id and news id that go with a share, and parcels them as
 * three fields in a fixed order.
 */
package cmj.baselibrary.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 分享类型数据
 */
public class ShareTypeData implements Parcelable {

    /**
     * The fields are declared after this constructor; conntype is a plain int with no range check.
     */
    public ShareTypeData(int conntype, String connid, String newsid) {
        this.conntype = conntype;
        this.connid = connid;
        this.newsid = newsid;
    }

    //连接数据
    private int conntype;
    private String connid;
    private String newsid;

    public int getConntype() {
        return conntype;
    }

    public String getConnid() {
        return connid;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setConnid(String connid) {
        this.connid = connid;
    }

    public void setConntype(int conntype) {
        this.conntype = conntype;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    /**
     * Reads conntype, connid and newsid in the same order writeToParcel writes them. Changing one
     * side without the other misreads every field after the change.
     */
    public ShareTypeData(Parcel in) {
        this.conntype = in.readInt();
        this.connid = in.readString();
        this.newsid = in.readString();
    }

    public static final Creator<ShareTypeData> CREATOR = new Creator<ShareTypeData>() {

        @Override
        public ShareTypeData createFromParcel(Parcel parcel) {
            return new ShareTypeData(parcel);
        }

        @Override
        public ShareTypeData[] newArray(int i) {
            return new ShareTypeData[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The int comes first because the Parcel constructor reads it first.
        parcel.writeInt(this.conntype);
        parcel.writeString(this.connid);
        parcel.writeString(this.newsid);
    }
}
