/*
 * Starts UCrop for the picker with fixed options and a Glide-backed image loader. The aspect ratio
 * is 1:1 by default or set through the second constructor, and buildOptions applies it on each
 * crop. The crop screen is launched from the caller's fragment so that its result returns under
 * the given request code.
 */
package app.picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

import com.luck.picture.lib.engine.CropFileEngine;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

/**
 * Description: 裁剪引擎
 */
public class UCropFileEngine implements CropFileEngine {

    /**
     * Defaults to a square ratio when the no-argument constructor is used.
     */
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;

    public UCropFileEngine() {

    }

    /**
     * The ratio is stored as given and passed to withAspectRatio on each crop.
     */
    public UCropFileEngine(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    private UCrop.Options buildOptions() {
        UCrop.Options options = new UCrop.Options();
        // Bottom controls are hidden, and free-style cropping is enabled alongside the fixed
        // initial ratio.
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        options.setShowCropFrame(true);
        options.setShowCropGrid(true);// 是否显示网格(大方框内九个小方框)
        // Sets the crop frame's starting ratio. Because free-style crop is on, the user can still
        // resize it.
        options.withAspectRatio(aspectRatioX, aspectRatioY);
        options.isCropDragSmoothToCenter(false);
        options.isForbidSkipMultipleCrop(true);
        // Allows zooming up to 100 times the starting scale.
        options.setMaxScaleMultiplier(100);
        return options;
    }

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        UCrop.Options options = buildOptions();
        // dataSource is handed to UCrop together with the source and destination Uris.
        UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
        uCrop.withOptions(options);
        // UCrop loads its images through this anonymous engine, which uses Glide.
        uCrop.setImageEngine(new UCropImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                // Images loaded by URL are always scaled to 180 by 180.
                Glide.with(context)
                        .load(url)
                        .override(180, 180)
                        .into(imageView);
            }

            @Override
            public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, final OnCallbackListener<Bitmap> call) {
                // The bitmap is decoded within the size limits UCrop passes in and handed back
                // through the callback.
                Glide.with(context).
                        asBitmap().load(url).
                        override(maxWidth, maxHeight).
                        into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap drawable, @Nullable Transition<? super Bitmap> transition) {
                                if (call != null) {
                                    call.onCall(drawable);
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // On failure the callback receives null, which is how UCrop learns
                                // that the load failed.
                                if (call != null) {
                                    call.onCall(null);
                                }
                            }
                        });
            }
        });
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        uCrop.start(fragment.requireActivity(), fragment, requestCode);

    }
}
