package listener;

/**
 * Told how far a tab's list has scrolled, so the page holding the tabs can fade its top bar in.
 */
public interface OnDistanceListener {
    /**
     * @param distanceY how far the list has scrolled down, in px
     * @param position  the tab (page) the list belongs to
     */
    void OnDistance(int distanceY, int position);
}
