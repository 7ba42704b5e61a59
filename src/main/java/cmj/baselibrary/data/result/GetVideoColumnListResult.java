/*
 * Holds one column entry, made of an int id, a name and an int list type, each behind plain
 * getters and setters. The name-only constructor leaves cid and listtype at 0, and the no-arg
 * constructor also leaves name null.
 */
package cmj.baselibrary.data.result;

public class GetVideoColumnListResult {

    private int cid;

    private String name;

    private int listtype;


    public int getCid() {
        return cid;
    }

    public int getListtype() {
        return listtype;
    }

    public String getName() {
        return name;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setListtype(int listtype) {
        this.listtype = listtype;
    }

    public void setName(String name) {
        this.name = name;
    }


    public GetVideoColumnListResult() {
    }


    public GetVideoColumnListResult(String name) {
        this.name = name;
    }
}
