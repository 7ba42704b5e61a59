package status;

import android.view.View;

/**
 * Taps on the status views that StatusLayoutHelper shows over a page's content. Override the
 * ones the page reacts to.
 */
public abstract class StatusLayoutListener {

    /**
     * A tap on the empty view.
     */
    public void onEmptyClick(View view) {
    }

    /**
     * A tap on the error view, usually to load again.
     */
    public void onErrorClick(View view) {
    }

    /**
     * A tap on one of the clickable views of a custom status layout.
     */
    public void onCustomClick(View view) {
    }
}
