package cmj.baselibrary.weight.banner.transformer;

import android.view.View;

/**
 * Pages swing like a fan around a point above their top edge.
 */
public class RotateUpTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        page.setPivotY(0f);
        page.setRotation(-20f * position);
    }
}
