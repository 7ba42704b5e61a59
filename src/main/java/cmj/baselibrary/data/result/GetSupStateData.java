/*
 * Pairs an id with a support count string. Both are fixed at construction because there are no
 * setters, and the class is Serializable so an instance can be written out whole.
 */
package cmj.baselibrary.data.result;

import java.io.Serializable;

public class GetSupStateData implements Serializable {
    private String id;
    private String supNum;

    public GetSupStateData(String id, String supNum) {
        this.id = id;
        this.supNum = supNum;
    }


    public String getId() {
        return id;
    }

    public String getSupNum() {
        return supNum;
    }
}
