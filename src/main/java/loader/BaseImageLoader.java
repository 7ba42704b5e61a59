package loader;

import android.content.Context;
import android.widget.ImageView;

import k1.ImageLoader;

/**
 * Banner image loader whose pages are plain ImageViews; subclasses only load the image.
 */
public abstract class BaseImageLoader implements ImageLoader<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
