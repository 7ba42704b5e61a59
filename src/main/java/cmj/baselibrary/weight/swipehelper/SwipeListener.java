/*
 * Callback with a single notification hook that takes no arguments and returns nothing.
 */
package cmj.baselibrary.weight.swipehelper;

public interface SwipeListener {
  void notifyChange();
}
