/*
 * Blurs an image for Glide in two steps: it shrinks the bitmap to a quarter of each side, which
 * cuts the work, then hands the small copy to BlurUtils with radius 20 and the chosen algorithm.
 * Glide's cache keys come from equals, hashCode and updateDiskCacheKey, and all three depend on
 * the algorithm alone.
 */
package imaging;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import util.BlurUtils;

/**
 * Glide transformation giving a strong background blur with the chosen algorithm: the image is
 * scaled down to a quarter, then blurred.
 */
public class BlurTypeTransform extends BitmapTransformation {
    private static final String ID = "imaging.BlurTypeTransform";
    private static final int SAMPLING = 4;
    private static final int RADIUS = 20;

    private final Context context;
    private final BlurUtils.Algorithm algorithm;

    public BlurTypeTransform(Context context, BlurUtils.Algorithm algorithm) {
        this.context = context.getApplicationContext();
        this.algorithm = algorithm;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Each side is divided by 4 and kept at least 1 px: 1080x720 becomes 270x180, and 3x3
        // becomes 1x1 rather than an empty size.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
        Bitmap blurred = BlurUtils.blur(context, small, RADIUS, algorithm);
        // createScaledBitmap hands back the source itself when the size is unchanged, as for a 1x1
        // image, and that bitmap belongs to Glide, so it must not be recycled.
        if (small != toTransform) {
            small.recycle();
        }
        return blurred;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTypeTransform && ((BlurTypeTransform) o).algorithm == algorithm;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + algorithm.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + algorithm).getBytes(StandardCharsets.UTF_8));
    }
}
