/*
 * Holds one channel entry of an icon, a title, a jump address and an int switch, each with a plain
 * getter and setter. jumpurl is returned exactly as stored; nothing here adds a prefix, so the
 * caller must add any prefix it needs.
 */
package cmj.baselibrary.data.result;

public class GetChannelResult {

    /**
     * icon : 图标路径
     * title : 渠道标题
     * jumpurl : 跳转地址（依实际情况添加前缀）
     * isshowhead : 是否展示标题
     */

    private String icon;
    private String title;
    private String jumpurl;
    private int isshowhead;

    public String getIcon() {
        return icon;
    }

    public int getIsshowhead() {
        return isshowhead;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsshowhead(int isshowhead) {
        this.isshowhead = isshowhead;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
