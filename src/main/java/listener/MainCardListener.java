package listener;

/**
 * Told when the daily card icon is tapped.
 */
public interface MainCardListener {
    void onMainCardClick();
}
