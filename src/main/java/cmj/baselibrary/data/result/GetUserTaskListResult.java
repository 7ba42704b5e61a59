/*
 * Describes one row of a task list for a multi-type adapter from the com.chad adapter library.
 * getItemType hands back the type field, so a row's view type is whatever type holds, and the
 * other fields are plain values stored and returned as given.
 */
package cmj.baselibrary.data.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GetUserTaskListResult implements MultiItemEntity {

    private int type = 0;
    private int gold;
    private int counts;

    private String title;
    private int limit;
    private int gotype;

    /**
     * Sets the row type and title together; for example new GetUserTaskListResult(1, "Daily")
     * reports item type 1, while gold, counts, limit and gotype stay 0.
     */
    public GetUserTaskListResult(int type, String title) {
        this.type = type;
        this.title = title;
    }

    /**
     * Sets type to 0, the value the field initializer already gives, so rows built this way share
     * view type 0 until setType changes it.
     */
    public GetUserTaskListResult() {
        type = 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGold() {
        return gold;
    }

    public int getGotype() {
        return gotype;
    }

    public void setGotype(int gotype) {
        this.gotype = gotype;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
