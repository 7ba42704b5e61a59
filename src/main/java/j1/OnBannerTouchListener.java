package j1;

/**
 * Touches on a BannerViewPager: down, each move, and up when the touch was a tap.
 */
public interface OnBannerTouchListener {

    void onTouchDown();

    void onTouchMove();

    void onTouchUp();
}
