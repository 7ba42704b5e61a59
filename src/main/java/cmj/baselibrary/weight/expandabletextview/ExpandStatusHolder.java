/*
 * Lets an object store and report its own ExpandStatus value.
 */
package cmj.baselibrary.weight.expandabletextview;

public interface ExpandStatusHolder {
    ExpandStatus getStatus();

    void setStatus(ExpandStatus expandStatus);
}
