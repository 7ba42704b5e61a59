package j1;

/**
 * Told which image of a banner was tapped (index into the banner's data list).
 */
public interface OnBannerListener {
    void onBannerClick(int position);
}
