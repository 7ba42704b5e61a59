/*
 * Glide transformation that rounds corners through TransformationUtils.roundedCorners. The two top
 * corners get the radius, and the two bottom corners get either the radius or 0. Radius and corner
 * type both take part in equals, hashCode and the disk-cache key, so transforms that differ in
 * either are cached apart.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners picked by a CornerType with a radius in pixels; a
 * null type rounds all four.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private static final String ID = "util.RoundedCornersTransform";

    public enum CornerType {
        /** Top-left and top-right only. */
        TOP
    }

    private final float radius;
    private final CornerType cornerType;

    public RoundedCornersTransform(Context context, float radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Only TOP zeroes the bottom corners: radius 12 with TOP gives top radii 12 and bottom
        // radii 0, while null gives 12 on all four.
        float bottom = cornerType == CornerType.TOP ? 0f : radius;
        return TransformationUtils.roundedCorners(pool, toTransform, radius, radius, bottom, bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransform)) {
            return false;
        }
        RoundedCornersTransform other = (RoundedCornersTransform) o;
        return other.radius == radius && other.cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // String.valueOf turns a null corner type into the text null, so hashing works for it.
        return (ID.hashCode() * 31 + Float.floatToIntBits(radius)) * 31 + String.valueOf(cornerType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the id, the radius as float text and the type's name, e.g.
        // util.RoundedCornersTransform12.0TOP.
        messageDigest.update((ID + radius + cornerType).getBytes(StandardCharsets.UTF_8));
    }
}
