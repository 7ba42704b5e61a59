/*
 * Carries the settings for a bottom menu bar: a background value, two int switches, two colour
 * strings, two lists of icon values and one menu-word string. It is a mutable holder with a getter
 * and setter per field and no checks. It implements Serializable, so it can be written with Java
 * serialization.
 */
package cmj.baselibrary.data.result;

import java.io.Serializable;
import java.util.List;

public class GetBottomMenu implements Serializable{

    /**
     * bottombgimg : 底部菜单背景颜色
     * isbottommenu : 底部菜单是否开启 0开启1隐藏
     * isbottommenuword : 底部菜单文字是否开启 0开启1隐藏
     * menuwordcolor : 文字未选中的颜色
     * menuwordcheckcolor : 文字选中的颜色
     * icon : 底部菜单图标未选中分别是
     * curricon : 底部菜单图标选中分别是
     * menuword : 底部菜单文字名称分别是
     */

    private String bottombgimg;
    private int isbottommenu;
    private int isbottommenuword;
    private String menuwordcolor;
    private String menuwordcheckcolor;
    /**
     * icon and curricon are declared as List, which is not itself Serializable; serializing this
     * object works only when the list objects actually stored are of a serializable class such as
     * ArrayList, and a null list is written as null.
     */
    private List<String> icon;
    private List<String> curricon;
    private String menuword;

    public String getBottombgimg() {
        return bottombgimg;
    }

    public List<String> getCurricon() {
        return curricon;
    }

    public List<String> getIcon() {
        return icon;
    }

    public int getIsbottommenu() {
        return isbottommenu;
    }

    public int getIsbottommenuword() {
        return isbottommenuword;
    }

    public String getMenuword() {
        return menuword;
    }

    public String getMenuwordcheckcolor() {
        return menuwordcheckcolor;
    }

    public String getMenuwordcolor() {
        return menuwordcolor;
    }

    public void setBottombgimg(String bottombgimg) {
        this.bottombgimg = bottombgimg;
    }

    public void setCurricon(List<String> curricon) {
        this.curricon = curricon;
    }

    public void setIcon(List<String> icon) {
        this.icon = icon;
    }

    public void setIsbottommenu(int isbottommenu) {
        this.isbottommenu = isbottommenu;
    }

    public void setIsbottommenuword(int isbottommenuword) {
        this.isbottommenuword = isbottommenuword;
    }

    public void setMenuword(String menuword) {
        this.menuword = menuword;
    }

    public void setMenuwordcheckcolor(String menuwordcheckcolor) {
        this.menuwordcheckcolor = menuwordcheckcolor;
    }

    public void setMenuwordcolor(String menuwordcolor) {
        this.menuwordcolor = menuwordcolor;
    }
}
