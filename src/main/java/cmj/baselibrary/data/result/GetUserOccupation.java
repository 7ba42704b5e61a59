package cmj.baselibrary.data.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of the occupation or education pickers: name is shown, val is sent back.
 * Parcelable because the list travels in the picker dialog's arguments.
 */
public class GetUserOccupation implements Parcelable {

    private String name;
    private String val;

    public GetUserOccupation() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Write order must match the Parcel constructor below. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(val);
    }

    protected GetUserOccupation(Parcel in) {
        name = in.readString();
        val = in.readString();
    }

    public static final Creator<GetUserOccupation> CREATOR = new Creator<GetUserOccupation>() {
        @Override
        public GetUserOccupation createFromParcel(Parcel in) {
            return new GetUserOccupation(in);
        }

        @Override
        public GetUserOccupation[] newArray(int size) {
            return new GetUserOccupation[size];
        }
    };
}
