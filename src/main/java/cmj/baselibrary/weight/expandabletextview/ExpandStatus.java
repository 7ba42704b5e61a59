/*
 * The two states of an expandable text: expanded or contracted.
 */
package cmj.baselibrary.weight.expandabletextview;

public enum ExpandStatus {

    STATUS_EXPAND,
    STATUS_CONTRACT

}
