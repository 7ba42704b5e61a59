/*
 * Callback that hands a single int value to its receiver.
 */
package cmj.baselibrary.common;

public interface ValueCallback2 {
    void onValue(int value);
}
