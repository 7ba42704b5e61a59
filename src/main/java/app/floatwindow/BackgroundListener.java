package app.floatwindow;

/**
 * Told when the app goes to the background.
 */
public interface BackgroundListener {
    void onBackground();
}
