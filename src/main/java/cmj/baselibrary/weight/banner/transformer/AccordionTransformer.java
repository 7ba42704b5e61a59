package cmj.baselibrary.weight.banner.transformer;

import android.view.View;

/**
 * Pages fold like an accordion towards their outer edge.
 */
public class AccordionTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        page.setPivotX(position < 0 ? 0f : page.getWidth());
        page.setScaleX(1f - Math.abs(position));
    }
}
