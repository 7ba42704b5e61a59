package cmj.baselibrary.weight.banner.transformer;

import android.view.View;

/**
 * The next page stays in place under the current one, which slides off.
 */
public class StackTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        if (position > 0) {
            page.setTranslationX(-page.getWidth() * position);
        }
    }
}
