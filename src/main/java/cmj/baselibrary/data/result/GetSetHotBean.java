/*
 * Carries a single integer support value behind a getter and setter; it reads 0 until set.
 */
package cmj.baselibrary.data.result;

public class GetSetHotBean {
    private int support;

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }
}
