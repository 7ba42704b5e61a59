package app.picker;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cmj.baselibrary.R;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

import s3.j_2;
import x0.b_2;

/**
 * Image loader for the picture picker, shared as one instance per process.
 */
public class GlideImageEngine implements ImageEngine {

    private GlideImageEngine() {
    }

    /**
     * Holder idiom. The instance is created on first getInstance(), and the JVM's class
     * initialisation makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final GlideImageEngine INSTANCE = new GlideImageEngine();
    }

    public static GlideImageEngine getInstance() {
        return GlideImageEngine.SingletonHolder.INSTANCE;
    }

    @Override
    public void loadAlbumCover(@NonNull Context context, String url, @NonNull ImageView imageView) {
        // Every method returns without work when the helper rejects the context.
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Album covers pass 180, 180, the same pair the crop engine uses for its thumbnails. Grid
        // cells pass 200, 200.
        b_2.i(context)
                .t()
                .q(url)
                .L0(180, 180)
                .R0(0.5F)
                .I0(new j_2())
                .R(0.1F)
                .M0(R.drawable.ps_image_placeholder)
                .z(imageView);


    }

    @Override
    public void loadGridImage(@NonNull Context context, String url, @NonNull ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }

        b_2.i(context)
                .q(url)
                .L0(200, 200)
                .X()
                .M0(R.drawable.ps_image_placeholder)
                .z(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, String url, @NonNull ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        b_2.i(context)
                .q(url)
                .z(imageView);

    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }

        b_2.i(context)
                .q(url)
                .L0(maxWidth, maxHeight)
                .z(imageView);

    }

    @Override
    public void pauseRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        b_2.i(context).O();
    }

    @Override
    public void resumeRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        b_2.i(context).Q();
    }
}
