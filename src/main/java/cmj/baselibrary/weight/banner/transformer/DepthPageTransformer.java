package cmj.baselibrary.weight.banner.transformer;

import android.view.View;

/**
 * The current page slides away; the next one rises from below it, fading in.
 */
public class DepthPageTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        if (position > 0) {
            float scale = 0.75f + 0.25f * (1f - position);
            page.setAlpha(1f - position);
            page.setTranslationX(-page.getWidth() * position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
