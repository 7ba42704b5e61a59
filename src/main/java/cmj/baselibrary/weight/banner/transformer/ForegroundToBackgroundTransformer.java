package cmj.baselibrary.weight.banner.transformer;

import android.view.View;

/**
 * The current page shrinks into the background while the next one slides over it.
 */
public class ForegroundToBackgroundTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        if (position < 0) {
            float scale = 1f + 0.5f * position;
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setTranslationX(-page.getWidth() * position);
        }
    }
}
