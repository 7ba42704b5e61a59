/*
 * Describes one section of a service screen and reports to a multi-item list adapter which row
 * kind it is. getItemType derives the kind from fields checked in a fixed order: peerConveniences
 * first, then showstype, then cname and sonlist. peerConveniences holds further sections of this
 * same type, and sonlist holds items of type GetConvenienSerItemResult.
 */
package cmj.baselibrary.data.result;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GetConvenienceSerResult implements MultiItemEntity, Serializable {
    public final static int OUT_TITLE_SERVICE = 0;//底部服务外标题
    public final static int IN_TITLE_SERVICE = 1;//底部服务内标题
    public final static int ZHENG_HAO_BAN = 3;
    public final static int ZHENG_ZAI_BAN = 2;

    /**
     * cname : 8个图标 正在办   分类 正好办
     * url : url
     * showstype : 0外标题广告1内标题2 正在办理3 正好办
     * rows : 行数
     * showmore : 是否展示查看更多0关闭1开启
     * sonlist : id
     * subname : null
     * bgimg :  无外标题必传
     */

    private String cname;
    private String url;
    private int showstype;
    private int rows;
    private int showmore;
    private String subname;
    private String bgimg;
    private List<GetConvenienSerItemResult> sonlist;
    private List<GetConvenienceSerResult> peerConveniences;

    public String getBgimg() {
        return bgimg;
    }

    public String getCname() {
        return cname;
    }

    @Override
    public int getItemType() {
        // Any non-null peerConveniences list, even an empty one, gives 3 before showstype is
        // looked at. Otherwise, for showstype 0, a cname that is neither null nor empty gives 1,
        // else a non-empty sonlist gives 0, else -255; every other showstype gives 2. For example,
        // showstype 0 with cname "" and eight items gives 0, and showstype 2 gives 2 whatever
        // cname is. The returns are literals, so changing the constants above does not change
        // them.
        if (peerConveniences!=null) return 3;
        if (showstype==OUT_TITLE_SERVICE){
            if (!TextUtils.isEmpty(cname)) return 1;
            if (sonlist!=null&&!sonlist.isEmpty()) {
                return OUT_TITLE_SERVICE;
            }
            // nothing to show
            return -255;
        }
        return 2;
    }

    public List<GetConvenienceSerResult> getPeerConveniences() {
        return peerConveniences;
    }

    public int getRows() {
        return rows;
    }

    public int getShowmore() {
        return showmore;
    }

    public int getShowstype() {
        return showstype;
    }

    public List<GetConvenienSerItemResult> getSonlist() {
        return sonlist;
    }

    public String getSubname() {
        return subname;
    }

    public String getUrl() {
        return url;
    }

    public void setBgimg(String bgimg) {
        this.bgimg = bgimg;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setPeerConveniences(List<GetConvenienceSerResult> peerConveniences) {
        this.peerConveniences = peerConveniences;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setShowmore(int showmore) {
        this.showmore = showmore;
    }

    public void setShowstype(int showstype) {
        this.showstype = showstype;
    }

    public void setSonlist(List<GetConvenienSerItemResult> sonlist) {
        this.sonlist = sonlist;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
