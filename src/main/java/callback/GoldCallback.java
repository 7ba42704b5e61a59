package callback;

/**
 * Told whether points were added.
 */
public interface GoldCallback {
    void onGoldResult(boolean success);
}
