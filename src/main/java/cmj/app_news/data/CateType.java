/*
 * Pairs an integer type with a name and implements Parcelable, so the pair can be written into a
 * Parcel and rebuilt from it.
 */
package cmj.app_news.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CateType implements Parcelable {
    public int type;
    public String name;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CateType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes type, then name; the Parcel constructor reads them back in this exact order, so
        // both must change together.
        dest.writeInt(type);
        dest.writeString(name);
    }

    /**
     * Android looks up this static CREATOR field to rebuild CateType objects and arrays from a
     * Parcel.
     */
    public static final Creator<CateType> CREATOR = new Creator<CateType>() {
        @Override
        public CateType createFromParcel(Parcel source) {
            return new CateType(source);
        }

        @Override
        public CateType[] newArray(int size) {
            return new CateType[size];
        }
    };

    public CateType(Parcel in) {
        type = in.readInt();
        name = in.readString();
    }
}
