/*
 * Holds the fields of an application form, each typed Object, so a caller may store a string, a
 * number or null in any of them. Every field has a plain getter and setter with no checks. Only
 * descriptions has accessors whose name differs from the field: they are getDescription and
 * setDescription. A caller must therefore fill every required value itself before the object is
 * sent.
 */
package cmj.baselibrary.data.request;

public class ReqAddGovern  {

    /**
     * name : 企业或者政务媒体名称
     * logo : 媒体logo
     * cityname : 市
     * notes : 账号简介
     * provincename : 省
     * accountname :账号
     * accountimg : 账号头像
     * realname : 认证名称
     * mobile : 手机号
     * idcard : 身份证
     * idcardimg : 身份证正反面照
     * proveimg : 认证材料
     * descriptions : 申请说明（可选）
     */

    private Object name;
    private Object logo;
    private Object cityname;
    /**
     * classid is missing from the field comment above; it is read and written only through
     * getClassid and setClassid.
     */
    private Object classid;
    private Object notes;
    private Object provincename;
    private Object accountname;
    private Object accountimg;
    private Object realname;
    private Object mobile;
    private Object idcard;
    private Object idcardimg;
    private Object proveimg;
    /**
     * The field is named descriptions, but its accessors are getDescription and setDescription, so
     * a serializer that reads fields emits the key descriptions, while one that reads getters
     * emits description.
     */
    private Object descriptions;
    /**
     * applytype is missing from the field comment above as well.
     */
    private Object applytype;

    public Object getAccountimg() {
        return accountimg;
    }

    public Object getAccountname() {
        return accountname;
    }

    public Object getApplytype() {
        return applytype;
    }

    public Object getCityname() {
        return cityname;
    }

    public Object getClassid() {
        return classid;
    }

    /**
     * Returns the descriptions field.
     */
    public Object getDescription() {
        return descriptions;
    }


    public Object getIdcard() {
        return idcard;
    }

    public Object getIdcardimg() {
        return idcardimg;
    }

    public Object getLogo() {
        return logo;
    }

    public Object getMobile() {
        return mobile;
    }

    public Object getName() {
        return name;
    }

    public Object getNotes() {
        return notes;
    }

    public Object getProveimg() {
        return proveimg;
    }

    public Object getProvincename() {
        return provincename;
    }

    public Object getRealname() {
        return realname;
    }

    public void setAccountimg(Object accountimg) {
        this.accountimg = accountimg;
    }

    public void setAccountname(Object accountname) {
        this.accountname = accountname;
    }

    public void setApplytype(Object applytype) {
        this.applytype = applytype;
    }

    public void setCityname(Object cityname) {
        this.cityname = cityname;
    }

    public void setClassid(Object classid) {
        this.classid = classid;
    }

    /**
     * Writes the descriptions field.
     */
    public void setDescription(Object descriptions) {
        this.descriptions = descriptions;
    }

    public void setIdcard(Object idcard) {
        this.idcard = idcard;
    }

    public void setIdcardimg(Object idcardimg) {
        this.idcardimg = idcardimg;
    }

    public void setLogo(Object logo) {
        this.logo = logo;
    }

    public void setMobile(Object mobile) {
        this.mobile = mobile;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public void setNotes(Object notes) {
        this.notes = notes;
    }

    public void setProveimg(Object proveimg) {
        this.proveimg = proveimg;
    }

    public void setProvincename(Object provincename) {
        this.provincename = provincename;
    }

    public void setRealname(Object realname) {
        this.realname = realname;
    }
}
