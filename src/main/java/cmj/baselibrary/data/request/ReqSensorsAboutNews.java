/*
 * Pairs a distinct id with an item id as plain strings. Both stay null until set, and the
 * accessors keep the underscored names as they stand.
 */
package cmj.baselibrary.data.request;

public class ReqSensorsAboutNews {

    private String distinct_id;
    private String item_id;

    public String getDistinct_id() {
        return distinct_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setDistinct_id(String distinct_id) {
        this.distinct_id = distinct_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }
}
