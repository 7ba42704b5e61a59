/*
 * Holds one report of device, system and location details as String fields, each with a plain
 * getter and setter and no checks. Any field never set stays null. The names with underscores,
 * os_version and device_model, keep that form in their accessors.
 */
package cmj.baselibrary.data.request;

public class ReqAddOpenApp {

    private String os_version;
    private String area;
    private String os;
    private String device_model;
    private String access;
    private String brand;

    private String source;
    private String city;
    private String province;
    private String earrier;
    /**
     * No fallback to the logged-in user applies here, unlike ReqCommonOne, so userid stays null
     * unless a caller sets it.
     */
    private String userid;
    private String oaid;

    public String getAccess() {
        return access;
    }

    public String getArea() {
        return area;
    }

    public String getBrand() {
        return brand;
    }

    public String getCity() {
        return city;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getEarrier() {
        return earrier;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOs() {
        return os;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getProvince() {
        return province;
    }

    public String getSource() {
        return source;
    }

    public String getUserid() {
        return userid;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setEarrier(String earrier) {
        this.earrier = earrier;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
