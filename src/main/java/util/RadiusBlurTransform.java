/*
 * Blurs images loaded by Glide with BlurUtils' Java box blur, at a radius fixed when the
 * transformation is made. equals, hashCode and the disk-cache key all depend only on the class id
 * and the radius, so two instances with the same radius count as one transformation for caching.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs the image with a box blur of the given radius in pixels.
 */
public class RadiusBlurTransform extends BitmapTransformation {
    private static final String ID = "util.RadiusBlurTransform";

    private final Context context;
    private final int radius;

    public RadiusBlurTransform(Context context, int radius) {
        // Only the application context is kept, never an activity passed in.
        this.context = context.getApplicationContext();
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth, outHeight and the pool are not used; the result is a blurred copy the size of
        // toTransform.
        return BlurUtils.blur(context, toTransform, radius, BlurUtils.Algorithm.FAST_BLUR);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RadiusBlurTransform && ((RadiusBlurTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }
}
