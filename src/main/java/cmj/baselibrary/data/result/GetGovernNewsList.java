/*
 * Represents one entry of a list that a multi-type adapter can show in different layouts. Besides
 * plain getters and setters, getItemType picks a type number from istop, recmdlist, zghspecial and
 * isbigimg, in that order. The object implements Serializable, as does the nested ZghspecialBean,
 * which also implements MultiItemEntity but simply returns an itemType value set from outside.
 * getItemType is not read-only: for a top entry it overwrites isbigimg with 1, so getIsbigimg can
 * return a different value before and after the type is first asked for.
 */
package cmj.baselibrary.data.result;

import java.io.Serializable;
import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GetGovernNewsList implements MultiItemEntity,Serializable{

    private int isrecmd;
    private String breviaryimges;
    private String newsid;
    private String title;
    private String descriptions;
    private int isorder;
    private int agencyid;
    private int istop;
    private int cateid;
    private String icon;
    private int isbigimg;
    private String name;
    private String addtime;
    private int applytype;
    private int isauth;
    /**
     * getItemType treats a null recmdlist and an empty one differently, because only null lets the
     * check fall through to zghspecial and isbigimg.
     */
    private List<GetGovernList> recmdlist;
    private String bodystxt;
    private List<ZghspecialBean> zghspecial;


    /**
     * The checks run in a fixed order and the first match wins. istop=3 returns 1 even when
     * recmdlist is set; istop=0 with a non-null recmdlist, even an empty one, returns 2; istop=0
     * with recmdlist null and zghspecial non-null returns 3. Otherwise the stored isbigimg is
     * returned unchanged, so isbigimg=2 with no lists also yields 2.
     */
    @Override
    public int getItemType() {
        if (istop > 0){
            // Forces the stored isbigimg to 1 so it agrees with the returned type, which means a
            // later setIsbigimg(0) is undone the next time getItemType runs while istop stays
            // above 0.
            isbigimg=1;
            return 1;
        }else if (recmdlist!=null){
            return 2;
        }else if (zghspecial!=null){
            return 3;
        }
        return isbigimg;
    }

    public int getIsrecmd() {
        return isrecmd;
    }

    public void setIsrecmd(int isrecmd) {
        this.isrecmd = isrecmd;
    }

    public String getBreviaryimges() {
        return breviaryimges;
    }

    public void setBreviaryimges(String breviaryimges) {
        this.breviaryimges = breviaryimges;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public int getIsorder() {
        return isorder;
    }

    public void setIsorder(int isorder) {
        this.isorder = isorder;
    }

    public int getAgencyid() {
        return agencyid;
    }

    public void setAgencyid(int agencyid) {
        this.agencyid = agencyid;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public int getCateid() {
        return cateid;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIsbigimg() {
        return isbigimg;
    }

    public void setIsbigimg(int isbigimg) {
        this.isbigimg = isbigimg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getApplytype() {
        return applytype;
    }

    public void setApplytype(int applytype) {
        this.applytype = applytype;
    }

    public int getIsauth() {
        return isauth;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    public List<GetGovernList> getRecmdlist() {
        return recmdlist;
    }

    public void setRecmdlist(List<GetGovernList> recmdlist) {
        this.recmdlist = recmdlist;
    }

    public String getBodystxt() {
        return bodystxt;
    }

    public void setBodystxt(String bodystxt) {
        this.bodystxt = bodystxt;
    }

    public List<ZghspecialBean> getZghspecial() {
        return zghspecial;
    }

    public void setZghspecial(List<ZghspecialBean> zghspecial) {
        this.zghspecial = zghspecial;
    }

    public static class ZghspecialBean implements MultiItemEntity,Serializable{

        private String sid;
        private String time;
        /**
         * fastjson reads and writes this field under the JSON key "title" instead of its Java name
         * titleX.
         */
        @com.alibaba.fastjson.annotation.JSONField(name = "title")
        private String titleX;
        private String mainimg;
        private int typeint;
        /**
         * itemType is not derived from the other fields: it stays 0 until setItemType is called,
         * and getItemType returns whatever was stored.
         */
        private int itemType;

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTitleX() {
            return titleX;
        }

        public void setTitleX(String titleX) {
            this.titleX = titleX;
        }

        public String getMainimg() {
            return mainimg;
        }

        public void setMainimg(String mainimg) {
            this.mainimg = mainimg;
        }

        public int getTypeint() {
            return typeint;
        }

        public void setTypeint(int typeint) {
            this.typeint = typeint;
        }
    }


}
