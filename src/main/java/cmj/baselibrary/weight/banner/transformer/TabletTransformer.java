/*
 * Tilts each page up to 30° about its vertical axis and shrinks it to 85% at a full page away.
 */
package cmj.baselibrary.weight.banner.transformer;

import android.view.View;

/**
 * Pages tilt in 3D as they slide.
 */
public class TabletTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        page.setRotationY(-30f * position);
        float scale = 1f - 0.15f * Math.abs(position);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
