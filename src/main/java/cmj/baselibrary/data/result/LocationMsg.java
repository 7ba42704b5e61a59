/*
 * Holds one place reading. The constructor sets all five fields once and only getters follow, so a
 * new reading needs a new object.
 */
package cmj.baselibrary.data.result;

/**
 * Last known place of the device, sent with every API request.
 */
public class LocationMsg {

    private String province;
    private String city;
    private String area;
    /**
     * Longitude and latitude are kept as strings, stored exactly as the constructor receives them,
     * with no parsing or range check.
     */
    private String lng;
    private String lat;

    public LocationMsg(String province, String city, String area, String lng, String lat) {
        this.province = province;
        this.city = city;
        this.area = area;
        this.lng = lng;
        this.lat = lat;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }
}
