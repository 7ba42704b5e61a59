package cmj.baselibrary.weight.photoview;

import android.widget.ImageView;

/**
 * Told of a single tap on the picture of a PhotoView.
 */
public interface OnPhotoTapListener {
    /**
     * @param x where the tap was, as a fraction (0 to 1) of the picture's shown width
     * @param y the same for the height
     */
    void onPhotoTap(ImageView view, float x, float y);
}
