/**
 * Stand-in for uCrop (PictureSelector fork). There is no crop screen in this build: start() crops
 * nothing and answers the fragment with uCrop's error result (code 96, error under
 * "com.yalantis.ucrop.Error"), which PictureSelector shows as a message.
 */
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class UCrop {
    private static final int RESULT_ERROR = 96;
    private static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Uri source;
    private final Uri destination;
    private final ArrayList<String> dataSource;
    private Options options;
    private UCropImageEngine imageEngine;

    private UCrop(Uri source, Uri destination, ArrayList<String> dataSource) {
        this.source = source;
        this.destination = destination;
        this.dataSource = dataSource;
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination, dataSource);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public void setImageEngine(UCropImageEngine engine) {
        this.imageEngine = engine;
    }

    @SuppressWarnings("deprecation")
    public void start(Context context, Fragment fragment, int requestCode) {
        // The exception goes in as a Serializable extra, the form uCrop's getError reads back;
        // unlike uCrop, which starts its crop activity from the fragment here, nothing is launched
        // and source, destination, options and engine go unused.
        Intent result = new Intent().putExtra(EXTRA_ERROR, new UnsupportedOperationException("图片裁剪不可用"));
        // Posted to the main looper, so the error result comes after start() returns; if the
        // fragment is no longer added by then, it gets no result at all.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fragment.isAdded()) {
                fragment.onActivityResult(requestCode, RESULT_ERROR, result);
            }
        });
    }

    /** Crop screen settings; held only, as there is no crop screen. */
    public static class Options {
        private boolean hideBottomControls;
        private boolean freeStyleCropEnabled;
        private boolean showCropFrame;
        private boolean showCropGrid;
        private float aspectRatioX;
        private float aspectRatioY;
        private boolean cropDragSmoothToCenter;
        private boolean forbidSkipMultipleCrop;
        private float maxScaleMultiplier;

        public void setHideBottomControls(boolean hide) {
            this.hideBottomControls = hide;
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            this.freeStyleCropEnabled = enabled;
        }

        public void setShowCropFrame(boolean show) {
            this.showCropFrame = show;
        }

        public void setShowCropGrid(boolean show) {
            this.showCropGrid = show;
        }

        public void withAspectRatio(float x, float y) {
            this.aspectRatioX = x;
            this.aspectRatioY = y;
        }

        public void isCropDragSmoothToCenter(boolean smooth) {
            this.cropDragSmoothToCenter = smooth;
        }

        public void isForbidSkipMultipleCrop(boolean forbid) {
            this.forbidSkipMultipleCrop = forbid;
        }

        public void setMaxScaleMultiplier(float multiplier) {
            this.maxScaleMultiplier = multiplier;
        }
    }
}
