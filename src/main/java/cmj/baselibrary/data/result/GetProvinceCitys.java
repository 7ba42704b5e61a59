/*
 * Holds a name and a list of strings and can be written into and rebuilt from an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, name then
 * list, or rebuilt objects get mixed-up values.
 */
package cmj.baselibrary.data.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetProvinceCitys implements Parcelable {

    private String name;
    private ArrayList<String> citylist;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getCitylist() {
        return citylist;
    }

    public void setCitylist(ArrayList<String> citylist) {
        this.citylist = citylist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeStringList(this.citylist);
    }

    public GetProvinceCitys() {
    }

    public GetProvinceCitys(Parcel in) {
        this.name = in.readString();
        // createStringArrayList builds a new list, so the rebuilt object does not share its list
        // with the one that was written.
        this.citylist = in.createStringArrayList();
    }

    public static final Creator<GetProvinceCitys> CREATOR = new Creator<GetProvinceCitys>() {
        @Override
        public GetProvinceCitys createFromParcel(Parcel source) {
            return new GetProvinceCitys(source);
        }

        @Override
        public GetProvinceCitys[] newArray(int size) {
            return new GetProvinceCitys[size];
        }
    };
}
