/*
 * Holds summary figures for one category: an icon, a name, a short text and three int counters.
 * Each field has a plain getter and setter with no checks. Counters start at 0 and text at null
 * until set, so a count absent from the source data reads as 0 and cannot be told apart from a
 * real zero.
 */
package cmj.baselibrary.data.result;

public class GetCenterInfoBean {

    /**
     * icon : 分类图标
     * name : 分类名称
     * abstracts : 分类简介
     * newscount : 资讯总量
     * ordernum : 关注
     * clicknum : 点击总量（访问量）
     */

    private String icon;
    private String name;
    private String abstracts;
    private int newscount;
    private int ordernum;
    private int clicknum;

    public String getAbstracts() {
        return abstracts;
    }

    public int getClicknum() {
        return clicknum;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getNewscount() {
        return newscount;
    }

    public int getOrdernum() {
        return ordernum;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }

    public void setClicknum(int clicknum) {
        this.clicknum = clicknum;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewscount(int newscount) {
        this.newscount = newscount;
    }

    public void setOrdernum(int ordernum) {
        this.ordernum = ordernum;
    }
}
