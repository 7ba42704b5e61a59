package cmj.baselibrary.data.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One category of publisher accounts, also a tab of an account's news.
 * Parcelable because the list travels in the picker dialog's arguments.
 */
public class GetGovernCateList implements Parcelable {

    private int cid;
    private String cname;
    /** Shown by the picker when cname is null. */
    private String name;

    public GetGovernCateList() {
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Write order must match the Parcel constructor below. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cid);
        dest.writeString(cname);
        dest.writeString(name);
    }

    protected GetGovernCateList(Parcel in) {
        cid = in.readInt();
        cname = in.readString();
        name = in.readString();
    }

    public static final Creator<GetGovernCateList> CREATOR = new Creator<GetGovernCateList>() {
        @Override
        public GetGovernCateList createFromParcel(Parcel in) {
            return new GetGovernCateList(in);
        }

        @Override
        public GetGovernCateList[] newArray(int size) {
            return new GetGovernCateList[size];
        }
    };
}
