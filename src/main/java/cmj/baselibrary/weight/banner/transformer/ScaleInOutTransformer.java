package cmj.baselibrary.weight.banner.transformer;

import android.view.View;

/**
 * Pages shrink towards their outer edge as they leave and grow as they come in.
 */
public class ScaleInOutTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        float scale = 1f - Math.abs(position);
        page.setPivotX(position < 0 ? 0f : page.getWidth());
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
