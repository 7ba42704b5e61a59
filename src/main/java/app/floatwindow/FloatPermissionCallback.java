package app.floatwindow;

/**
 * The outcome of asking for the overlay permission.
 */
public interface FloatPermissionCallback {
    void onSuccess();

    void onFail();
}
