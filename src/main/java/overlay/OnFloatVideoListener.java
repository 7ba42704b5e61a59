package overlay;

/**
 * Told when a video is moved into the floating window.
 */
public interface OnFloatVideoListener {
    void onFloatShow();
}
