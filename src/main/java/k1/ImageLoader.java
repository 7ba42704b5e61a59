package k1;

import android.content.Context;
import android.view.View;

/**
 * Creates and fills the page views of a banner.
 */
public interface ImageLoader<T extends View> {

    void displayImage(Context context, Object path, T view);

    /**
     * May return null; the banner then creates a plain ImageView.
     */
    T createImageView(Context context);
}
