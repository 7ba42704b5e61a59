/*
 * Holds one tracking record whose menutype must be given to the only constructor. columnid and
 * position stay null and pindex stays 0 until their setters are called.
 */
package cmj.baselibrary.data.request;

public class ReqBuriedPoint {

    private String columnid;
    private int pindex;
    private String position;
    private String menutype;

    public ReqBuriedPoint(String menutype) {
        this.menutype = menutype;
    }

    public String getColumnid() {
        return columnid;
    }

    public String getMenutype() {
        return menutype;
    }

    public int getPindex() {
        return pindex;
    }

    public String getPosition() {
        return position;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public void setMenutype(String menutype) {
        this.menutype = menutype;
    }

    public void setPindex(int pindex) {
        this.pindex = pindex;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
