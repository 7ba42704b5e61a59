package cmj.baselibrary.weight.banner.transformer;

import android.view.View;

/**
 * The next page waits small behind the current one and grows to the front.
 */
public class BackgroundToForegroundTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        if (position > 0) {
            float scale = 1f - 0.5f * position;
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setTranslationX(-page.getWidth() * position);
        }
    }
}
