package cmj.baselibrary.weight.banner.transformer;

import android.view.View;

/**
 * Pages swing like a fan around a point below their bottom edge.
 */
public class RotateDownTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        page.setPivotY(page.getHeight());
        page.setRotation(20f * position);
    }
}
