package cmj.baselibrary.weight.banner.transformer;

import android.view.View;

/**
 * Pages turn like the inner faces of a cube.
 */
public class CubeInTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        page.setPivotX(position > 0 ? 0f : page.getWidth());
        page.setRotationY(-90f * position);
    }
}
