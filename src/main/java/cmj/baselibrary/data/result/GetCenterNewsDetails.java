/*
 * Holds the full record of one article-style item: text content, author data, share data, link
 * settings and several int flags. It is a Serializable holder with a getter and setter for each
 * field and no logic, so it can be written with Java serialization and every value passes through
 * unchanged. The int flags are not range-checked, and this class does not enforce the codes listed
 * in the field notes.
 */
package cmj.baselibrary.data.result;

import java.io.Serializable;

public class GetCenterNewsDetails implements Serializable{


    /**
     * title : 标题
     * notes : 副标题
     * name : 所属分类
     * icon : 作者图标
     * addtime : 发布时间
     * bodys : 内容
     * classid : 作者分类id
     * shareurl : 分享地址
     * isauth : 0不展示1展示
     * shareimges : 分享图
     * applytype : 跳转地址类型0无连接1外链2内置
     * applyvalue : 跳转地址，applytype=0不用填写，1外链需要填写连接，填写H5模版，填写模版ID
     * breviaryimges : 缩略图
     * sortid : 排序
     * iscopyright : 是否允许转发0允许，1允许
     * isrecmd : 是否推荐
     * releasestate : 发布状态0未发布1审核（全部状态）2审核未通过（后台）3发布（前台用户端）
     * descriptions : 描述
     */

    private String title;
    private String notes;
    private String name;
    private String icon;
    private String addtime;
    private String bodys;
    private int classid;
    private String shareurl;
    private int isauth;
    private String shareimges;
    /**
     * applytype and applyvalue are stored independently. Nothing here clears applyvalue when
     * applytype is 0 or checks that it holds a link when applytype is 1, so callers must look at
     * both.
     */
    private int applytype;
    private String applyvalue;
    private String breviaryimges;
    private int sortid;
    private int iscopyright;
    private int isrecmd;
    /**
     * releasestate is a plain int; with a value outside the listed codes, say 5, the getter
     * returns 5 and the caller decides how to treat it.
     */
    private int releasestate;
    private String descriptions;
    /**
     * newsid is not in the field notes above and is an int here, while GetCenterListInfoBean keeps
     * newsid as a String.
     */
    private int newsid;

    public String getAddtime() {
        return addtime;
    }

    public int getApplytype() {
        return applytype;
    }

    public String getApplyvalue() {
        return applyvalue;
    }

    public String getBodys() {
        return bodys;
    }

    public String getBreviaryimges() {
        return breviaryimges;
    }

    public int getClassid() {
        return classid;
    }

    /**
     * The accessors for descriptions are named getDescription and setDescription, without the
     * trailing s. Code that looks a property up by name must use description for the accessors and
     * descriptions for the field.
     */
    public String getDescription() {
        return descriptions;
    }

    public String getIcon() {
        return icon;
    }

    public int getIsauth() {
        return isauth;
    }

    public int getIscopyright() {
        return iscopyright;
    }

    public int getIsrecmd() {
        return isrecmd;
    }

    public String getName() {
        return name;
    }

    public int getNewsid() {
        return newsid;
    }

    public String getNotes() {
        return notes;
    }

    public int getReleasestate() {
        return releasestate;
    }

    public String getShareimges() {
        return shareimges;
    }

    public String getShareurl() {
        return shareurl;
    }

    public int getSortid() {
        return sortid;
    }

    public String getTitle() {
        return title;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setApplytype(int applytype) {
        this.applytype = applytype;
    }

    public void setApplyvalue(String applyvalue) {
        this.applyvalue = applyvalue;
    }

    public void setBodys(String bodys) {
        this.bodys = bodys;
    }

    public void setBreviaryimges(String breviaryimges) {
        this.breviaryimges = breviaryimges;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public void setDescription(String descriptions) {
        this.descriptions = descriptions;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    public void setIscopyright(int iscopyright) {
        this.iscopyright = iscopyright;
    }

    public void setIsrecmd(int isrecmd) {
        this.isrecmd = isrecmd;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewsid(int newsid) {
        this.newsid = newsid;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setReleasestate(int releasestate) {
        this.releasestate = releasestate;
    }

    public void setShareimges(String shareimges) {
        this.shareimges = shareimges;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
