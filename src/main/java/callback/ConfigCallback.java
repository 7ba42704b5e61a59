package callback;

/**
 * Called once the app configuration asks for its gray mode.
 */
public interface ConfigCallback {
    void onConfigReady();
}
