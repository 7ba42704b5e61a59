package cmj.baselibrary.weight.photoview;

import android.widget.ImageView;

/**
 * Told of a single tap on a PhotoView outside its picture (on the empty margin around it).
 */
public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView view);
}
