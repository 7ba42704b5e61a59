package j1;

/**
 * Told when the arrow over a banner is tapped.
 */
public interface OnBannerArrowClickListener {
    void onArrowClick();
}
