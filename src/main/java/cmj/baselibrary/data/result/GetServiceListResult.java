/*
 * Holds one service entry (title, subname, icon, jump URL and an isshowhead int) and lets Android
 * pass it between components as a Parcelable. writeToParcel flattens the five fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so the two must always be changed together. Plain getters and setters give access in between.
 * The no-argument constructor leaves every string null and isshowhead at 0.
 */
package cmj.baselibrary.data.result;

import android.os.Parcel;
import android.os.Parcelable;

public class GetServiceListResult implements Parcelable {
    private String title;
    private String subname;
    private String icon;
    private String jumpurl;
    private int isshowhead;

    public GetServiceListResult() {

    }

    /**
     * Reads four strings and then the int in exactly the order writeToParcel wrote them; any
     * mismatch would shift values into the wrong fields or misread the int.
     */
    public GetServiceListResult(Parcel in) {
        title = in.readString();
        subname = in.readString();
        icon = in.readString();
        jumpurl = in.readString();
        isshowhead = in.readInt();
    }

    /**
     * Android looks up this public static field by the exact name CREATOR to rebuild instances
     * from a Parcel and to allocate typed arrays of null slots.
     */
    public static final Creator<GetServiceListResult> CREATOR = new Creator<GetServiceListResult>() {
        @Override
        public GetServiceListResult createFromParcel(Parcel in) {
            return new GetServiceListResult(in);
        }

        @Override
        public GetServiceListResult[] newArray(int size) {
            return new GetServiceListResult[size];
        }
    };

    public String getIcon() {
        return icon;
    }

    public int getIsshowhead() {
        return isshowhead;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public String getSubname() {
        return subname;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsshowhead(int isshowhead) {
        this.isshowhead = isshowhead;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subname);
        dest.writeString(icon);
        dest.writeString(jumpurl);
        dest.writeInt(isshowhead);
    }
}
