/*
 * Pairs a category name with an id held as a boxed Integer. An unset cid reads as null, and
 * unboxing a null cid into an int throws NullPointerException.
 */
package cmj.baselibrary.data.result;

public class GetWatcherCateListResult {

    private String catename;
    private Integer cid;

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public Integer getCid() {
        return cid;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }
}
