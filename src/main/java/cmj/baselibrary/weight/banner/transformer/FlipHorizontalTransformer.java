/*
 * Holds each page still and turns it 180° per page of offset about its vertical axis, hiding it
 * once the turn reaches 90°.
 */
package cmj.baselibrary.weight.banner.transformer;

import android.view.View;

/**
 * Pages flip around their vertical axis, in place.
 */
public class FlipHorizontalTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        page.setTranslationX(-page.getWidth() * position);
        page.setRotationY(180f * position);
        page.setAlpha(Math.abs(position) < 0.5f ? 1f : 0f);
    }
}
