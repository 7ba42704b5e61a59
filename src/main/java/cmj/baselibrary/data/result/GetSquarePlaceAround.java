/*
 * Represents one nearby place record as thirteen String fields and makes it Parcelable so it can
 * travel between Android components, for example inside an Intent or Bundle. writeToParcel writes
 * the fields in declaration order, and the Parcel constructor, called through CREATOR, reads them
 * back in that order. Because every field is a String, a mistaken reorder would not throw. It
 * would silently swap values, for example putting name into adname. Getters and setters are plain
 * field access with no checks.
 */
package cmj.baselibrary.data.result;

import android.os.Parcel;
import android.os.Parcelable;

public class GetSquarePlaceAround implements Parcelable {

    private String parent;
    private String address;
    /**
     * distance and location are stored as text. No parsing or unit handling happens here, so any
     * numeric or coordinate use is left to the caller.
     */
    private String distance;
    private String pname;
    private String cityname;
    private String type;
    private String typecode;
    private String shopinfo;
    private String childtype;
    private String adname;
    private String name;
    private String location;
    private String id;

    public GetSquarePlaceAround() {

    }

    /**
     * Each readString here pairs with the writeString at the same position in writeToParcel; a
     * null written there comes back as null.
     */
    public GetSquarePlaceAround(Parcel in) {
        parent = in.readString();
        address = in.readString();
        distance = in.readString();
        pname = in.readString();
        cityname = in.readString();
        type = in.readString();
        typecode = in.readString();
        shopinfo = in.readString();
        childtype = in.readString();
        adname = in.readString();
        name = in.readString();
        location = in.readString();
        id = in.readString();
    }

    /**
     * Android finds this field only by the exact name CREATOR. newArray just allocates an array of
     * null slots of the requested size.
     */
    public static final Creator<GetSquarePlaceAround> CREATOR = new Creator<GetSquarePlaceAround>() {
        @Override
        public GetSquarePlaceAround createFromParcel(Parcel in) {
            return new GetSquarePlaceAround(in);
        }

        @Override
        public GetSquarePlaceAround[] newArray(int size) {
            return new GetSquarePlaceAround[size];
        }
    };

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypecode() {
        return typecode;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    public String getShopinfo() {
        return shopinfo;
    }

    public void setShopinfo(String shopinfo) {
        this.shopinfo = shopinfo;
    }

    public String getChildtype() {
        return childtype;
    }

    public void setChildtype(String childtype) {
        this.childtype = childtype;
    }

    public String getAdname() {
        return adname;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not consulted; the output is the same whatever flags are passed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parent);
        dest.writeString(address);
        dest.writeString(distance);
        dest.writeString(pname);
        dest.writeString(cityname);
        dest.writeString(type);
        dest.writeString(typecode);
        dest.writeString(shopinfo);
        dest.writeString(childtype);
        dest.writeString(adname);
        dest.writeString(name);
        dest.writeString(location);
        dest.writeString(id);
    }
}
