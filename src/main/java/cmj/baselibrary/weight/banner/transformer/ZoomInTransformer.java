package cmj.baselibrary.weight.banner.transformer;

import android.view.View;

/**
 * Pages change in place: the incoming one grows from the centre while the old one fades.
 */
public class ZoomInTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        float scale = 1f - Math.abs(position);
        page.setTranslationX(-page.getWidth() * position);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(scale);
    }
}
