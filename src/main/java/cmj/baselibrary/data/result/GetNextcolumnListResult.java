/*
 * Describes one column (栏目) entry with its display settings and an edit flag, serializable as a
 * whole. equals compares the id, name, link and most settings but not sonlogo or sonname, while
 * hashCode uses only cateid and catename, which equals also compares, so equal objects hash alike.
 * cateid is a boxed Integer that stays null until set, and getCateid turns that null into 0.
 */
package cmj.baselibrary.data.result;

import java.io.Serializable;
import java.util.Objects;

public class GetNextcolumnListResult implements Serializable {

    /**
     * outlinkurl :
     * cateid : 1018
     * catename : 独家策划
     */
    private Integer cateid;
    private String catename;
    private String outlinkurl;
    private int contenttype;
    private int guidetype;
    private int isdisplayfp;
    private int bodyshowType;
    private int isfloat;
    private String menuicon;
    private int menuiconshow;
    private int noticeshow;  //是否显示小黄点（0不显示；1显示）
    private String sonlogo;
    private String sonname;

    /**
     * Starts true and takes part in equals, so two otherwise identical entries differ if one is
     * made non-editable; hashCode ignores it.
     */
    private boolean editAble = true;

    public boolean isEditAble() {
        return editAble;
    }

    public void setEditAble(boolean editAble) {
        this.editAble = editAble;
    }

    public int getIsfloat() {
        return isfloat;
    }

    public void setIsfloat(int isfloat) {
        this.isfloat = isfloat;
    }

    public int getNoticeshow() {
        return noticeshow;
    }

    public void setNoticeshow(int mNoticeshow) {
        this.noticeshow = mNoticeshow;
    }

    public String getMenuicon() {
        return menuicon;
    }

    public void setMenuicon(String mMenuicon) {
        this.menuicon = mMenuicon;
    }

    public int getMenuiconshow() {
        return menuiconshow;
    }

    public void setMenuiconshow(int mMenuiconshow) {
        this.menuiconshow = mMenuiconshow;
    }

    public int getBodyshowType() {
        return bodyshowType;
    }

    public void setBodyshowType(int mBodyshowType) {
        this.bodyshowType = mBodyshowType;
    }

    public int getContenttype() {
        return contenttype;
    }

    public void setContenttype(int contenttype) {
        this.contenttype = contenttype;
    }

    public int getIsdisplayfp() {
        return isdisplayfp;
    }

    public void setIsdisplayfp(int isdisplayfp) {
        this.isdisplayfp = isdisplayfp;
    }

    public int getGuidetype() {
        return guidetype;
    }

    public void setGuidetype(int guidetype) {
        this.guidetype = guidetype;
    }

    public int getCateid() {
        // Null maps to 0, so an unset entry and one with cateid 0 look the same through this
        // getter, though equals still tells them apart because it compares the raw field.
        return cateid == null ? 0 : cateid;
    }

    /**
     * The int is boxed on assignment, so after any call the field is non-null.
     */
    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public String getOutlinkurl() {
        return outlinkurl;
    }

    public void setOutlinkurl(String outlinkurl) {
        this.outlinkurl = outlinkurl;
    }

    public String getSonlogo() {
        return sonlogo;
    }

    public void setSonlogo(String sonlogo) {
        this.sonlogo = sonlogo;
    }

    public String getSonname() {
        return sonname;
    }

    public void setSonname(String sonname) {
        this.sonname = sonname;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;

        // Uses instanceof, so a subclass instance can compare equal to this one; Objects.equals on
        // the int fields boxes both sides and compares their values.
        if (obj instanceof GetNextcolumnListResult) {
            GetNextcolumnListResult tabContent = (GetNextcolumnListResult) obj;
            return Objects.equals(tabContent.cateid, cateid) &&
                    Objects.equals(tabContent.catename, catename) &&
                    Objects.equals(tabContent.contenttype, contenttype) &&
                    Objects.equals(tabContent.guidetype, guidetype) &&
                    Objects.equals(tabContent.isdisplayfp, isdisplayfp) &&
                    Objects.equals(tabContent.bodyshowType, bodyshowType) &&
                    Objects.equals(tabContent.editAble, editAble) &&
                    Objects.equals(tabContent.isfloat, isfloat) &&
                    Objects.equals(tabContent.outlinkurl, outlinkurl) &&
                    Objects.equals(tabContent.noticeshow, noticeshow) &&
                    Objects.equals(tabContent.menuicon, menuicon) &&
                    Objects.equals(tabContent.menuiconshow, menuiconshow);
        }
        return false;


    }

    @Override
    public int hashCode() {
        // Both must be non-null, otherwise the hash is 0. Example: cateid 3 with catename "ab"
        // gives 3 * 3105 = 9315; products beyond the int range wrap around silently.
        if (this.catename != null && this.cateid != null)
            return this.cateid * this.catename.hashCode();
        return 0;
    }
}
