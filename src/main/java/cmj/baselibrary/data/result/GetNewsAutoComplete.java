/*
 * Wraps a single suggestion keyword and moves it into and out of a Parcel. writeToParcel and the
 * Parcel constructor form the round trip, and CREATOR is the hook Android uses to call that
 * constructor.
 */
package cmj.baselibrary.data.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One search suggestion. Parcelable because the list travels in fragment arguments.
 */
public class GetNewsAutoComplete implements Parcelable {

    private String keyword;

    public GetNewsAutoComplete() {
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Write order must match the Parcel constructor below. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null keyword round-trips as null, since Parcel.writeString accepts null and readString
        // returns it.
        dest.writeString(keyword);
    }

    protected GetNewsAutoComplete(Parcel in) {
        keyword = in.readString();
    }

    /**
     * Android finds this field by the exact name CREATOR; newArray lets typed arrays of
     * suggestions be rebuilt.
     */
    public static final Creator<GetNewsAutoComplete> CREATOR = new Creator<GetNewsAutoComplete>() {
        @Override
        public GetNewsAutoComplete createFromParcel(Parcel in) {
            return new GetNewsAutoComplete(in);
        }

        @Override
        public GetNewsAutoComplete[] newArray(int size) {
            return new GetNewsAutoComplete[size];
        }
    };
}
