package cmj.baselibrary.weight.banner.transformer;

import android.view.View;

/**
 * Pages turn like the outer faces of a cube.
 */
public class CubeOutTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        page.setPivotX(position < 0 ? page.getWidth() : 0f);
        page.setRotationY(90f * position);
    }
}
