/*
 * Holds one area entry and lets Android pass it between components as a Parcelable. writeToParcel
 * flattens the seven fields into a Parcel, and CREATOR rebuilds an object through the Parcel
 * constructor, which must read the fields back in the same order. The no-argument constructor and
 * the setters serve code that builds the object directly.
 */
package cmj.baselibrary.data.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable entry. The parcel carries applytype, name, icon, jumpurl, conntype, connid and
 * headid, in that order.
 */
public class GetCityAreaResult implements Parcelable {

    /**
     * applytype : 0
     * name : 名称
     */

    private int applytype;
    private String name;
    private String icon;
    private String jumpurl;
    private int conntype;
    private int connid;

    /**
     * headid : 黄页主表ID
     */

    private int headid;

    public int getApplytype() {
        return applytype;
    }

    public int getConnid() {
        return connid;
    }

    public int getConntype() {
        return conntype;
    }

    public int getHeadid() {
        return headid;
    }

    public String getIcon() {
        return icon;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public String getName() {
        return name;
    }

    public void setApplytype(int applytype) {
        this.applytype = applytype;
    }

    public void setConnid(int connid) {
        this.connid = connid;
    }

    public void setConntype(int conntype) {
        this.conntype = conntype;
    }

    public void setHeadid(int headid) {
        this.headid = headid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.applytype);
        parcel.writeString(this.name);
        parcel.writeString(icon);
        parcel.writeString(jumpurl);
        parcel.writeInt(conntype);
        parcel.writeInt(connid);
        parcel.writeInt(headid);
    }

    /**
     * Android finds this field by the exact name CREATOR when unparceling. newArray returns an
     * array of the given length filled with nulls.
     */
    public static final Parcelable.Creator<GetCityAreaResult> CREATOR = new Creator<GetCityAreaResult>() {
        @Override
        public GetCityAreaResult createFromParcel(Parcel parcel) {
            return new GetCityAreaResult(parcel);
        }

        @Override
        public GetCityAreaResult[] newArray(int i) {
            return new GetCityAreaResult[i];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: int, three Strings, then three ints.
     */
    public GetCityAreaResult(Parcel parcel) {
        this.applytype = parcel.readInt();
        this.name = parcel.readString();
        this.icon = parcel.readString();
        this.jumpurl = parcel.readString();
        this.conntype = parcel.readInt();
        this.connid = parcel.readInt();
        this.headid = parcel.readInt();
    }

    public GetCityAreaResult() {
    }
}
