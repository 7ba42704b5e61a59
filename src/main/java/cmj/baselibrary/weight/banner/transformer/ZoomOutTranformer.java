package cmj.baselibrary.weight.banner.transformer;

import android.view.View;

/**
 * Pages change in place: the outgoing one grows and fades while the next one comes in large.
 */
public class ZoomOutTranformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        float scale = 1f + Math.abs(position);
        page.setTranslationX(-page.getWidth() * position);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - Math.abs(position));
    }
}
