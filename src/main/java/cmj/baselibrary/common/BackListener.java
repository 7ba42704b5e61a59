/*
 * Callback with one method, handleBackPress, which returns a boolean; activities hold it through
 * setBackListener.
 */
package cmj.baselibrary.common;

public interface BackListener {
    boolean handleBackPress();
}
