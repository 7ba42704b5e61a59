/*
 * Carries seven fields (four strings and three ints) and implements Parcelable so it can be passed
 * through an Android Parcel, for example as an Intent extra. writeToParcel and the Parcel
 * constructor must handle the fields in the same order and with the same types, because a Parcel
 * stores values by position, not by name. The no-arg constructor and setters serve code that
 * builds the object directly, while CREATOR rebuilds it from a Parcel.
 */
package cmj.baselibrary.data.result;

import android.os.Parcel;
import android.os.Parcelable;

public class GetVersionMessage implements Parcelable {
    private String name;


    private String versions;


    private String bewrite;

    private int isupdate;


    private String url;

    private int urltype;

    private int openotherlogin;


    public String getBewrite() {
        return bewrite;
    }

    public int getIsupdate() {
        return isupdate;
    }

    public String getName() {
        return name;
    }

    public int getOpenotherlogin() {
        return openotherlogin;
    }

    public String getUrl() {
        return url;
    }

    public int getUrltype() {
        return urltype;
    }

    public String getVersions() {
        return versions;
    }

    public void setBewrite(String bewrite) {
        this.bewrite = bewrite;
    }

    public void setIsupdate(int isupdate) {
        this.isupdate = isupdate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenotherlogin(int openotherlogin) {
        this.openotherlogin = openotherlogin;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrltype(int urltype) {
        this.urltype = urltype;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }

    public GetVersionMessage() {
    }

    /**
     * Android looks up this static CREATOR field by name when rebuilding the object from a Parcel,
     * so unparceling fails if it is removed or renamed.
     */
    public static final Creator<GetVersionMessage> CREATOR = new Creator<GetVersionMessage>() {
        @Override
        public GetVersionMessage createFromParcel(Parcel parcel) {
            return new GetVersionMessage(parcel);
        }

        @Override
        public GetVersionMessage[] newArray(int i) {
            return new GetVersionMessage[i];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes three strings, an int, a string, then two ints; a field added here must be read at
     * the same position in the Parcel constructor, or every later read picks up the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(versions);
        dest.writeString(bewrite);
        dest.writeInt(isupdate);
        dest.writeString(url);
        dest.writeInt(urltype);
        dest.writeInt(openotherlogin);
    }

    /**
     * Reads back in exactly the write order; for example, swapping the url and isupdate reads
     * would misread both fields.
     */
    public GetVersionMessage(Parcel dest) {
        name = dest.readString();
        versions = dest.readString();
        bewrite = dest.readString();
        isupdate = dest.readInt();
        url = dest.readString();
        urltype = dest.readInt();
        openotherlogin = dest.readInt();
    }
}
