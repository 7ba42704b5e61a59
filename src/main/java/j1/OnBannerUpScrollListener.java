package j1;

/**
 * Told when a touch on the banner begins.
 */
public interface OnBannerUpScrollListener {
    void onUpScroll();
}
